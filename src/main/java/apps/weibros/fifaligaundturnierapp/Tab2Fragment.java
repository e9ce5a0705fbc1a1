/*
 * Shows the league table for the actual season as rows in a TableLayout. It first picks the
 * matchday to show, then totals goals, wins, draws and losses for each team over completed matches
 * up to that matchday. Teams are sorted, and tied teams share a rank. Each rank is compared with
 * the table one matchday earlier to choose an up, down or same arrow. The table is built when the
 * view is created and rebuilt whenever dataWasRefreshed is called.
 */
package apps.weibros.fifaligaundturnierapp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.TeamTextView;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.Spieltag;
import apps.weibros.fifaligaundturnierapp.entities.Team;
import apps.weibros.fifaligaundturnierapp.entities.TeamStatistic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tab2Fragment extends Fragment implements RefreshDataStarter {

    private View view = null;
    /**
     * Log tag used when the activity has no actual season.
     */
    private String TAG = "TAB2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab2_view,container,false);
        // With no season the view is returned empty and only an error is logged.
        Saison saison = ((AktuelleSaisonActivity)getActivity()).getActualSaison();
        if(saison==null)
            Log.e(TAG,"there is no actual saison");
        else
            drawTableBySaison(saison);

        return view;
    }

    /**
     *
     * @param saison
     * @return if -1 : Saison hat keine Spieltage; >=1: spieltagnumber
     */
    private int getActualSpieltagNumber(Saison saison){
        // The first matchday found that is started but not completed decides the result. If it
        // already has a completed match, its own number is returned; if not, the number before it
        // is returned, so a matchday with no results yet is not shown. If no matchday is running,
        // the number of the last one is returned.
        boolean multipleGamesPlayed=false;
        for (int i = 0; i <saison.getSpieltage().size(); i++) {
            if(saison.getSpieltage().get(i).getStarted()==1 && saison.getSpieltage().get(i).getCompleted()==0){
                for (Spielbegegnung spielbg : saison.getSpieltage().get(i).getSpielbegegnungen()) {
                    if(spielbg.getCompleted()==1){
                        multipleGamesPlayed=true;
                        break;
                    }
                }
                if(multipleGamesPlayed){ // wenn schonmal spiel an dem tag gespielt wurde , dann spieltag zeigen
                    return saison.getSpieltage().get(i).getSpieltagNumber();

                }else{ // wenn spieltag gestartet und nicht beendet wurde, aber noch kein spiel gespielt wurde, dann eins vorne
                    // For example, if matchday 3 is started and none of its matches is completed,
                    // 2 is returned. Matchday 1 in the same state returns 1, because there is no
                    // matchday 0.
                    if(saison.getSpieltage().get(i).getSpieltagNumber()>1)
                        return saison.getSpieltage().get(i).getSpieltagNumber()-1;
                    else
                        return 1;

                }
            }else // spieltag laeuft nicht
                if (i==saison.getSpieltage().size()-1){ // kein laufender spieltag gefunden, dann den letzten nehmen
                    // Reached only on the last loop pass when no running matchday was found
                    // earlier, so the last matchday in the list is shown.
                    return saison.getSpieltage().get(i).getSpieltagNumber();
                }
        }
        // Reached only when the season has no matchdays.
        return -1;
    }

    /**
     * Builds one TeamStatistic for each team in the season. Only completed matches are counted,
     * and only on matchdays up to spieltagNumber. A team scores in a match as home or as guest,
     * never both. The list is returned in descending order of TeamStatistic's natural order, so
     * the first element is at the top of the table.
     */
    private List<TeamStatistic> getTableForSpieltag(Saison saison, int spieltagNumber){
        List<TeamStatistic> teamStats = new ArrayList<>();

        for (Team team : saison.getTeams()) {
            int teamNr = team.getTeamNumber();
            int tore=0;
            int gegentore=0;
            int siege=0;
            int niederlagen=0;
            int unentschieden=0;


            for (Spieltag spieltag : saison.getSpieltage()) {
                // The break assumes the matchdays are in ascending order of number. With
                // spieltagNumber = -1, the first matchday already breaks, so every total stays 0.
                if(spieltag.getSpieltagNumber()>spieltagNumber)
                    break;
                for (Spielbegegnung spb : spieltag.getSpielbegegnungen()) {
                    // Matches not yet completed add nothing to any counter.
                    if(spb.getCompleted()==1){
                        if(spb.getHeimTeamNumber()==teamNr){
                            tore+= spb.getToreHeim();
                            gegentore+= spb.getToreGast();
                            if(spb.getToreHeim()>spb.getToreGast()){
                                siege++;
                            }else if (spb.getToreHeim()==spb.getToreGast()){
                                unentschieden++;
                            }else{
                                niederlagen++;
                            }
                        }else if(spb.getGastTeamNumber()==teamNr){
                            tore+= spb.getToreGast();
                            gegentore+= spb.getToreHeim();
                            if(spb.getToreGast()>spb.getToreHeim()){
                                siege++;
                            }else if (spb.getToreGast()==spb.getToreHeim()) {
                                unentschieden++;
                            }else{
                                niederlagen++;
                            }
                        }
                    }
                }
            }

            TeamStatistic teamStatistic = new TeamStatistic(team,tore,gegentore,siege,niederlagen,unentschieden,-1,-1);
            teamStats.add(teamStatistic);
        }
        // Sorting ascending and then reversing gives the order the table shows, with the highest
        // entry first.
        Collections.sort(teamStats);
        Collections.reverse(teamStats);
        return teamStats;
    }

    /**
     * Picks the trend icon by comparing the current rank with the rank in lastStandList. A lower
     * number means a higher place, so rang < lastGamedayRang shows the up arrow. On the first
     * matchday the earlier rank is taken as 1, so rank 1 shows the dot and every other rank shows
     * the down arrow.
     */
    private int compare(int rang , Team team, List<TeamStatistic> lastStandList,boolean firstGameday){
        int lastGamedayRang = 1;
        if (!firstGameday) {
            lastGamedayRang = getRangFromTeamStatisticList(lastStandList, team.getTeamNumber());
        }
        if(rang < lastGamedayRang){
            return R.drawable.pfeil_oben;
        }else if (rang > lastGamedayRang){
            return R.drawable.pfeil_unten;
        }else{
            return R.drawable.punkt;
        }
    }

    /**
     * Finds the team in the sorted list and computes its rank with ties shared. The rank is its
     * 1-based index minus the number of entries before it that compareTo counts as equal. It
     * returns 0 if the team number is not in the list.
     */
    private int getRangFromTeamStatisticList(List<TeamStatistic> lastStandList, int teamNumber) {
        int rang=0;
        for (int i = 0; i <lastStandList.size(); i++) {
            TeamStatistic teamStats = lastStandList.get(i);
            if(teamStats.getTeam().getTeamNumber()==teamNumber){
                int equal = 0;
                for (int j = 0; j < i; j++) {
                    if(lastStandList.get(j).compareTo(teamStats)==0)
                        equal++;
                }
                // For example, if index 2 compares equal to index 1 but not to index 0, then equal
                // = 1 and the rank is 2+1-1 = 2, the same rank as index 1.
                rang=i+1-equal;
               break;
            }
        }
        return rang;
    }

    private void drawTableBySaison(Saison saison) {
        TableLayout table = (TableLayout) view.findViewById(R.id.tab2_TL_1);
        // Old rows are removed first, because dataWasRefreshed calls this method again on the same
        // table.
        table.removeAllViews();

        int actualSpieltagNr = getActualSpieltagNumber(saison);

        List<TeamStatistic> teams = getTableForSpieltag(saison,actualSpieltagNr);

        List<TeamStatistic> lastStandList = null;

        // On matchday 1 lastStandList stays null. compare does not read it when firstGameday is
        // true.
        if(actualSpieltagNr == 1){ // first Spieltag
        }else{
            lastStandList = getTableForSpieltag(saison,actualSpieltagNr-1); // get last stand
        }

        // currentRang always equals i+1. counterRang moves to it only when a team differs from the
        // one above, so tied teams repeat the rank. For example, four teams with the middle two
        // tied get ranks 1, 2, 2, 4.
        int counterRang=1;
        int currentRang=1;
        boolean againstColor = false;



        for (int i = 0; i < teams.size(); i++) {
            TeamStatistic teamStats = teams.get(i);
            int spieleGespielt=teamStats.getSiege()+teamStats.getNiederlagen()+teamStats.getUnentschieden();
            // Losses give no points. For example, 2 wins and 1 draw give 2*POINTS_WIN +
            // POINTS_DRAW.
            int points = teamStats.getSiege()*Preferences.POINTS_WIN + teamStats.getUnentschieden()*Preferences.POINTS_DRAW;

            if(i>0){
                if(teamStats.compareTo(teams.get(i-1))!=0){
                    currentRang++;
                    counterRang = currentRang;
                }else{
                    currentRang++;
                }
            }

            addRow(againstColor,counterRang,compare(counterRang,teamStats.getTeam(),lastStandList,actualSpieltagNr==1),
                    teamStats.getTeam(), spieleGespielt,teamStats.getSiege(),teamStats.getUnentschieden(),teamStats.getNiederlagen(),
                    teamStats.getTore(),teamStats.getGegentore(),points);
            // Switches the row color each time, so every second row gets the background set in
            // addRow.
            againstColor=!againstColor;
        }


    }


    /**
     * Adds one table row: a rank cell with the number and the trend icon, then team, games, wins,
     * draws, losses, goals, goal difference and points. All widths are 0 with layout weights, so
     * each column takes a fixed share of the row width.
     */
    public void addRow(boolean againstColor, int rank,  int rankSymbolID, Team team,int games,int wins,int unentschieden,int losses,int goals, int goalsIn,int points){

        // For example, 12 goals scored and 15 conceded give -3.
        int goalDiff = goals - goalsIn;

        android.widget.TableRow row = new android.widget.TableRow(getActivity());

        // Rows without againstColor keep the table's default background.
        if(againstColor)
            row.setBackgroundColor(getActivity().getResources().getColor(R.color.row_color1));

        LinearLayout lyRank = new LinearLayout(getActivity());
        // The column weights add up to 1.00: 0.10 rank, 0.33 team, 0.15 goals, and 0.07 for each
        // of the six other columns.
        lyRank.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,(float)0.10));




        TextView tvRank = new TextView(getActivity());
        tvRank.setText(String.valueOf(rank));
        tvRank.setTypeface(Typeface.DEFAULT_BOLD);
        tvRank.setTextSize(16);
        tvRank.setGravity(Gravity.CENTER);
        tvRank.setPadding(3, 3, 3, 3);
        tvRank.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.05));
        lyRank.addView(tvRank);

        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(rankSymbolID);
        imageView.setPadding(5,5,5,5);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,(float) 0.05));
        lyRank.addView(imageView);

        row.addView(lyRank);

        final TeamTextView teamTextView = new TeamTextView(getActivity(),team);
        teamTextView.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_black));
        // The team name is built by DataHolder, with "\n" as the separator, so it can take more
        // than one line in the cell.
        teamTextView.setText(DataHolder.getTeamStringByTeam(team,"\n"));
        teamTextView.setTypeface(Typeface.DEFAULT_BOLD);
        teamTextView.setTextSize(16);
        teamTextView.setGravity(Gravity.LEFT);
        teamTextView.setPadding(3, 3, 3, 3);
        teamTextView.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.33));
        row.addView(teamTextView);

        TextView tvGames = new TextView(getActivity());
        tvGames.setText(String.valueOf(games));
        tvGames.setTypeface(Typeface.DEFAULT_BOLD);
        tvGames.setTextSize(16);
        tvGames.setGravity(Gravity.CENTER);
        tvGames.setPadding(3, 3, 3, 3);
        tvGames.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.07));
        row.addView(tvGames);

        TextView tvWins = new TextView(getActivity());
        tvWins.setText(String.valueOf(wins));
        tvWins.setTypeface(Typeface.DEFAULT_BOLD);
        tvWins.setTextSize(16);
        tvWins.setGravity(Gravity.CENTER);
        tvWins.setPadding(3, 3, 3, 3);
        tvWins.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.07));
        row.addView(tvWins);

        TextView tvUnentschieden = new TextView(getActivity());
        tvUnentschieden.setText(String.valueOf(unentschieden));
        tvUnentschieden.setTypeface(Typeface.DEFAULT_BOLD);
        tvUnentschieden.setTextSize(16);
        tvUnentschieden.setGravity(Gravity.CENTER);
        tvUnentschieden.setPadding(3, 3, 3, 3);
        tvUnentschieden.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.07));
        row.addView(tvUnentschieden);

        TextView tvLosses = new TextView(getActivity());
        tvLosses.setText(String.valueOf(losses));
        tvLosses.setTypeface(Typeface.DEFAULT_BOLD);
        tvLosses.setTextSize(16);
        tvLosses.setGravity(Gravity.CENTER);
        tvLosses.setPadding(3, 3, 3, 3);
        tvLosses.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.07));
        row.addView(tvLosses);

        TextView tvGoalsVs = new TextView(getActivity());
        tvGoalsVs.setText(String.valueOf(goals)+":"+String.valueOf(goalsIn));
        tvGoalsVs.setTypeface(Typeface.DEFAULT_BOLD);
        tvGoalsVs.setTextSize(16);
        tvGoalsVs.setGravity(Gravity.CENTER);
        tvGoalsVs.setPadding(3, 3, 3, 3);
        tvGoalsVs.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.15));
        row.addView(tvGoalsVs);

        TextView tvGoalsDiff = new TextView(getActivity());
        tvGoalsDiff.setText(String.valueOf(goalDiff));
        tvGoalsDiff.setTypeface(Typeface.DEFAULT_BOLD);
        tvGoalsDiff.setTextSize(16);
        tvGoalsDiff.setGravity(Gravity.CENTER);
        tvGoalsDiff.setPadding(3, 3, 3, 3);
        tvGoalsDiff.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.07));
        row.addView(tvGoalsDiff);

        TextView tvPoints = new TextView(getActivity());
        tvPoints.setText(String.valueOf(points));
        tvPoints.setTypeface(Typeface.DEFAULT_BOLD);
        tvPoints.setTextSize(16);
        tvPoints.setGravity(Gravity.CENTER);
        tvPoints.setPadding(3, 3, 3, 3);
        tvPoints.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 0.07));
        row.addView(tvPoints);

        // add the new row
        TableLayout table = (TableLayout) view.findViewById(R.id.tab2_TL_1);
        // The row is added to the same table that drawTableBySaison cleared, so rows appear in the
        // order they are added.
        table.addView(row);
    }

    @Override
    public void dataWasRefreshed() {
        Saison saison = ((AktuelleSaisonActivity)getActivity()).getActualSaison();
        if(saison==null)
            Log.e(TAG,"there is no actual saison");
        else
            drawTableBySaison(saison);
    }
}
