/*
 * Shows the current season's schedule as one block per matchday, with one table row per match, and
 * lets users enter and send results and goal scorers. onCreateView inflates the layout, captures
 * the locale date and time formats and calls updateView, which rebuilds every block from the
 * hosting activity's season and calls addRow once per match. In each row, the scorer dialog saves
 * the chosen scorer lists as tags on the row's dartsboard image; the confirm button later reads
 * those tags, turns them into JSON and sends them with the scores through SendResultAsyncCommand.
 * The last confirmed result is kept in fields so autoLoginSuccess can send it again after a
 * re-login, and resultEntrySuccess stores the returned data and asks the activity to refresh.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.MyResultImageButton;
import apps.weibros.fifaligaundturnierapp.businesslogic.TeamTextView;
import apps.weibros.fifaligaundturnierapp.businesslogic.YesNoDialog;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.SendResultStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.SendResultAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.comunication.responses.SendResultResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTorschuetze;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.Spieltag;
import apps.weibros.fifaligaundturnierapp.entities.Team;
import apps.weibros.fifaligaundturnierapp.entities.TorschuetzenEintrag;
import apps.weibros.fifaligaundturnierapp.entities.User;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that also receives the callbacks of the asynchronous commands. It passes itself to
 * SendResultAsyncCommand and handles the refresh, login and send-result callbacks declared by the
 * three interfaces.
 */
public class Tab3Fragment extends Fragment implements AutoLoginStarter, RefreshDataStarter, SendResultStarter
{
    /**
     * Log tag used when a scorer matches neither the home nor the guest team.
     */
    public final static String TAG = Tab3Fragment.class.getSimpleName();
    /**
     * The last result sent, so autoLoginSuccess can send it again after a re-login.
     */
    private int lastSpielbegegnungId = -1, lastHeimTore = -1, lastGastTore = -1;
    /**
     * JSON array of scorer entries for the last confirmed result. It starts as an empty JSON
     * array, so a resend with no stored scorers sends no entries.
     */
    private String lastTorschuetzenEintraege = "[]";
    /**
     * Root view set in onCreateView. updateView looks up ll_tab3 inside it, so updateView must not
     * run before onCreateView has set it.
     */
    private View v = null;

    /**
     * Static, so every instance of this fragment shares it, and each onCreateView replaces it with
     * the format for the current locale.
     */
    private static DateFormat SPIELBEGEGNUNG_INFO_DATE_FORMAT;
    /**
     * Per-instance time format, set in onCreateView and used by addRow for the info line under a
     * match.
     */
    private DateFormat SPIELBEGEGNUNG_INFO_TIME_FORMAT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        v = inflater.inflate(R.layout.tab3_view, container, false);

        // Both formats must be set before updateView runs, because addRow formats finish dates
        // with them.
        SPIELBEGEGNUNG_INFO_DATE_FORMAT = android.text.format.DateFormat.getLongDateFormat(getActivity());
        SPIELBEGEGNUNG_INFO_TIME_FORMAT = android.text.format.DateFormat.getTimeFormat(getActivity());

        updateView();

