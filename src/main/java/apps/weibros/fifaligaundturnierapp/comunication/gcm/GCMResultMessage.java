/*
 * Builds the notification for an entered match result from one Spielbegegnung. The title and body
 * show the score. The body and the expanded text look up the season and both teams through
 * DataHolder. A tap opens NotificationClickedActivity with the season id. setSpielbegegnung must
 * be called before the title, text, big-text and intent methods, because each of them dereferences
 * the match.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTorschuetze;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.TorschuetzenEintrag;

public class GCMResultMessage implements NotificationInterface {
    private final String WS = " ";

    private Spielbegegnung spielbegegnung;

    public Spielbegegnung getSpielbegegnung() {
        return spielbegegnung;
    }

    public void setSpielbegegnung(Spielbegegnung spielbegegnung) {
        this.spielbegegnung = spielbegegnung;
    }

    @Override
    public String getTitle(Context context) {
        // With 3 home goals and 1 away goal, "(3:1)" is appended directly to the title with no
        // space.
        return context.getResources().getString(R.string.gcm_result_entry_title)
                + "(" + spielbegegnung.getToreHeim() + ":" + spielbegegnung.getToreGast() + ")";
    }

    @Override
    public String getContentText(Context context) {
        String contentText = "";
        String result = null;
        // The outcome word is from the home side's view: 3:1 picks win, 1:3 picks lose, and 2:2
        // picks draw.
        if(spielbegegnung.getToreHeim() > spielbegegnung.getToreGast()){
            result = context.getResources().getString(R.string.gcm_result_entry_win);
        }
        else if (spielbegegnung.getToreHeim() < spielbegegnung.getToreGast()){
            result = context.getResources().getString(R.string.gcm_result_entry_lose);
        }
        else{
            result = context.getResources().getString(R.string.gcm_result_entry_draw);
        }

        // The season found by match id supplies the id under which both team numbers become teams.
        // Each team is rendered as a string with "," as the separator.
        Saison saison = DataHolder.getSaisonBySpielbegegnugId(spielbegegnung.getId(), context);
        String teamHeim = DataHolder.getTeamStringByTeam(
                DataHolder.getTeamBySaisonIdAndTeamNumber(
                        saison.getId(),
                        spielbegegnung.getHeimTeamNumber()
                ),
                ",");
        String teamGast = DataHolder.getTeamStringByTeam(
                DataHolder.getTeamBySaisonIdAndTeamNumber(
                        saison.getId(),
                        spielbegegnung.getGastTeamNumber()
                ),
                ",");

        // The parts are home team, two connecting words, away team, then the outcome word with the
        // score appended, e.g. "... <win>(3:1)".
        contentText = new StringBuilder()
                .append(teamHeim).append(WS)
                .append(context.getResources().getString(R.string.gcm_result_entry_has)).append(WS)
                .append(context.getResources().getString(R.string.gcm_result_entry_again)).append(WS)
                .append(teamGast).append(WS)
                .append(result).append("(")
                .append(spielbegegnung.getToreHeim()).append(":")
                .append(spielbegegnung.getToreGast()).append(")")
                .toString();

        return contentText;
    }

    @Override
    public String getBigText(Context context) {
        String res = null;
        // With no scorer entries, either null or empty, res stays null and no expanded text is
        // shown.
        if(spielbegegnung.getTorschuetzenEintraege() == null || spielbegegnung.getTorschuetzenEintraege().isEmpty()){
        } else {
            Saison saison = DataHolder.getSaisonBySpielbegegnugId(spielbegegnung.getId(), context);
            String teamStringHeim = DataHolder.getTeamStringByTeam(DataHolder.getTeamBySaisonIdAndTeamNumber(saison.getId(), spielbegegnung.getHeimTeamNumber()), ",");
            String teamStringGast = DataHolder.getTeamStringByTeam(DataHolder.getTeamBySaisonIdAndTeamNumber(saison.getId(), spielbegegnung.getGastTeamNumber()), ",");

            // Each block starts with the goals label and the team string, and scorer lines are
            // added below it.
            String heimString = context.getString(R.string.tore_without_colon) + " " + teamStringHeim + ":";
            String gastString = context.getString(R.string.tore_without_colon) + " " + teamStringGast + ":";
            // Entries without a scorer are skipped. Each scorer is placed by comparing team
            // numbers, and the home side is checked first.
            for(TorschuetzenEintrag torschuetzenEintrag : spielbegegnung.getTorschuetzenEintraege()){
                SaisonTorschuetze torschuetze = torschuetzenEintrag.getSaisonTorschuetze();
                if(torschuetze != null){
                    if(spielbegegnung.getHeimTeamNumber() == torschuetze.getTeamNumber()){
                        heimString += "\n\t\t\t\t\t";
                        // An entry with 2 goals adds "2x " before the name and an entry with 1
                        // adds just the name. An entry with 0 or fewer still adds an indented
                        // empty line.
                        if(torschuetzenEintrag.getTore() > 1){
                            heimString += torschuetzenEintrag.getTore() + "x ";
                        }
                        if(torschuetzenEintrag.getTore() > 0){
                            heimString += torschuetze.getName();
                        }
                    }
                    else if(spielbegegnung.getGastTeamNumber() == torschuetze.getTeamNumber()){
                        gastString += "\n\t\t\t\t\t";
                        if(torschuetzenEintrag.getTore() > 1){
                            gastString += torschuetzenEintrag.getTore() + "x ";
                        }
                        if(torschuetzenEintrag.getTore() > 0){
                            gastString += torschuetze.getName();
                        }
                    }
                    else {
                        // A scorer whose team number matches neither side is logged and left out
                        // of both blocks.
                        Log.e(GCMMessage.TAG, "given saisonTorschuetze isn't in spielbegegnung " + torschuetze);
                    }
                }
            }

            // Home block, then away block, on separate lines. A side with no scorers still shows
            // its header line.
            res = heimString + "\n" + gastString;

        }
        return res;
    }

    @Override
    public Class getOnClickActivity() {
        return NotificationClickedActivity.class;
    }

    @Override
    public void putExtrasInIntent(Intent intent, Context context) {
        intent.setAction(GCMMessage.RESULT_INCOME);
        // The tap needs the season id, so it is looked up again by match id here.
        Saison saison = DataHolder.getSaisonBySpielbegegnugId(spielbegegnung.getId(), context);
        intent.putExtra(GCMMessage.EXTRA_SAISONID, saison.getId());
    }

    @Override
    public int getImageId(Context context) {
        return R.drawable.football;
    }
    @Override
    public int getImageIdForWhiteTransparent(Context context) {
        return R.drawable.ic_stat_games;
    }
}