        return v;
    }

    /**
     * Rebuilds the whole schedule from scratch. It clears ll_tab3 and stops there if there is no
     * season. Otherwise, for each matchday it inflates a block, sets its header text and state
     * icon, adds one row per match through addRow, adds a line for the team that has a bye when
     * the team count is odd, and may first add a round heading. Both onCreateView and
     * dataWasRefreshed call it, so it must stay repeatable without leftovers.
     */
    private void updateView()
    {
        // The cast requires the hosting activity to be an AktuelleSaisonActivity; any other host
        // throws a ClassCastException here.
        AktuelleSaisonActivity aktivity = (AktuelleSaisonActivity) getActivity();
        Saison saison = aktivity.getActualSaison();

        LinearLayout llTab3 = (LinearLayout) v.findViewById(R.id.ll_tab3);
        // The list is cleared before the null check, so old rows disappear even when the activity
        // no longer has a season.
        llTab3.removeAllViews();
        if(saison == null)
            return;

        for(int i = 0; i < saison.getSpieltage().size(); i++)
        {
            Spieltag spieltag = saison.getSpieltage().get(i);

            View spieltagItem = View.inflate(aktivity,R.layout.spieltag_element,null);
            // The label text and the matchday number are joined with no separator; for matchday 3
            // the result is the label followed by "3".
            String spieltagNr = getResources().getString(R.string.tab1_Spieltag) + String. valueOf(spieltag.getSpieltagNumber());

            // Update data at the Spieltag bar
            ((TextView) spieltagItem.findViewById(R.id.tvTab3Spieltag)).setText(spieltagNr);

            // Zero means no icon. A completed matchday shows the closed picture even if its
            // started flag is also 1, because completed is checked first.
            int id = 0;
            if(spieltag.getCompleted() == 1)
                id = R.drawable.closed_picture;
            else if(spieltag.getStarted() == 1)
                id = R.drawable.football;

            ((TextView) spieltagItem.findViewById(R.id.tvTab3Spieltag)).setText(spieltagNr);

            ImageView ivTab3State = (ImageView) spieltagItem.findViewById(R.id.ivTab3State);
            // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
            if(id == 0)
                ivTab3State.setVisibility(View.INVISIBLE);
            else
                ivTab3State.setBackgroundResource(id);

            TableLayout tableLayout = (TableLayout) spieltagItem.findViewById(R.id.tab3_Tl_1);
            List<Spielbegegnung> spielbegegnungen = spieltag.getSpielbegegnungen();

            for(Spielbegegnung spb : spielbegegnungen)
            {
                // The account and the user's own team are looked up again for each match, although
                // they are the same for every match in the season.
                int currentUserId = DataHolder.getAccount(getActivity()).getUserId();
                // This is null when the current user has no team in this season, which leaves only
                // the creator branch of the input check.
                Team myTeam = DataHolder.getTeamFromAllTeamsByUserId(saison.getTeams(), currentUserId);
                Team heimTeam = DataHolder.getTeamByTeamNumber(saison.getTeams(), spb.getHeimTeamNumber());
                Team gastTeam = DataHolder.getTeamByTeamNumber(saison.getTeams(), spb.getGastTeamNumber());

                // A match is editable if the user's team plays in it and it is not completed, or
                // if the user created the season and the season is not completed. For example, the
                // creator of a running season can change a completed match, but a player in that
                // match cannot.
                boolean matchInputPossible = ((myTeam != null && (myTeam.getTeamNumber() == spb.getHeimTeamNumber() || myTeam.getTeamNumber() == spb.getGastTeamNumber()) && spb.getCompleted() == 0) || (currentUserId == saison.getCreatorId() && saison.getCompleted() == 0));

                int id_resultState = R.drawable.logo_selector_ergebnis;
                int visablility = View.VISIBLE;

                // Because the player branch needs the match to be incomplete, the closed picture
                // below only appears when the season creator views a completed match.
                if(matchInputPossible)
                {
                    if(spb.getCompleted() == 1)
                    {
                        id_resultState = R.drawable.closed_picture;
                    }
                    else
                    {
                        id_resultState = R.drawable.logo_selector_ergebnis;
                    }
                }
                else
                {
                    // For matches that cannot be edited, the confirm button is still created but
                    // hidden.
                    visablility = View.INVISIBLE;
                }

                // addRow adds the "entered by" line only when this name and the finish date are
                // both non-null.
                String usernameEntried = DataHolder.getUsernameById(spb.getEntryUserId(), getActivity());
                boolean edited = (spb.getEdited() == 1) ? true:false;

                // The arguments are passed in the order of addRow's parameters; heimTeam and
                // gastTeam come from the season's team list by team number.
                addRow(
                        heimTeam,
                        gastTeam,
                        spb.getToreHeim(),
                        spb.getToreGast(),
                        tableLayout,
                        matchInputPossible,
                        visablility,
                        id_resultState,
                        spb.getId(),
                        usernameEntried,
                        spb.getFinishDate(),
                        edited,
                        spb,
                        saison
                );
            }

            // if there are an odd number of teams, show the freeweek team
            if(saison.getTeams().size() %2 != 0)
            {
                // With an odd number of teams, the first team that appears in none of this
                // matchday's matches gets a bye line, and the break stops at that team. For
                // example, with 5 teams and 2 matches, exactly one team is missing and it is the
                // one shown.
                for(Team team : saison.getTeams())
                {
                    boolean teamFound = false;
                    // There is no break here, so all matches are checked even after the team has
                    // been found.
                    for(Spielbegegnung spb : spieltag.getSpielbegegnungen())
                    {
                        if(spb.getHeimTeamNumber() == team.getTeamNumber() || spb.getGastTeamNumber() == team.getTeamNumber())
                        {
                            teamFound = true;
                        }
                    }

                    if(!teamFound)
                    {
                        TextView tv =  new TextView(getActivity());
                        tv.setText(DataHolder.getTeamStringByTeam(team,", ") + " " + getResources().getString(R.string.tab1_hint_spielfrei));
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setTypeface(null, Typeface.ITALIC);

                        TableRow tableRow = new TableRow(getActivity());
                        tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
                        tableRow.addView(tv);

                        tableLayout.addView(tableRow);
                        break;
                    }
                }
            }

            // Show in backround for round 1 and 2
            if(saison.getWithBackround() == 1)
            {
                // Round headings are added to ll_tab3 before this matchday's block, so they appear
                // above it. Matchday 1 opens the first round. The back round starts where number
                // minus 1 equals half the matchday count: with 10 matchdays that is matchday 6,
                // and with 9 it is matchday 5, because 9/2 is 4 in integer division.
                if(spieltag.getSpieltagNumber() == 1)
                {
                    TextView tvRoundText = new TextView(getActivity());
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(10,0,0,0);
                    tvRoundText.setText(getResources().getString(R.string.tab3_first_round));
                    tvRoundText.setTextColor(getResources().getColor(R.color.white));
                    tvRoundText.setTypeface(null, Typeface.ITALIC);
                    tvRoundText.setTextSize(30);
                    llTab3.addView(tvRoundText);
                }
                else if(spieltag.getSpieltagNumber() - 1  ==  (saison.getSpieltage().size() / 2))  //first of second half
                {
                    TextView tvRoundText = new TextView(getActivity());
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(10,0,0,0);
                    tvRoundText.setText(getResources().getString(R.string.tab3_back_round));
                    tvRoundText.setTextColor(getResources().getColor(R.color.white));
                    tvRoundText.setTypeface(null, Typeface.ITALIC);
                    tvRoundText.setTextSize(30);
                    llTab3.addView(tvRoundText);
                }
            }

            // The block is added after any heading, which keeps the heading above the block.
            llTab3.addView(spieltagItem);
        }
    }

    /**
     * Builds one match row and, if there is entry info, a second line under it. The match row's
     * columns are added in this order: spacer (weight 10), home team (28), dash (5), home score
     * (7), colon (5), guest score (7), dartsboard (fixed size), spacer (10) and confirm button
     * (fixed size). The weighted columns have zero width, so they split the leftover width in
     * proportion to their weights.
     */
    private void addRow(final Team heimTeam, final Team gastTeam, int resultHeim, int resultGast, TableLayout tableLayout, boolean matchInputPossible, int visablilityResultState, int id_resultState, final int spielbegegnungId, String usernameEntried, String finishData, boolean edited, final Spielbegegnung spielbegegnung, final Saison saison)
    {
        TableRow tableRow = new TableRow(getActivity());
        tableRow.setGravity(Gravity.CENTER_VERTICAL);

        // Fist empty space
        TextView tv1 =  new TextView(getActivity());
        // Width 0 with weight 10 means this column gets 10 shares of the row width left over after
        // the fixed-size columns.
        TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 10);
        tv1.setLayoutParams(params2);
        tableRow.addView(tv1);

        // Textview for home teams
        TeamTextView tv2 =  new TeamTextView(getActivity(), heimTeam);
        // A colour state list, so the team name changes colour with the view's state instead of
        // using one fixed colour.
        tv2.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_black));
        // The team string is built with a line break as the separator.
        tv2.setText(DataHolder.getTeamStringByTeam(heimTeam, "\n"));
        tv2.setTypeface(Typeface.DEFAULT_BOLD);
        tv2.setTextSize(14);
        tv2.setGravity(Gravity.LEFT);
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 28);
        tv2.setLayoutParams(params1);
        tableRow.addView(tv2);

        // dash
        TextView tvDash =  new TextView(getActivity());
        tvDash.setText("-");
        tvDash.setTypeface(Typeface.DEFAULT_BOLD);
        tvDash.setTextSize(14);
        tvDash.setGravity(Gravity.CENTER);
        TableRow.LayoutParams params3 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 5);
        tvDash.setLayoutParams(params3);
        tableRow.addView(tvDash);

        // Textview for guest teams
        TeamTextView tv3 =  new TeamTextView(getActivity(), gastTeam);
        tv3.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_black));
        tv3.setText(DataHolder.getTeamStringByTeam(gastTeam, "\n"));
        tv3.setTypeface(Typeface.DEFAULT_BOLD);
        tv3.setTextSize(14);
        tv3.setGravity(Gravity.LEFT);
        TableRow.LayoutParams params4 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 28);
        tv3.setLayoutParams(params4);
        tableRow.addView(tv3);

        // Result
        String resultStringHeim = (resultHeim == -1 && resultGast == -1) ? "-" : String.valueOf(resultHeim);
        final TextView tv_result_1 =  new TextView(getActivity());
        tv_result_1.setText(resultStringHeim);
        tv_result_1.setTypeface(Typeface.DEFAULT_BOLD);
        tv_result_1.setTextSize(14);
        tv_result_1.setGravity(Gravity.CENTER);

        TableRow.LayoutParams params5 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 7);
        tv_result_1.setLayoutParams(params5);

        // Only editable matches get the bordered background and the tap handler, which opens the
        // number picker and writes the chosen value back into this same TextView.
        if(matchInputPossible)
        {
            tv_result_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the tapped view, which is tv_result_1, so the picker edits the home
                    // score.
                    showNumberPickerDialog((TextView) v);
                }
            });
            tv_result_1.setBackgroundResource(R.drawable.result_border);
        }

        tableRow.addView(tv_result_1);

        // :
        TextView tvDoublePoint =  new TextView(getActivity());
        tvDoublePoint.setText(":");
        tvDoublePoint.setTypeface(Typeface.DEFAULT_BOLD);
        tvDoublePoint.setTextSize(14);
        tvDoublePoint.setGravity(Gravity.CENTER);
        TableRow.LayoutParams params6 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 5);
        tvDoublePoint.setLayoutParams(params6);
        tableRow.addView(tvDoublePoint);

        // Result2
        String resultStringGast = (resultGast == -1) ? "-" : String.valueOf(resultGast);
        final TextView tv_result_2 =  new TextView(getActivity());
        tv_result_2.setText(resultStringGast);
        tv_result_2.setTypeface(Typeface.DEFAULT_BOLD);
        tv_result_2.setTextSize(14);
        tv_result_2.setGravity(Gravity.CENTER);
        TableRow.LayoutParams params7 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 7);
        tv_result_2.setLayoutParams(params7);

        // Same as for the home score: the border and number picker are added only when the match
        // can be edited.
        if(matchInputPossible)
        {
            tv_result_2.setBackgroundResource(R.drawable.result_border);
            tv_result_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    showNumberPickerDialog((TextView) v);
                }
            });
        }

        tableRow.addView(tv_result_2);

        // dartsboard
        int dartsboardImageHight = (int) getResources().getDimension(R.dimen.scorer_image_height);
        int dartsboardImageWidth = (int) getResources().getDimension(R.dimen.scorer_image_width);

        final ImageView ivDartsboard = new ImageView(getActivity());
        TableRow.LayoutParams params11 = new TableRow.LayoutParams(dartsboardImageWidth, dartsboardImageHight, (float) 0.02);
        params11.gravity = Gravity.CENTER_VERTICAL;
        // 5 dp is converted to pixels so the gap looks the same on screens of different density.
        params11.leftMargin = (int) DataHolder.pxFromDp(getActivity(), 5);
        ivDartsboard.setLayoutParams(params11);
        ivDartsboard.setPadding(8,2,8,2);
        ivDartsboard.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivDartsboard.setBackgroundResource(R.drawable.logo_selector_dartsboard);
        tableRow.addView(ivDartsboard);

        // The dartsboard can be tapped even when the scores cannot be edited. The dialog it opens
        // keeps the chosen scorers as tags on ivDartsboard, and the confirm handler below reads
        // those tags.
        ivDartsboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScorerDialog(spielbegegnung, saison, ivDartsboard, tv_result_1, tv_result_2);
            }
        });

        // Image for result input or closed
        MyResultImageButton ivResultState = new MyResultImageButton(getActivity(), spielbegegnungId, tv_result_1, tv_result_2);
        ivResultState.setVisibility(visablilityResultState);
        ivResultState.setImageResource(id_resultState);
        ivResultState.setPadding(0,0,0,12);
        ivResultState.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int tableCellHeight = (int) getResources().getDimension(R.dimen.result_state_height);
        int tableCellWidth = (int) getResources().getDimension(R.dimen.result_state_width);
        TableRow.LayoutParams params9 = new TableRow.LayoutParams(tableCellWidth, tableCellHeight, (float) 5);
        params9.gravity = Gravity.CENTER;
        ivResultState.setLayoutParams(params9);

        // On tap, the handler reads the match id and scores, gathers the scorer lists stored on
        // the dartsboard, serialises them to JSON and asks for confirmation. Nothing is sent until
        // the user confirms.
        ivResultState.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MyResultImageButton resultButton = (MyResultImageButton) v;

                try {
                    final int currentSpielbegegnungId = resultButton.getSpielbegegnungId();
                    final int currentHeimResult = resultButton.getHeimTore();
                    final int currentGastResult = resultButton.getGastTore();

                    List<TorschuetzenEintrag> currentTorschuetzenEintraege = new ArrayList<TorschuetzenEintrag>();
                    // These tags stay null until the scorer dialog has been confirmed once for
                    // this row. The checks below then send an empty list, so the JSON is "[]".
                    List<TorschuetzenEintrag> currentHeimEintraegeTemp = (List<TorschuetzenEintrag>) ivDartsboard.getTag(R.string.tag_heim_torschuetzen_id);
                    List<TorschuetzenEintrag> currentGastEintraegeTemp = (List<TorschuetzenEintrag>) ivDartsboard.getTag(R.string.tag_gast_torschuetzen_id);

                    if(currentHeimEintraegeTemp != null)
                    currentTorschuetzenEintraege.addAll(currentHeimEintraegeTemp);
                    if(currentGastEintraegeTemp != null)
                    currentTorschuetzenEintraege.addAll(currentGastEintraegeTemp);

                    Gson gson = new Gson();
                    // Gson turns the combined home and guest list into a JSON array, "[]" when it
                    // is empty, which goes to the command as its fourth string.
                    final String json = gson.toJson(currentTorschuetzenEintraege);

                    // The hint adds the scores and the two team strings joined by " & ". With
                    // scores 2 and 1 it starts with " 2:1(", followed by the home string, ":", the
                    // guest string and ")".
                    String hintinfo = " " +currentHeimResult + ":" + currentGastResult + "(" +DataHolder.getTeamStringByTeam(heimTeam," & ") + ":" + DataHolder.getTeamStringByTeam(gastTeam," & ") + ")";
                    final YesNoDialog yesNoDialog = new YesNoDialog(getActivity(), getResources().getString(R.string.yes_no_dialog_entry_result_header), getResources().getString(R.string.yes_no_dialog_entry_result_subtext) + hintinfo);
                    yesNoDialog.setYesOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These values are stored before execution so that autoLoginSuccess
                            // can send the same result again if this command triggers a re-login.
                            lastSpielbegegnungId = currentSpielbegegnungId;
                            lastHeimTore = currentHeimResult;
                            lastGastTore = currentGastResult;
                            lastTorschuetzenEintraege = json;
                            // The fragment is passed as the callback receiver. The four strings
                            // are the match id, home goals, guest goals and the scorer JSON, in
                            // that order.
                            SendResultAsyncCommand command = new SendResultAsyncCommand(getActivity(), Tab3Fragment.this);
                            command.execute(String.valueOf(currentSpielbegegnungId), String.valueOf(currentHeimResult), String.valueOf(currentGastResult), json);
                            yesNoDialog.dismiss();
                        }
                    });

                    yesNoDialog.show();

                    } catch (IllegalStateException e) {
                        showToast(getResources().getString(R.string.tab1_wrong_result_format));
                    }
            }
        });

        // Spacer
        TextView tvSpacer2 =        new TextView(getActivity());
        TableRow.LayoutParams params10 = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 10);
        tvSpacer2.setLayoutParams(params10);
        tableRow.addView(tvSpacer2);

        // Image for result input or closed
        tableRow.addView(ivResultState);
        tableLayout.addView(tableRow);

        // Add a textview, where the entry letters are added
        if(usernameEntried != null && finishData != null)
        {
            TextView tvCompletedInfo2 =  new TextView(getActivity());
            String startDate;
            try {
                // The same stored date string is parsed twice, once for the date and once for the
                // time. If parsing fails, that part is shown as "-" instead of failing the row.
                Date dateCompleted = Preferences.DB_DATE_FORMAT.parse(finishData);
                startDate = SPIELBEGEGNUNG_INFO_DATE_FORMAT.format(dateCompleted);
            } catch (ParseException e) {
                startDate = "-";
            }

            String startTime;
            try {
                Date dateCompleted = Preferences.DB_DATE_FORMAT.parse(finishData);
                startTime = SPIELBEGEGNUNG_INFO_TIME_FORMAT.format(dateCompleted);
            } catch (ParseException e) {
                startTime = "-";
            }

            StringBuilder builderEntried = new StringBuilder();
            if(edited)
                builderEntried.append(getResources().getString(R.string.tab3_info_edited));
            else
                builderEntried.append(getResources().getString(R.string.tab3_info_entried));

            // The text reads: entered or edited label, the "from" label, the user name, then the
            // date and time in parentheses with three spaces between them.
            builderEntried.append(" ")
                    .append(getResources().getString(R.string.tab3_info_from)).append(" ")
                    .append(usernameEntried).append(" ")
                    .append("(").append(startDate).append(" ").append(" ").append(" ").append(startTime).append(")");

            TableRow tableRow1 = new TableRow(getActivity());
            tableRow1.setGravity(Gravity.RIGHT);
            tvCompletedInfo2.setText(builderEntried.toString());
            tvCompletedInfo2.setTypeface(Typeface.DEFAULT_BOLD);
            tvCompletedInfo2.setTextSize(9);
            tvCompletedInfo2.setGravity(Gravity.RIGHT);
            tvCompletedInfo2.setPadding(0,0,5,0);

            // Only edited results get the highlight colour; entered ones keep the default text
            // colour.
            if(edited)
                tvCompletedInfo2.setTextColor(getResources().getColor(R.color.tab3_edited_spielbegegnung_color));

            tableRow1.addView(tvCompletedInfo2);
            tableLayout.addView(tableRow1);
        }
    }

    @Override
    public void dataWasRefreshed() {
        updateView();
    }

    /**
     * Opens the scorer dialog with one column for the home team and one for the guest team. It
     * fills them from the lists saved on ivResultScorer if both exist, otherwise from the match's
     * stored entries, then adds every other season scorer of each team with zero goals. The add
     * buttons insert new scorers at the top. OK saves the rows that have goals back onto
     * ivResultScorer and, if both scores still show "-", fills them with the goal totals.
     */
    public void showScorerDialog(final Spielbegegnung spielbegegnung, final Saison saison, final ImageView ivResultScorer, final TextView tvResultHeim, final TextView tvResultGast)
    {
        final Dialog dialog_torschuetzen = new Dialog(getActivity());
        // The window background is transparent, so only the dialog layout's own background shows.
        dialog_torschuetzen.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_torschuetzen.setContentView(R.layout.dialog_torschuetzen);

        final Button addHeim = (Button) dialog_torschuetzen.findViewById(R.id.addNewScorerHeim);
        final Button addGast = (Button) dialog_torschuetzen.findViewById(R.id.addNewScorerGast);
        final EditText etHeim = (EditText) dialog_torschuetzen.findViewById(R.id.etNewScorerHeim);
        final EditText etGast = (EditText) dialog_torschuetzen.findViewById(R.id.etNewScorerGast);

        // Unlike updateView, the teams are looked up here by season id and team number.
        Team heimTeam = DataHolder.getTeamBySaisonIdAndTeamNumber(saison.getId(), spielbegegnung.getHeimTeamNumber());
        Team gastTeam = DataHolder.getTeamBySaisonIdAndTeamNumber(saison.getId(), spielbegegnung.getGastTeamNumber());

        String heimTeamString = DataHolder.getTeamStringByTeam(heimTeam,",");
        String gastTeamString = DataHolder.getTeamStringByTeam(gastTeam,",");

        TextView tvHeimTeam = (TextView) dialog_torschuetzen.findViewById(R.id.dialog_torschuetzen_heim_team_name);
        tvHeimTeam.setText(heimTeamString);

        TextView tvGastTeam = (TextView) dialog_torschuetzen.findViewById(R.id.dialog_torschuetzen_gast_team_name);
        tvGastTeam.setText(gastTeamString);

        final LinearLayout llTorschuetzenHeim = (LinearLayout) dialog_torschuetzen.findViewById(R.id.llCurrentTorschuetzenHeim);
        final LinearLayout llTorschuetzenGast = (LinearLayout) dialog_torschuetzen.findViewById(R.id.llCurrentTorschuetzenGast);

        // Adds a new home scorer after trimming the name. Empty names are rejected, and so are
        // names already in the home column, compared case-insensitively; the column also holds the
        // season scorers listed further down.
        addHeim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scorerName = etHeim.getText().toString().trim();

                if (scorerName.isEmpty()) {
                    showToast(getString(R.string.provide_scorer_name));
                    return;
                }

                for(int i = 0; i < llTorschuetzenHeim.getChildCount(); i++)
                {
                    LinearLayout llUserElement = (LinearLayout) llTorschuetzenHeim.getChildAt(i);
                    String scorerNameTag = (String) llUserElement.getTag(R.string.tag_torschuetzen_name);
                    // Both sides are trimmed and upper-cased, so "abc" and " ABC" count as
                    // duplicates.
                    if(scorerNameTag.trim().toUpperCase().equals(scorerName.trim().toUpperCase()))
                    {
                        showToast(getString(R.string.scorer_name_already_exists));
                        return;
                    }
                }

                // A new name starts with one goal and id -1. The OK handler gives rows with id -1
                // a newly created SaisonTorschuetze.
                View newScorer = createTorschuetzenEintragView(scorerName, 1, -1);

                // Index 0 puts the new scorer at the top of the column, above the existing ones.
                llTorschuetzenHeim.addView(newScorer, 0);
                etHeim.setText("");
            }
        });

        // Same rules as the home handler, but for the guest column.
        addGast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scorerName = etGast.getText().toString().trim();

                if(scorerName.isEmpty())
                {
                    showToast(getString(R.string.provide_scorer_name));
                    return;
                }

                for(int i = 0; i < llTorschuetzenGast.getChildCount(); i++)
                {
                    LinearLayout llUserElement = (LinearLayout) llTorschuetzenGast.getChildAt(i);
                    String scorerNameTag = (String) llUserElement.getTag(R.string.tag_torschuetzen_name);
                    if(scorerNameTag.trim().toUpperCase().equals(scorerName.trim().toUpperCase()))
                    {
                        showToast(getString(R.string.scorer_name_already_exists));
                        return;
                    }
                }

                View newScorer = createTorschuetzenEintragView(scorerName, 1, -1);

                llTorschuetzenGast.addView(newScorer, 0);
                etGast.setText("");
            }
        });

        // Holds the ids of season scorers already listed from entries, so the "all scorers of the
        // team" pass below does not list them twice. Entries for new scorers are not added,
        // because they have no season scorer id.
        List<Integer> saisonTorschuetzenInHeimOrGastList = new ArrayList<>();
        List<TorschuetzenEintrag> currentTorschuetzenEintraegeHeimTemp = (List<TorschuetzenEintrag>) ivResultScorer.getTag(R.string.tag_heim_torschuetzen_id);
        List<TorschuetzenEintrag> currentTorschuetzenEintraegeGastTemp = (List<TorschuetzenEintrag>) ivResultScorer.getTag(R.string.tag_gast_torschuetzen_id);

        // The OK handler always sets both tags together, so either both are present or neither is.
        // Saved dialog results take priority over the stored match entries, so unsent changes show
        // up when the dialog is opened again.
        if(currentTorschuetzenEintraegeHeimTemp != null && currentTorschuetzenEintraegeGastTemp != null)
        {
            for(TorschuetzenEintrag torschuetzenEintrag : currentTorschuetzenEintraegeHeimTemp)
            {
                SaisonTorschuetze saisonTorschuetze;

                // Entries for new scorers carry their own SaisonTorschuetze built by the OK
                // handler. All others are looked up in the season by id.
                if(torschuetzenEintrag.getSaisonTorschuetzeId() == -1)
                {
                    saisonTorschuetze = torschuetzenEintrag.getSaisonTorschuetze();
                }
                else
                {
                    saisonTorschuetze = DataHolder.getSaisonTorschuetze(saison,torschuetzenEintrag.getSaisonTorschuetzeId());
                    saisonTorschuetzenInHeimOrGastList.add(saisonTorschuetze.getId());
                }

                View newScorer = createTorschuetzenEintragView(saisonTorschuetze.getName(), torschuetzenEintrag.getTore(), saisonTorschuetze.getId());
                llTorschuetzenHeim.addView(newScorer);
            }

            for(TorschuetzenEintrag torschuetzenEintrag : currentTorschuetzenEintraegeGastTemp)
            {
                SaisonTorschuetze saisonTorschuetze;

                if(torschuetzenEintrag.getSaisonTorschuetzeId() == -1)
                {
                    saisonTorschuetze = torschuetzenEintrag.getSaisonTorschuetze();
                }
                else
                {
                    saisonTorschuetze = DataHolder.getSaisonTorschuetze(saison,torschuetzenEintrag.getSaisonTorschuetzeId());
                    saisonTorschuetzenInHeimOrGastList.add(saisonTorschuetze.getId());
                }

                View newScorer = createTorschuetzenEintragView(saisonTorschuetze.getName(), torschuetzenEintrag.getTore(), saisonTorschuetze.getId());
                llTorschuetzenGast.addView(newScorer);
            }
        }
        else
        {
            // Stored entries do not say which side they belong to. The side is taken by comparing
            // the scorer's team number with the match's home and guest team numbers, and scorers
            // matching neither are logged and left out.
            List<TorschuetzenEintrag> currentTorschuetzenEintraege = spielbegegnung.getTorschuetzenEintraege();

            if(currentTorschuetzenEintraege != null)
            {
                for(TorschuetzenEintrag torschuetzenEintrag : currentTorschuetzenEintraege)
                {
                    SaisonTorschuetze saisonTorschuetze = DataHolder.getSaisonTorschuetze(saison, torschuetzenEintrag.getSaisonTorschuetzeId());

                    saisonTorschuetzenInHeimOrGastList.add(saisonTorschuetze.getId());

                    if(spielbegegnung.getHeimTeamNumber() == saisonTorschuetze.getTeamNumber())
                    {
                        View newScorer = createTorschuetzenEintragView(saisonTorschuetze.getName(), torschuetzenEintrag.getTore(), saisonTorschuetze.getId());
                        llTorschuetzenHeim.addView(newScorer);
                    }
                    else if(spielbegegnung.getGastTeamNumber() == saisonTorschuetze.getTeamNumber())
                    {
                        View newScorer = createTorschuetzenEintragView(saisonTorschuetze.getName(), torschuetzenEintrag.getTore(), saisonTorschuetze.getId());
                        llTorschuetzenGast.addView(newScorer);
                    }
                    else
                    {
                        Log.e(TAG, "saisonTorschuetze is not assigned to heim or gast teamnumber");
                    }
                }
            }
        }

        // Load all Scorers from the team and add them in the table rows
        List<SaisonTorschuetze> saisonTorschuetzenHeim = DataHolder.getSaisonTorschuetzenForTeamnumber(saison, spielbegegnung.getHeimTeamNumber());
        List<SaisonTorschuetze> saisonTorschuetzenGast = DataHolder.getSaisonTorschuetzenForTeamnumber(saison, spielbegegnung.getGastTeamNumber());

        if(saisonTorschuetzenHeim != null)
        {
            // The loop runs backwards, so removing by index does not skip the element that moves
            // into the freed position.
            for(int i = saisonTorschuetzenHeim.size() - 1; i >= 0 ; i--)
            {
                if(saisonTorschuetzenInHeimOrGastList.contains(saisonTorschuetzenHeim.get(i).getId()))
                {
                    saisonTorschuetzenHeim.remove(i);
                }
            }

            for(SaisonTorschuetze st : saisonTorschuetzenHeim)
            {
                // Remaining season scorers appear with zero goals. They produce no entry on OK
                // unless goals are added by tapping.
                View newScorer = createTorschuetzenEintragView(st.getName(), 0, st.getId());
                llTorschuetzenHeim.addView(newScorer);
            }
        }

        if(saisonTorschuetzenGast != null)
        {
            for(int i = saisonTorschuetzenGast.size() - 1; i >= 0 ; i--)
            {
                if(saisonTorschuetzenInHeimOrGastList.contains(saisonTorschuetzenGast.get(i).getId()))
                {
                    saisonTorschuetzenGast.remove(i);
                }
            }

            for(SaisonTorschuetze st : saisonTorschuetzenGast)
            {
                View newScorer = createTorschuetzenEintragView(st.getName(), 0, st.getId());
                llTorschuetzenGast.addView(newScorer);
            }
        }

        Button btnOk = (Button) dialog_torschuetzen.findViewById(R.id.btn_torschuetzen_ok);
        Button btnCancel = (Button) dialog_torschuetzen.findViewById(R.id.btn_torschuetzen_cancel);

        // The OK handler reads each row through createTorschuetzenEintragView's fixed child order:
        // index 1 is the name and index 2 is the goals layout. The number of ball images in that
        // layout is the goal count, and rows with zero goals are skipped.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TorschuetzenEintrag> torschuetzenEintraegeHeim = new ArrayList<>();

                for(int i = 0; i < llTorschuetzenHeim.getChildCount(); i++)
                {
                    LinearLayout llUserElement = (LinearLayout) llTorschuetzenHeim.getChildAt(i);
                    LinearLayout llGoals = (LinearLayout) llUserElement.getChildAt(2);
                    int numberOfGoals = llGoals.getChildCount();

                    if(numberOfGoals > 0)
                    {
                        // The Integer tag is unboxed for the comparison with -1 below; every row
                        // built by createTorschuetzenEintragView has this tag set.
                        Integer saisonTorschuetzenId = (Integer) llUserElement.getTag(R.string.tag_saison_torschuetzen_id);

                        TorschuetzenEintrag torschuetzenEintrag = new TorschuetzenEintrag(saisonTorschuetzenId, numberOfGoals, spielbegegnung.getId());

                        if(saisonTorschuetzenId == -1)
                        {
                            String torschuetzeName = ((TextView) llUserElement.getChildAt(1)).getText().toString().trim();
                            // A new scorer gets id -1, the season id, the trimmed name from the
                            // row and the home team number.
                            SaisonTorschuetze torschuetze = new SaisonTorschuetze(-1, saison.getId(), torschuetzeName, spielbegegnung.getHeimTeamNumber());
                            torschuetzenEintrag.setSaisonTorschuetze(torschuetze);
                        }

                        torschuetzenEintraegeHeim.add(torschuetzenEintrag);
                    }
                }

                List<TorschuetzenEintrag> torschuetzenEintraegeGast = new ArrayList<>();

                for(int i = 0; i < llTorschuetzenGast.getChildCount(); i++)
                {
                    LinearLayout llUserElement = (LinearLayout) llTorschuetzenGast.getChildAt(i);
                    LinearLayout llGoals = (LinearLayout) llUserElement.getChildAt(2);
                    int numberOfGoals = llGoals.getChildCount();

                    if(numberOfGoals > 0)
                    {
                        Integer saisonTorschuetzenId = (Integer) llUserElement.getTag(R.string.tag_saison_torschuetzen_id);

                        TorschuetzenEintrag torschuetzenEintrag = new TorschuetzenEintrag(saisonTorschuetzenId, numberOfGoals, spielbegegnung.getId());

                        if(saisonTorschuetzenId == -1)
                        {
                            String torschuetzeName = ((TextView) llUserElement.getChildAt(1)).getText().toString().trim();
                            // Same as the home side, but the new scorer gets the guest team
                            // number.
                            SaisonTorschuetze torschuetze = new SaisonTorschuetze(-1, saison.getId(), torschuetzeName, spielbegegnung.getGastTeamNumber());
                            torschuetzenEintrag.setSaisonTorschuetze(torschuetze);
                        }

                        torschuetzenEintraegeGast.add(torschuetzenEintrag);
                    }
                }

                // Both lists are saved even when empty. Reopening the dialog then uses these lists
                // instead of the match's stored entries, and the confirm button sends them.
                ivResultScorer.setTag(R.string.tag_heim_torschuetzen_id, torschuetzenEintraegeHeim);
                ivResultScorer.setTag(R.string.tag_gast_torschuetzen_id, torschuetzenEintraegeGast);

                // Scores are filled in only when both still show "-", so scores already entered
                // are kept. For example, two home balls for one scorer and one guest ball give "2"
                // and "1".
                if(tvResultHeim.getText().toString().trim().equals("-") && tvResultGast.getText().toString().trim().equals("-"))
                {
                    int torschuetzenHeimCount = DataHolder.getGoalsByTorschuetzenEintraege(torschuetzenEintraegeHeim);
                    int torschuetzenGastCount = DataHolder.getGoalsByTorschuetzenEintraege(torschuetzenEintraegeGast);
                    tvResultHeim.setText("" + torschuetzenHeimCount);
                    tvResultGast.setText("" + torschuetzenGastCount);
                }

                dialog_torschuetzen.dismiss();
            }
        });

        // Cancel keeps the tags unchanged, so any edits made in the dialog are lost.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_torschuetzen.dismiss();
            }
        });

        dialog_torschuetzen.show();
    }

    /**
     * Lets the user pick 0 to 100 for one score field and writes the value back when the first
     * button is pressed. The second button closes the dialog without changing the field.
     */
    public void showNumberPickerDialog(final TextView tvResult)
    {
        final Dialog d = new Dialog(getActivity());
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.number_picker_dialog);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
        np.setFocusableInTouchMode(true);
        // The text colour is set through reflection, and the returned success flag is not checked.
        setNumberPickerTextColor(np, getResources().getColor(R.color.white));

        np.setMaxValue(100);
        np.setMinValue(0);
        // With wrapping on, scrolling past 100 goes back to 0 and scrolling below 0 goes to 100.
        np.setWrapSelectorWheel(true);

        try {
            // A "-" or other non-number leaves the picker at its initial value, which is 0 here
            // because the range starts at 0. The exception is ignored on purpose.
            np.setValue(Integer.parseInt(tvResult.getText().toString()));
        } catch (NumberFormatException e){}

        b1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                tvResult.setText(String.valueOf(np.getValue()));

                d.dismiss();
            }
        });

        b2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Builds one scorer row from a dartsboard image, a name and a goals layout, added in that
     * order because the OK handler reads the children by index. The row is tagged with the season
     * scorer id (-1 for new scorers) and the name for the duplicate check. Tapping the image or
     * the name adds one goal.
     */
    private View createTorschuetzenEintragView(String scorerName, int goals, int saisonTorschuetzenId)
    {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The id tag is read by the OK handler, and the name tag by the add handlers' duplicate
        // check.
        ll.setTag(R.string.tag_saison_torschuetzen_id, saisonTorschuetzenId);
        ll.setTag(R.string.tag_torschuetzen_name, scorerName);

        // create image
        ImageView scorerImage = new ImageView(getActivity());

        int scorerImageHight = (int) getResources().getDimension(R.dimen.scorer_image_height);
        int scorerImageWidth = (int) getResources().getDimension(R.dimen.scorer_image_width);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(scorerImageWidth, scorerImageHight);
        params1.gravity = Gravity.CENTER_VERTICAL;
        scorerImage.setLayoutParams(params1);
        scorerImage.setPadding(8,2,8,2);
        scorerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        scorerImage.setBackgroundResource(R.drawable.dartsboard);
        ll.addView(scorerImage);

        // create Textview
        TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(params2);
        tv.setText(scorerName);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(20);
        ll.addView(tv);

        final LinearLayout llGoals = new LinearLayout(getActivity());
        llGoals.setOrientation(LinearLayout.HORIZONTAL);
        llGoals.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llGoals.setPadding(10,0,0,0);
        llGoals.setTag(R.string.tag_gast_torschuetzen_id, "1337");

        // With goals set to 0, the goals layout starts empty.
        for(int i = 0; i < goals; i++)
        {
            addGoalToLinearLayout(llGoals);
        }

        ll.addView(llGoals);

        View.OnClickListener addScorerClicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoalToLinearLayout(llGoals);
            }
        };

        // The same listener is attached to both views, so tapping either adds one ball.
        tv.setOnClickListener(addScorerClicklistener);
        scorerImage.setOnClickListener(addScorerClicklistener);

        return ll;
    }

    /**
     * Appends one 25 dp ball to the goals layout; the number of balls is the goal count that the
     * OK handler reads.
     */
    private void addGoalToLinearLayout(final LinearLayout llGoals)
    {
        ImageView ivGoal = new ImageView(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) DataHolder.pxFromDp(getActivity(), 25), (int) DataHolder.pxFromDp(getActivity(), 25));
        params1.gravity = Gravity.CENTER_VERTICAL;
        ivGoal.setLayoutParams(params1);
        ivGoal.setPadding(-5,2,7,2);
        ivGoal.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivGoal.setBackgroundResource(R.drawable.football);

        // Clicking a goal removes the last one
        ivGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped ball is itself a child, so the count is at least 1 here. The check
                // only guards the removeViewAt index.
                if(llGoals.getChildCount() > 0)
                {
                    llGoals.removeViewAt(llGoals.getChildCount() - 1);
                }
            }
        });

        llGoals.addView(ivGoal);
    }

    /**
     * Colours a NumberPicker's text. It takes the first EditText child, sets the colour on the
     * picker's private "mSelectorWheelPaint" field and on the EditText, and disables the EditText.
     * It returns true right after the first EditText is handled, and false if there is no EditText
     * child or the reflection fails, which is logged.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color)
    {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText)
            {
                try
                {

                    // getDeclaredField only looks at fields declared on the runtime class itself,
                    // not its superclasses.
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);

                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    ((EditText) child).setEnabled(false);
                    ((EditText) child).setSelected(false);
                    // invalidate forces a redraw so the wheel is drawn again with the new paint
                    // colour.
                    numberPicker.invalidate();
                    return true;
                }
                catch (NoSuchFieldException e)
                {
                    Log.e("Tab1Fragment", "NoSuchFieldException: " + e.getMessage(),e);
                }
                catch (IllegalAccessException e)
                {
                    Log.e("Tab1Fragment", "IllegalAccessException: " + e.getMessage(),e);
                }
                catch (IllegalArgumentException e)
                {
                    Log.e("Tab1Fragment", "IllegalArguementException: " + e.getMessage(),e);
                }
            }
        }
        return false;
    }

    /**
     * Shows the text as a long toast in the hosting activity.
     */
    private void showToast(String text)
    {
        Context context = getActivity();
        CharSequence toastText = text;
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, toastText, duration);
        toast.show();
    }

    @Override
    public void resultEntrySuccess(SendResultResponse response) {
        showToast(getResources().getString(R.string.send_result_success));
        DataHolder.setWholeData(response.getWholedata(), getActivity());
        Log.d("COMMUNICATION", "Data saved");

        AktuelleSaisonActivity activity = (AktuelleSaisonActivity) getActivity();
        activity.dataWasRefreshed();
    }

    @Override
    public void autoLoginSuccess(LoginResponse response, String password, AsyncTask command) {
        User user = response.getWholedata().getUser();
        Account account = new Account(-1, user.getId(), user.getUsername(), password, user.getCreateDate(), response.getSessionid(), 1, DataHolder.getAccount(getActivity()).getRegId());
        account.setSaveAccount(DataHolder.getAccount(getActivity()).isSaveAccount());
        DataHolder.setAccount(account, getActivity());
        DataHolder.setWholeData(response.getWholedata(), getActivity());
        // Only an interrupted SendResultAsyncCommand is repeated, with the remembered values.
        if(command instanceof SendResultAsyncCommand) {
            // The resend uses the last* fields set by the confirm dialog, not the arguments of the
            // interrupted command.
            new SendResultAsyncCommand(getActivity(), this).execute(String.valueOf(lastSpielbegegnungId), String.valueOf(lastHeimTore), String.valueOf(lastGastTore), lastTorschuetzenEintraege);
        }
    }
}
