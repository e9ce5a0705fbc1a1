/*
 * Shows the current match day of the active season as a table of matches, lets players enter
 * scores and goal scorers, and sends results to the server. onCreateView inflates the layout and
 * calls dataWasRefreshed, which reads the season from the hosting AktuelleSaisonActivity and
 * rebuilds the table through updateViewBySaison and addRow. Each row keeps its pending scorer
 * lists as tags on its scorer image: showScorerDialog reads and writes those tags, and the row's
 * result button turns them into JSON with Gson before starting a SendResultAsyncCommand. The last
 * confirmed match id, scores and scorer JSON stay in fields so autoLoginSuccess can send them
 * again after a re-login. resultEntrySuccess stores the returned data and asks the activity to
 * refresh.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import apps.weibros.fifaligaundturnierapp.comunication.commands.CancelSaisonAsyncCommand;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the callback for auto-login, data refresh and result sending, and handles clicks on the
 * cancel-season image itself through onClick.
 */
public class Tab1Fragment extends Fragment implements AutoLoginStarter, RefreshDataStarter, SendResultStarter, OnClickListener {

    /**
     * Log tag built from the simple class name; some log calls further down use literal tags
     * instead.
     */
    public static final String TAG = Tab1Fragment.class.getSimpleName();

    /**
     * Root view inflated in onCreateView and null until then; updateViewBySaison and addRow look
     * up the table through it, so they must only run after inflation.
     */
    private View v;

    // Remembered values
    private int lastHeimTore, lastGastTore, lastSpielbegegnungId;
    /**
     * JSON array of the scorer entries from the last confirmed result. It starts as an empty JSON
     * array, which is what autoLoginSuccess would send if no result had been confirmed yet.
     */
    private String lastTorschuetzenEintraege = "[]";

    /**
     * Long date format for the entry info line under each row. It is static, so every instance
     * shares it, and each call of onCreateView replaces it with the format for the current
     * activity.
     */
    private static java.text.DateFormat SPIELBEGEGNUNG_INFO_DATE_FORMAT;
    /**
     * Time format for the same info line, also set in onCreateView; addRow formats with both, so
     * rows can only be built after onCreateView has set them.
     */
    private java.text.DateFormat SPIELBEGEGNUNG_INFO_TIME_FORMAT;

    /**
     * The value -1 in the three remembered fields means no result has been confirmed yet.
     */
    public Tab1Fragment() {

        this.v = null;
        // Required empty public constructor
        this.lastHeimTore = -1;
        this.lastGastTore = -1;
        this.lastSpielbegegnungId = -1;

    }

    /**
     * Inflates the tab layout, creates the date and time formats that addRow needs, builds the
     * table once for the current season and makes this fragment the click handler of the
     * cancel-season image.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        this.v = inflater.inflate(R.layout.tab1_view, container, false);

        // Must run before dataWasRefreshed below, because addRow formats each entry's finish date
        // with these two formats.
        SPIELBEGEGNUNG_INFO_DATE_FORMAT = android.text.format.DateFormat.getLongDateFormat(this.getActivity());
        SPIELBEGEGNUNG_INFO_TIME_FORMAT = android.text.format.DateFormat.getTimeFormat(this.getActivity());

        // The hosting activity must be an AktuelleSaisonActivity, otherwise the cast in
        // dataWasRefreshed fails. Without a current season nothing is built.
        this.dataWasRefreshed();

        // Clicks land in this fragment's onClick, which only lets the league creator cancel the
        // season.
        final View ivCancelSaison = this.v.findViewById(R.id.ivCancelSaison);
        ivCancelSaison.setOnClickListener(this);

        return v;

    }

    /**
     * Opens the scorer dialog for one match. Rows come from the pending lists tagged on
     * ivResultScorer when both exist, otherwise from the match's saved entries. Every other season
     * scorer of each team is then added with zero goals. OK counts the goal icons, writes new
     * lists back as tags and may fill the result boxes; Cancel keeps the old tags.
     */
    @SuppressWarnings("unchecked")
    public void showScorerDialog(final Spielbegegnung spielbegegnung, final Saison saison, final ImageView ivResultScorer, final TextView tvResultHeim, final TextView tvResultGast) {

        // A transparent window background means only the dialog layout's own shapes are drawn.
        final Dialog dialog = new Dialog(this.getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_torschuetzen);

        final Button addNewScorerHeimButton = (Button) dialog.findViewById(R.id.addNewScorerHeim);
        final Button addNewScorerGastButton = (Button) dialog.findViewById(R.id.addNewScorerGast);

        final EditText etHeimScorer = (EditText) dialog.findViewById(R.id.etNewScorerHeim);
        final EditText etGastScorer = (EditText) dialog.findViewById(R.id.etNewScorerGast);

        // Both teams are looked up by season id and the match's team numbers; the strings below
        // join each team's members with commas for the two header labels.
        final Team heimTeam = DataHolder.getTeamBySaisonIdAndTeamNumber(saison.getId(), spielbegegnung.getHeimTeamNumber());
        final Team gastTeam = DataHolder.getTeamBySaisonIdAndTeamNumber(saison.getId(), spielbegegnung.getGastTeamNumber());

        final String heimTeamString = DataHolder.getTeamStringByTeam(heimTeam, ",");
        final String gastTeamString = DataHolder.getTeamStringByTeam(gastTeam, ",");

        final TextView tvHeimName = (TextView) dialog.findViewById(R.id.dialog_torschuetzen_heim_team_name);
        final TextView tvGastName = (TextView) dialog.findViewById(R.id.dialog_torschuetzen_gast_team_name);

        tvHeimName.setText(heimTeamString);
        tvGastName.setText(gastTeamString);

        final LinearLayout llTorschuetzenHeim = (LinearLayout) dialog.findViewById(R.id.llCurrentTorschuetzenHeim);
        final LinearLayout llTorschuetzenGast = (LinearLayout) dialog.findViewById(R.id.llCurrentTorschuetzenGast);

        addNewScorerHeimButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The name is trimmed, so input made only of spaces counts as empty and
                // surrounding spaces cannot slip past the duplicate check.
                final String name = etHeimScorer.getText().toString().trim();

                if(name.isEmpty()) {

                    showToast(getString(R.string.provide_scorer_name));
                    return;

                }

                // Compares the name tag of every existing home row with the new name, ignoring
                // case, so "Ronaldo" and "ronaldo " count as the same name and the entry is
                // refused.
                for(int i=0; i<llTorschuetzenHeim.getChildCount(); i++) {

                    final LinearLayout scorerChild = (LinearLayout) llTorschuetzenHeim.getChildAt(i);

                    final String tName = ((String) scorerChild.getTag(R.string.tag_torschuetzen_name)).trim();

                    if(tName.toUpperCase().equals(name.trim().toUpperCase())) {

                        showToast(getString(R.string.scorer_name_already_exists));
                        return;

                    }

                }

                // A new scorer starts with one goal and id -1, meaning no season scorer exists
                // yet; the OK handler turns every row with id -1 into a new SaisonTorschuetze.
                final View tvTorschuetze = createTorschuetzenEintragView(name, 1, -1);

                // Index 0 places the newest scorer at the top of the home list.
                llTorschuetzenHeim.addView(tvTorschuetze, 0);

                // Clears the input so the next name can be typed right away.
                etHeimScorer.setText("");

            }

        });



        // Mirrors the home handler for the away list. Only the team's own list is checked, so the
        // same name may appear once on each side.
        addNewScorerGastButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                final String name = etGastScorer.getText().toString().trim();

                if(name.isEmpty()) {

                    showToast(getString(R.string.provide_scorer_name));
                    return;

                }

                // Same case-insensitive duplicate check, here against the away rows only.
                for(int i=0; i<llTorschuetzenGast.getChildCount(); i++) {

                    final LinearLayout scorerChild = (LinearLayout) llTorschuetzenGast.getChildAt(i);

                    final String tName = ((String) scorerChild.getTag(R.string.tag_torschuetzen_name)).trim();

                    if(tName.toUpperCase().equals(name.trim().toUpperCase())) {

                        showToast(getString(R.string.scorer_name_already_exists));
                        return;

                    }

                }

                // New away scorer, again with one goal and id -1 until the OK handler attaches a
                // new season scorer object.
                final View tvTorschuetze = createTorschuetzenEintragView(name, 1, -1);

                llTorschuetzenGast.addView(tvTorschuetze, 0);

                etGastScorer.setText("");

            }

        });

        // Collects the season scorer ids already shown with a goal count, so the loops further
        // down do not add the same scorer a second time with zero goals.
        final List<Integer> alreadyUsedSaisonTorschuetzenIds = new ArrayList<Integer>();
        // Pending lists stored by an earlier OK on this row. The OK handler sets both tags
        // together, so normally either both exist or neither does.
        final List<TorschuetzenEintrag> tempHeimTorschuetzenEintraege = (List<TorschuetzenEintrag>) ivResultScorer.getTag(R.string.tag_heim_torschuetzen_id);
        final List<TorschuetzenEintrag> tempGastTorschuetzenEintraege = (List<TorschuetzenEintrag>) ivResultScorer.getTag(R.string.tag_gast_torschuetzen_id);

        // Without temporary entries, show the saved entries of the Spielbegegnung
        if (tempHeimTorschuetzenEintraege == null || tempGastTorschuetzenEintraege == null) {

            // Saved entries of the match; the scorer's team number decides which column each one
            // goes into.
            final List<TorschuetzenEintrag> eintraege = spielbegegnung.getTorschuetzenEintraege();

            if (eintraege != null) {

                for (TorschuetzenEintrag torschuetzenEintrag : eintraege) {

                    // Resolves the season scorer from the entry's id; its id is marked as used
                    // before the team check below.
                    final SaisonTorschuetze torschuetze = DataHolder.getSaisonTorschuetze(saison, torschuetzenEintrag.getSaisonTorschuetzeId());
                    alreadyUsedSaisonTorschuetzenIds.add(torschuetze.getId());

                    if (spielbegegnung.getHeimTeamNumber() == torschuetze.getTeamNumber()) {

                        llTorschuetzenHeim.addView(createTorschuetzenEintragView(torschuetze.getName(), torschuetzenEintrag.getTore(), torschuetze.getId()));

                    } else if (spielbegegnung.getGastTeamNumber() == torschuetze.getTeamNumber()) {

                        llTorschuetzenGast.addView(createTorschuetzenEintragView(torschuetze.getName(), torschuetzenEintrag.getTore(), torschuetze.getId()));

                    } else {

                        // An entry whose scorer belongs to neither team is only logged and not
                        // shown, but its id stays in the used list, so it is not offered with zero
                        // goals either.
                        Log.e(TAG, "saisonTorschuetze is not assigned to heim or gast teamnumber");

                    }

                }

            }

        } else {

            // Rebuilds the home rows from the pending entries in their stored order.
            for (TorschuetzenEintrag torschuetzenEintrag : tempHeimTorschuetzenEintraege) {

                SaisonTorschuetze tempTorschuetze;

                // Id -1 marks a scorer created in an earlier dialog. Its object was attached by
                // the OK handler, its id is also -1, so the rebuilt row keeps -1 and is created as
                // new again on the next OK; it is not added to the used ids.
                if(torschuetzenEintrag.getSaisonTorschuetzeId() == -1) {

                    tempTorschuetze = torschuetzenEintrag.getSaisonTorschuetze();

                } else {

                    tempTorschuetze = DataHolder.getSaisonTorschuetze(saison, torschuetzenEintrag.getSaisonTorschuetzeId());
                    alreadyUsedSaisonTorschuetzenIds.add(tempTorschuetze.getId());

                }

                llTorschuetzenHeim.addView(createTorschuetzenEintragView(tempTorschuetze.getName(), torschuetzenEintrag.getTore(), tempTorschuetze.getId()));

            }

            // Same rebuild for the pending away entries.
            for (TorschuetzenEintrag torschuetzenEintrag : tempGastTorschuetzenEintraege) {

                SaisonTorschuetze tempTorschuetze;

                if(torschuetzenEintrag.getSaisonTorschuetzeId() == -1) {

                    tempTorschuetze = torschuetzenEintrag.getSaisonTorschuetze();

                } else {

                    tempTorschuetze = DataHolder.getSaisonTorschuetze(saison, torschuetzenEintrag.getSaisonTorschuetzeId());
                    alreadyUsedSaisonTorschuetzenIds.add(tempTorschuetze.getId());

                }

                llTorschuetzenGast.addView(createTorschuetzenEintragView(tempTorschuetze.getName(), torschuetzenEintrag.getTore(), tempTorschuetze.getId()));

            }

        }

        // All season scorers of each team. If DataHolder returns null for a team, no zero-goal
        // rows are added for it.
        final List<SaisonTorschuetze> heimSaisonTorschuetzen = DataHolder.getSaisonTorschuetzenForTeamnumber(saison, spielbegegnung.getHeimTeamNumber());
        final List<SaisonTorschuetze> gastSaisonTorschuetzen = DataHolder.getSaisonTorschuetzenForTeamnumber(saison, spielbegegnung.getGastTeamNumber());

        if(heimSaisonTorschuetzen != null) {

            // Goes backwards so that remove(i) does not shift the indexes still to be visited.
            for(int i=heimSaisonTorschuetzen.size()-1; i>=0; i--) {

                if(alreadyUsedSaisonTorschuetzenIds.contains(heimSaisonTorschuetzen.get(i).getId())) {

                    heimSaisonTorschuetzen.remove(i);

                }

            }

            // The remaining scorers are offered with zero goals; tapping one adds its first goal.
            for(SaisonTorschuetze tempSaisonTorschuetze : heimSaisonTorschuetzen) {

                llTorschuetzenHeim.addView(createTorschuetzenEintragView(tempSaisonTorschuetze.getName(), 0, tempSaisonTorschuetze.getId()));

            }

        }

        if(gastSaisonTorschuetzen != null) {

            for(int i=gastSaisonTorschuetzen.size()-1; i>=0; i--) {

                if(alreadyUsedSaisonTorschuetzenIds.contains(gastSaisonTorschuetzen.get(i).getId())) {

                    gastSaisonTorschuetzen.remove(i);

                }

            }

            for(SaisonTorschuetze tempSaisonTorschuetze : gastSaisonTorschuetzen) {

                llTorschuetzenGast.addView(createTorschuetzenEintragView(tempSaisonTorschuetze.getName(), 0, tempSaisonTorschuetze.getId()));

            }

        }

        final Button ok = (Button) dialog.findViewById(R.id.btn_torschuetzen_ok);
        final Button cancel = (Button) dialog.findViewById(R.id.btn_torschuetzen_cancel);

        // Turns the rows of both columns into entry lists, stores them as tags on the row's scorer
        // image and dismisses the dialog; nothing is sent to the server here.
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Read and save current entries to lists
                final List<TorschuetzenEintrag> heimTorschuetzenEintraege = new ArrayList<TorschuetzenEintrag>();
                final List<TorschuetzenEintrag> gastTorschuetzenEintraege = new ArrayList<TorschuetzenEintrag>();

                // Each row comes from createTorschuetzenEintragView: child 0 is the image, child 1
                // the name, child 2 the strip of goal icons. The icon count is the goal count, and
                // rows with zero goals are left out.
                for(int i=0; i<llTorschuetzenHeim.getChildCount(); i++) {

                    final LinearLayout llScorer = (LinearLayout) llTorschuetzenHeim.getChildAt(i);
                    final LinearLayout llGoals = (LinearLayout) llScorer.getChildAt(2);

                    if(llGoals.getChildCount() > 0) {

                        // The id was stored as an int tag in createTorschuetzenEintragView; the
                        // cast unboxes it.
                        final int saison_torschuetzen_id = (int) llScorer.getTag(R.string.tag_saison_torschuetzen_id);
                        // Example: a row with three football icons and id 12 becomes an entry with
                        // id 12, three goals and this match's id.
                        final TorschuetzenEintrag torschuetzenEintrag = new TorschuetzenEintrag(saison_torschuetzen_id, llGoals.getChildCount(), spielbegegnung.getId());

                        if(saison_torschuetzen_id == -1) {

                            // Create a new SaisonTorschuetze Object if it doesn't exist yet
                            final TextView tvName = (TextView) llScorer.getChildAt(1);
                            final String name = tvName.getText().toString().trim();

                            // The new scorer gets id -1, this season's id and the home team
                            // number, so it appears on the home side when the dialog opens again.
                            final SaisonTorschuetze newSaisonTorschuetze = new SaisonTorschuetze(-1, saison.getId(), name, spielbegegnung.getHeimTeamNumber());
                            torschuetzenEintrag.setSaisonTorschuetze(newSaisonTorschuetze);

                        }

                        heimTorschuetzenEintraege.add(torschuetzenEintrag);

                    }

                }

                for(int i=0; i<llTorschuetzenGast.getChildCount(); i++) {

                    final LinearLayout llScorer = (LinearLayout) llTorschuetzenGast.getChildAt(i);
                    final LinearLayout llGoals = (LinearLayout) llScorer.getChildAt(2);

                    if(llGoals.getChildCount() > 0) {

                        final int saison_torschuetzen_id = (int) llScorer.getTag(R.string.tag_saison_torschuetzen_id);
                        // Away rows are turned into entries the same way, with the away team
                        // number for new scorers.
                        final TorschuetzenEintrag torschuetzenEintrag = new TorschuetzenEintrag(saison_torschuetzen_id, llGoals.getChildCount(), spielbegegnung.getId());

                        if(saison_torschuetzen_id == -1) {

                            // Create a new SaisonTorschuetze Object if it doesn't exist yet
                            final TextView tvName = (TextView) llScorer.getChildAt(1);
                            final String name = tvName.getText().toString().trim();

                            final SaisonTorschuetze newSaisonTorschuetze = new SaisonTorschuetze(-1, saison.getId(), name, spielbegegnung.getGastTeamNumber());
                            torschuetzenEintrag.setSaisonTorschuetze(newSaisonTorschuetze);

                        }

                        gastTorschuetzenEintraege.add(torschuetzenEintrag);

                    }

                }

                // Save torschuetze lists to image tags
                ivResultScorer.setTag(R.string.tag_heim_torschuetzen_id, heimTorschuetzenEintraege);
                ivResultScorer.setTag(R.string.tag_gast_torschuetzen_id, gastTorschuetzenEintraege);

                // Fills the boxes only while both still show "-", so scores picked with the number
                // picker are never overwritten. Example: home rows with 2 and 1 goals and one away
                // row with 1 goal give 3 and 1.
                if(tvResultHeim.getText().toString().trim().equals("-") && tvResultGast.getText().toString().trim().equals("-")) {

                    final int heimGoals = DataHolder.getGoalsByTorschuetzenEintraege(heimTorschuetzenEintraege);
                    final int gastGoals = DataHolder.getGoalsByTorschuetzenEintraege(gastTorschuetzenEintraege);

                    // Appending "" turns the int into the text shown in the box.
                    tvResultHeim.setText(heimGoals+"");
                    tvResultGast.setText(gastGoals+"");

                }

                dialog.dismiss();

            }

        });

        // Cancel closes the dialog and leaves the tags on the image as they were, so the earlier
        // pending lists remain.
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

    }

    /**
     * Lets the user pick a score from 0 to 100 for one result box. OK writes the value as text
     * into tvResult and Cancel leaves the box unchanged.
     */
    public void showNumberPickerDialog(final TextView tvResult) {

        final Dialog dialog = new Dialog(this.getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.number_picker_dialog);

        final Button button1 = (Button) dialog.findViewById(R.id.button1);
        final Button button2 = (Button) dialog.findViewById(R.id.button2);
        final NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.numberPicker1);

        numberPicker.setFocusableInTouchMode(true);

        // Turns the picker text white with the reflection helper below; its boolean result is not
        // checked here.
        Tab1Fragment.setNumberPickerTextColor(numberPicker, getResources().getColor(R.color.white));

        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(0);
        // With wrapping on, scrolling past 100 continues at 0 and the other way round.
        numberPicker.setWrapSelectorWheel(true);

        try {

            // Preselects the current score. While the box shows "-", parsing throws and the picker
            // keeps its initial value.
            numberPicker.setValue(Integer.parseInt(tvResult.getText().toString()));

        } catch (NumberFormatException e) {

            // Do not set value

        }

        // button1 confirms and writes the chosen number into the result box.
        button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                tvResult.setText(String.valueOf(numberPicker.getValue()));

                dialog.dismiss();

            }

        });

        // button2 closes the dialog without touching the box.
        button2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

    }

    /**
     * Builds one scorer row for the dialog: a target image, the name and a horizontal strip with
     * one football icon per goal. The scorer id (-1 for a new one) and the name are kept as tags.
     * The OK handler reads child 1 as the name and child 2 as the strip, so the order of the
     * addView calls matters.
     */
    private View createTorschuetzenEintragView(final String name, final int tore, final int saison_torschuetzen_id) {

        final LinearLayout llTemp = new LinearLayout(getActivity());
        llTemp.setOrientation(LinearLayout.HORIZONTAL);
        llTemp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Resource ids serve as tag keys, so several values can sit on the same view without
        // clashing.
        llTemp.setTag(R.string.tag_saison_torschuetzen_id, saison_torschuetzen_id);
        llTemp.setTag(R.string.tag_torschuetzen_name, name);

        // ScorerImage
        final ImageView scorerImage = new ImageView(getActivity());
        final int imageHeight = (int) getResources().getDimension(R.dimen.scorer_image_height);
        final int imageWidth = (int) getResources().getDimension(R.dimen.scorer_image_width);

        final LinearLayout.LayoutParams scorerImageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        scorerImageParams.gravity = Gravity.CENTER_VERTICAL;

        scorerImage.setLayoutParams(scorerImageParams);
        // Padding is in raw pixels, while the size comes from dimension resources.
        scorerImage.setPadding(8, 2, 8, 2);
        scorerImage.setScaleType(ScaleType.FIT_CENTER);
        scorerImage.setBackgroundResource(R.drawable.dartsboard);

        llTemp.addView(scorerImage);

        // ScorerName
        final TextView tvScorerName = new TextView(getActivity());
        final LinearLayout.LayoutParams tvTorschuetzenParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTorschuetzenParams.gravity = Gravity.CENTER_VERTICAL;

        tvScorerName.setLayoutParams(tvTorschuetzenParams);
        tvScorerName.setText(name);
        tvScorerName.setTextColor(getResources().getColor(R.color.white));
        tvScorerName.setTextSize(20);

        llTemp.addView(tvScorerName);

        // Goals
        final LinearLayout llGoals = new LinearLayout(getActivity());
        llGoals.setOrientation(LinearLayout.HORIZONTAL);
        llGoals.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        llGoals.setPadding(10, 0, 0, 0);
        llGoals.setTag(R.string.tag_gast_torschuetzen_id, "1337");

        // Creates tore goal icons up front; with tore 0 the strip starts empty.
        for(int i=0; i<tore; i++) {

            this.addGoalToLinearLayout(llGoals);

        }

        llTemp.addView(llGoals);

        // A tap on the name or the image adds one goal; a tap on any goal icon removes one, as set
        // up in addGoalToLinearLayout.
        final OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                addGoalToLinearLayout(llGoals);

            }

        };

        // Set up new goal adding
        tvScorerName.setOnClickListener(clickListener);
        scorerImage.setOnClickListener(clickListener);

        return llTemp;

    }

    /**
     * Appends one football icon to the strip. The strip's child count is the goal count that the
     * OK handler reads.
     */
    private void addGoalToLinearLayout(final LinearLayout llGoals) {

        final ImageView goalView = new ImageView(getActivity());
        // pxFromDp turns 25 dp into pixels, so the icon size follows the screen density.
        final LinearLayout.LayoutParams goalViewParams = new LinearLayout.LayoutParams((int) DataHolder.pxFromDp(getActivity(), 25), (int) DataHolder.pxFromDp(getActivity(), 25));

        goalViewParams.gravity = Gravity.CENTER_VERTICAL;

        goalView.setLayoutParams(goalViewParams);
        goalView.setPadding(-5, 2, 7, 2);
        goalView.setScaleType(ScaleType.FIT_CENTER);
        goalView.setBackgroundResource(R.drawable.football);

        // Clicking a goal removes the last goal
        goalView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Removes the last icon, not necessarily the one tapped, so the count drops by
                // exactly one; the check skips removal when the strip has no children.
                if(llGoals.getChildCount() > 0) {

                    llGoals.removeViewAt(llGoals.getChildCount()-1);

                }

            }

        });

        llGoals.addView(goalView);

    }

    /**
     * Colors the wheel's private paint field mSelectorWheelPaint, read through reflection, and the
     * picker's EditText child. Returns true after the first EditText child is handled, and false
     * when there is no such child or when one of the caught reflection exceptions occurs, which is
     * then logged.
     */
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color)
    {

        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText){
                try{
                    // The field is looked up on the picker's runtime class; a subclass without its
                    // own declaration of that field raises NoSuchFieldException, which is caught
                    // below.
                    Field selectorWheelPaintField = numberPicker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");
                    // Needed because the field is private; without it get would throw
                    // IllegalAccessException.
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    ((EditText)child).setEnabled(false);
                    ((EditText) child).setSelected(false);
                    // Redraws the picker so the new paint color is used.
                    numberPicker.invalidate();
                    return true;
                }
                catch(NoSuchFieldException e){
                    Log.e("Tab1Fragment", "NoSuchFieldException: " + e.getMessage(), e);
                }
                catch(IllegalAccessException e){
                    Log.e("Tab1Fragment", "IllegalAccessException: " + e.getMessage(), e);
                }
                catch(IllegalArgumentException e){
                    Log.e("Tab1Fragment", "IllegalArguementException: " + e.getMessage(), e);
                }
            }
        }
        return false;
    }

    /**
     * Picks the first match day in list order with completed 0 and started 1. If there is none, it
     * falls back to the last day in the list; with an empty list, get(size-1) throws an
     * IndexOutOfBoundsException.
     */
    private Spieltag getActualSpieltag(final Saison saison) {

        // Search for active Spieltag
        Spieltag actualSpieltag = null;

        for(Spieltag spieltag : saison.getSpieltage()) {

            if(spieltag.getCompleted() == 0 && spieltag.getStarted() == 1) {

                actualSpieltag = spieltag;
                break;

            }

        }

        // If no actual Spieltag is found, use the last one
        if(actualSpieltag == null) {

            actualSpieltag = saison.getSpieltage().get(saison.getSpieltage().size()-1);

        }

        return actualSpieltag;

    }

    /**
     * Linear search over the list; an id that is not found ends in an IllegalStateException rather
     * than null.
     */
    private String getUsernameByUserid(int id, List<User> userList) {

        for(User user : userList) {

            if(user.getId() == id) {

                return user.getUsername();

            }

        }

        throw new IllegalStateException("Userid wasn't found in Userlist!");

    }

    /**
     * Finds the team by team number and formats its members with the given separator; a number
     * that is not found throws IllegalStateException.
     */
    private String getTeamString(int teamNumber, List<Team> teamList, String separator) {

        for(Team team : teamList) {

            if(team.getTeamNumber() == teamNumber) {

                return DataHolder.getTeamStringByTeam(team, separator);

            }

        }

        throw new IllegalStateException("teamid wasn't found in teamlist!");

    }

    /**
     * Clears the table and rebuilds it for the given season: the match day header, one row per
     * match through addRow and, for an odd number of teams, a hint naming a team without a match.
     */
    private void updateViewBySaison(final Saison actualSaison) {

        // Debug output showing whether a null season reached this point.
        Log.d("getActualSaison", "saison==null?: "+(actualSaison == null));

        // Current spieltag
        final Spieltag actualSpieltag = this.getActualSpieltag(actualSaison);

        final TableLayout tl1 = (TableLayout) this.v.findViewById(R.id.tab1_Tl_1);
        // Removing all rows first keeps repeated refreshes from duplicating rows.
        tl1.removeAllViews();

        final TextView tvTab1Spieltag = (TextView) this.v.findViewById(R.id.tvTab1Spieltag);
        final String spieltag = this.getResources().getString(R.string.tab1_Spieltag);

        // Header text is the resource label, one space and the match day number, for example label
        // plus " 3".
        tvTab1Spieltag.setText(spieltag+" "+String.valueOf(actualSpieltag.getSpieltagNumber()));

        for(Spielbegegnung spielbegegnung : actualSpieltag.getSpielbegegnungen()) {

            // User id from the stored account; currTeam is null when the user has no team in this
            // season, which leaves only the creator rule below.
            final int currUserId = DataHolder.getAccount(this.getActivity()).getUserId();
            final Team currTeam = DataHolder.getTeamFromAllTeamsByUserId(actualSaison.getTeams(), currUserId);

            final Team heimTeam = DataHolder.getTeamByTeamNumber(actualSaison.getTeams(), spielbegegnung.getHeimTeamNumber());
            final Team gastTeam = DataHolder.getTeamByTeamNumber(actualSaison.getTeams(), spielbegegnung.getGastTeamNumber());

            // Editable if the user's team plays this match and it is not completed, or if the user
            // created the season and the season is not completed. Example: the creator can still
            // edit a completed match while the season runs, but a player cannot.
            final boolean editable = (currTeam != null && (currTeam.getTeamNumber() == spielbegegnung.getHeimTeamNumber() || currTeam.getTeamNumber() == spielbegegnung.getGastTeamNumber()) && spielbegegnung.getCompleted() == 0) || (currUserId == actualSaison.getCreatorId() && actualSaison.getCompleted() == 0);

            final int heimTore = spielbegegnung.getToreHeim();
            final int gastTore = spielbegegnung.getToreGast();
            final int buttonVisibility;
            final int buttonImageId;

            // Editable completed matches show the closed picture and open ones the result picture.
            // Non-editable rows get INVISIBLE, which hides the button but keeps its space so the
            // columns stay aligned.
            if(editable) {

                if(spielbegegnung.getCompleted() == 1) {

                    buttonVisibility = View.VISIBLE;
                    buttonImageId = R.drawable.closed_picture;

                } else {

                    buttonVisibility = View.VISIBLE;
                    buttonImageId = R.drawable.logo_selector_ergebnis;

                }

            } else {

                buttonVisibility = View.INVISIBLE;
                buttonImageId = R.drawable.logo_selector_ergebnis;

            }

            // Entry user name, finish date and the edited flag feed the small info line that
            // addRow adds under the match row.
            final String entryUsername = DataHolder.getUsernameById(spielbegegnung.getEntryUserId(), this.getActivity());
            final boolean edited = spielbegegnung.getEdited() == 1;

            this.addRow(editable, heimTeam, gastTeam, heimTore, gastTore, buttonVisibility, buttonImageId, spielbegegnung.getId(), entryUsername, spielbegegnung.getFinishDate(), edited, spielbegegnung, actualSaison);

        }

        // With an odd number of teams one team has no opponent on a match day; for example 5 teams
        // give 2 matches and leave one team out.
        if(actualSaison.getTeams().size() % 2 != 0) {

            // Search for Spielfreien Team
            for(Team team : actualSaison.getTeams()) {

                boolean isAssigned = false;

                // A team counts as assigned if it is home or away in any match of this day.
                for(Spielbegegnung spielbegegnung : actualSpieltag.getSpielbegegnungen()) {

                    if(spielbegegnung.getHeimTeamNumber() == team.getTeamNumber() || spielbegegnung.getGastTeamNumber() == team.getTeamNumber()) {

                        isAssigned = true;

                    }

                }

                if(!isAssigned) {

                    final TextView tvHint = new TextView(this.getActivity());
                    final String teamName = DataHolder.getTeamStringByTeam(team, ", ");
                    // The "Team " prefix is used only for teams with more than one member.
                    final String hint = (team.getTeamTeilnehmer().size()>1 ? "Team " : "")+teamName+" "+this.getResources().getString(R.string.tab1_hint_spielfrei);

                    tvHint.setText(hint);
                    tvHint.setTextColor(getResources().getColor(R.color.white));
                    tvHint.setTypeface(null, Typeface.ITALIC);

                    // Add textview to row
                    final TableRow tr = new TableRow(this.getActivity());
                    tr.setGravity(Gravity.CENTER_HORIZONTAL);
                    tr.addView(tvHint);

                    // Add row to current tab layout
                    tl1.addView(tr);

                    // Only the first unassigned team is shown
                    break;

                }

            }


        }

    }

    /**
     * Appends one match row to the table and, when both entry user and finish date exist, an info
     * row under it. Column weights: padding 0.1, teams 0.255 each, separators 0.05, results 0.07
     * each, scorer image 0.02, result button 0.05 and closing padding 0.1. Only editable rows get
     * clickable result boxes.
     */
    private void addRow(final boolean editable, final Team heimTeam, final Team gastTeam, final int heimTore, final int gastTore, final int buttonVisibility, final int buttonImageId, int spielbegegnungId, final String entryUsername, final String finishDate, final boolean edited, final Spielbegegnung spielbegegnung, final Saison saison) {

        final TableRow tr = new TableRow(this.getActivity());
        tr.setGravity(Gravity.CENTER_VERTICAL);

        // Padding
        final TextView paddingView = new TextView(this.getActivity());
        paddingView.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f));
        tr.addView(paddingView);

        // TeamBox 1
        final TeamTextView tvTeamBox1 = new TeamTextView(this.getActivity(), heimTeam);
        tvTeamBox1.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_black));
        tvTeamBox1.setText(DataHolder.getTeamStringByTeam(heimTeam, "\n"));
        tvTeamBox1.setTypeface(Typeface.DEFAULT_BOLD);
        tvTeamBox1.setTextSize(14);
        tvTeamBox1.setGravity(Gravity.LEFT);
        tvTeamBox1.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.255f));
        tr.addView(tvTeamBox1);

        // TrennBox
        final TextView tvTrennBox = new TextView(this.getActivity());
        tvTrennBox.setText("-");
        tvTrennBox.setTypeface(Typeface.DEFAULT_BOLD);
        tvTrennBox.setTextSize(14);
        tvTrennBox.setGravity(Gravity.CENTER);
        tvTrennBox.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.05f));
        tr.addView(tvTrennBox);

        // TeamBox 2
        final TeamTextView tvTeamBox2 = new TeamTextView(this.getActivity(), gastTeam);
        tvTeamBox2.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_black));
        tvTeamBox2.setText(DataHolder.getTeamStringByTeam(gastTeam, "\n"));
        tvTeamBox2.setTypeface(Typeface.DEFAULT_BOLD);
        tvTeamBox2.setTextSize(14);
        tvTeamBox2.setGravity(Gravity.LEFT);
        tvTeamBox2.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.255f));
        tr.addView(tvTeamBox2);

        // The value -1 means no goals were entered. The home text is the number unless both values
        // are -1, and the away text is the number unless it is -1; for example -1 and -1 give "-"
        // and "-", 2 and 1 give "2" and "1". The scorer dialog checks for these "-" texts.
        final String heimToreText = (heimTore != -1 || gastTore != -1 ? String.valueOf(heimTore) : "-");
        final String gastToreText = (gastTore != -1 ? String.valueOf(gastTore) : "-");

        // ResultHeim
        final TextView tvResultHeim = new TextView(this.getActivity());
        tvResultHeim.setText(heimToreText);
        tvResultHeim.setTypeface(Typeface.DEFAULT_BOLD);
        tvResultHeim.setTextSize(14);
        tvResultHeim.setGravity(Gravity.CENTER);
        tvResultHeim.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.07f));

        // Only editable rows get a bordered result box that opens the number picker.
        if(editable) {

            // Result box
            tvResultHeim.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    final TextView tvResultHeim = (TextView) v;
                    showNumberPickerDialog(tvResultHeim);

                }

            });

            tvResultHeim.setBackgroundResource(R.drawable.result_border);

        }

        tr.addView(tvResultHeim);

        // TrennBox
        final TextView tvTrennResult = new TextView(this.getActivity());
        tvTrennResult.setText(":");
        tvTrennResult.setTypeface(Typeface.DEFAULT_BOLD);
        tvTrennResult.setTextSize(14);
        tvTrennResult.setGravity(Gravity.CENTER);
        tvTrennResult.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.05f));
        tr.addView(tvTrennResult);

        // ResultGast
        final TextView tvResultGast = new TextView(this.getActivity());
        tvResultGast.setText(gastToreText);
        tvResultGast.setTypeface(Typeface.DEFAULT_BOLD);
        tvResultGast.setTextSize(14);
        tvResultGast.setGravity(Gravity.CENTER);
        tvResultGast.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.07f));

        if(editable) {

            // Result box
            tvResultGast.setBackgroundResource(R.drawable.result_border);

            tvResultGast.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    final TextView tvResultGast = (TextView) v;
                    showNumberPickerDialog(tvResultGast);

                }

            });

        }

        tr.addView(tvResultGast);

        // ScorerImage
        final ImageView scorerImage = new ImageView(this.getActivity());
        final int imageHeight = (int) this.getResources().getDimension(R.dimen.scorer_image_height);
        final int imageWidth = (int) this.getResources().getDimension(R.dimen.scorer_image_width);

        // TableRow.LayoutParams extends LinearLayout.LayoutParams, so gravity and the left margin
        // can be set through that type.
        final LinearLayout.LayoutParams scorerImageParams = new TableRow.LayoutParams(imageWidth, imageHeight, 0.02f);
        scorerImageParams.gravity = Gravity.CENTER_VERTICAL;
        scorerImageParams.leftMargin = (int) DataHolder.pxFromDp(this.getActivity(), 5);

        scorerImage.setLayoutParams(scorerImageParams);
        scorerImage.setPadding(8, 2, 8, 2);
        scorerImage.setScaleType(ScaleType.FIT_CENTER);
        scorerImage.setBackgroundResource(R.drawable.logo_selector_dartsboard);

        tr.addView(scorerImage);

        // Passes the row's own image and result boxes, so the dialog reads and writes this row's
        // tags and scores only.
        scorerImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                showScorerDialog(spielbegegnung, saison, scorerImage, tvResultHeim, tvResultGast);

            }

        });

        // ResultButton
        final MyResultImageButton resultButton = new MyResultImageButton(this.getActivity(), spielbegegnungId, tvResultHeim, tvResultGast);
        // The button gets the match id and both result boxes; its click handler reads the scores
        // through it.
        resultButton.setVisibility(buttonVisibility);
        resultButton.setImageResource(buttonImageId);
        resultButton.setPadding(0, 0, 0, 3);
        resultButton.setScaleType(ScaleType.FIT_CENTER);

        final int buttonHeight = (int) this.getResources().getDimension(R.dimen.result_state_height);
        final int buttonWidth = (int) this.getResources().getDimension(R.dimen.result_state_width);

        final TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(buttonWidth, buttonHeight, 0.05f);
        buttonParams.gravity = Gravity.CENTER;
        resultButton.setLayoutParams(buttonParams);
        resultButton.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {

                // Any IllegalStateException thrown in the try block below is shown as a
                // wrong-result-format toast instead of ending the app.
                final MyResultImageButton resultButton = (MyResultImageButton) v;

                try {

                    // Stored before the confirmation, so autoLoginSuccess can send exactly this
                    // result again after a re-login.
                    lastSpielbegegnungId = resultButton.getSpielbegegnungId();
                    lastHeimTore = resultButton.getHeimTore();
                    lastGastTore = resultButton.getGastTore();

                    final List<TorschuetzenEintrag> torschuetzenEintraege = new ArrayList<TorschuetzenEintrag>();

                    // Pending lists from the scorer dialog. If it was never confirmed for this row
                    // both are null, and "[]" is sent.
                    final List<TorschuetzenEintrag> tempHeimTorschuetzenEintraege = (List<TorschuetzenEintrag>) scorerImage.getTag(R.string.tag_heim_torschuetzen_id);
                    final List<TorschuetzenEintrag> tempGastTorschuetzenEintraege = (List<TorschuetzenEintrag>) scorerImage.getTag(R.string.tag_gast_torschuetzen_id);

                    if (tempHeimTorschuetzenEintraege != null) {

                        torschuetzenEintraege.addAll(tempHeimTorschuetzenEintraege);

                    }

                    if (tempGastTorschuetzenEintraege != null) {

                        torschuetzenEintraege.addAll(tempGastTorschuetzenEintraege);

                    }

                    // Convert scorerlist to json string
                    final Gson gson = new Gson();
                    // Home entries come first, then away entries; the same JSON is remembered for
                    // a repeat after re-login.
                    final String json = gson.toJson(torschuetzenEintraege);
                    lastTorschuetzenEintraege = json;

                    // Confirmation text such as " 3:1(A & B:C)", with each team's members joined
                    // by " & ".
                    final String resultString = " " + lastHeimTore + ":" + lastGastTore + "(" + DataHolder.getTeamStringByTeam(heimTeam, " & ") + ":" + DataHolder.getTeamStringByTeam(gastTeam, " & ") + ")";
                    final YesNoDialog ynDialog = new YesNoDialog(getActivity(), getResources().getString(R.string.yes_no_dialog_entry_result_header), getResources().getString(R.string.yes_no_dialog_entry_result_subtext) + resultString);
                    ynDialog.setYesOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The command is only created after "yes"; passing this fragment makes
                            // it the result callback.
                            final SendResultAsyncCommand sendResultAsyncCommand = new SendResultAsyncCommand(getActivity(), Tab1Fragment.this);
                            // Order of arguments: match id, home goals, away goals, scorer JSON;
                            // autoLoginSuccess repeats the same order.
                            sendResultAsyncCommand.execute(String.valueOf(lastSpielbegegnungId), String.valueOf(lastHeimTore), String.valueOf(lastGastTore), json);

                            ynDialog.dismiss();

                        }

                    });

                    ynDialog.show();

                } catch (IllegalStateException e) {

                    showToast(getResources().getString(R.string.tab1_wrong_result_format));

                }

            }

        });

        tr.addView(resultButton);

        final TextView paddingView2 = new TextView(this.getActivity());
        paddingView2.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f));
        tr.addView(paddingView2);

        // Add row to current tab layout
        final TableLayout tl1 = (TableLayout) this.v.findViewById(R.id.tab1_Tl_1);
        tl1.addView(tr);

        // The info row is only shown when both the entry user and the finish date exist.
        if(entryUsername != null && finishDate != null) {

            String parsedEntryDate = "-";

            try {

                // The finish date is parsed with Preferences.DB_DATE_FORMAT; if parsing fails,
                // that part stays "-" and the info line is still shown.
                final Date entryDate = Preferences.DB_DATE_FORMAT.parse(finishDate);
                parsedEntryDate = SPIELBEGEGNUNG_INFO_DATE_FORMAT.format(entryDate);

            } catch (ParseException e) {

                // Do nothing

            }

            String parsedEntryTime = "-";

            try {

                // Parsed again for the time part, with the same fallback to "-".
                final Date entryTime = Preferences.DB_DATE_FORMAT.parse(finishDate);
                parsedEntryTime = SPIELBEGEGNUNG_INFO_TIME_FORMAT.format(entryTime);

            } catch (ParseException e) {

                // Do nothing

            }

            // Result: edited or entered label, a space, the "from" label, the user name, then date
            // and time in parentheses separated by three spaces.
            final StringBuilder info = new StringBuilder();
            
            if(edited) {
            	
            	info.append(this.getResources().getString(R.string.tab3_info_edited));
            	
            } else {
            	
            	info.append(this.getResources().getString(R.string.tab3_info_entried));
            	
            }
            
            info.append(" ");
            info.append(this.getResources().getString(R.string.tab3_info_from));
            info.append(" ");
            info.append(entryUsername);
            info.append(" ");
            info.append("(");
            info.append(parsedEntryDate);
            info.append(" ");
            info.append(" ");
            info.append(" ");
            info.append(parsedEntryTime);
            info.append(")");

            // Add row to current tab layout
            final TableRow editedTr = new TableRow(this.getActivity());
            // The info row is right-aligned under its match row.
            editedTr.setGravity(Gravity.RIGHT);

            // Entry info text
            final TextView tvEdited = new TextView(this.getActivity());
            tvEdited.setText(info.toString());
            tvEdited.setTypeface(Typeface.DEFAULT_BOLD);
            tvEdited.setTextSize(9);
            tvEdited.setGravity(Gravity.RIGHT);
            tvEdited.setPadding(0, 0, 5, 0);

            // Edited entries get their own color; others keep the default text color.
            if(edited) {

                tvEdited.setTextColor(getResources().getColor(R.color.tab3_edited_spielbegegnung_color));

            }

            editedTr.addView(tvEdited);

            // Add row to current tab layout
            tl1.addView(editedTr);

        }

    }

    /**
     * After a saved result, shows a toast, stores the returned whole data through DataHolder and
     * asks the activity to refresh its tabs. The cast requires an AktuelleSaisonActivity as host.
     */
    @Override
    public void resultEntrySuccess(SendResultResponse sendResultResponse) {

        // Result saved successful
        this.showToast(this.getResources().getString(R.string.send_result_success));
        DataHolder.setWholeData(sendResultResponse.getWholedata(), this.getActivity());

        Log.d("COMMUNICATION", "Data saved");

        final AktuelleSaisonActivity currActivity = ((AktuelleSaisonActivity) Tab1Fragment.this.getActivity());
        currActivity.dataWasRefreshed();

    }

    /**
     * All messages in this fragment are long toasts tied to the current activity.
     */
    private void showToast(final String text) {

        Toast.makeText(this.getActivity(), text, Toast.LENGTH_LONG).show();

    }

    /**
     * After an automatic re-login, builds a new Account from the returned user and session id,
     * keeps the reg id and the save flag of the stored account, and stores the account and the
     * returned whole data.
     */
    @Override
    public void autoLoginSuccess(LoginResponse response, String password, AsyncTask command) {

        final User user = response.getWholedata().getUser();

        // Save account
        final Account tempAccount = new Account(-1, user.getId(), user.getUsername(), password, user.getCreateDate(), response.getSessionid(), 1, DataHolder.getAccount(this.getActivity()).getRegId());
        // The save flag is copied from the previously stored account.
        tempAccount.setSaveAccount(DataHolder.getAccount(this.getActivity()).isSaveAccount());

        DataHolder.setAccount(tempAccount, this.getActivity());

        DataHolder.setWholeData(response.getWholedata(), this.getActivity());

        // Only an interrupted SendResultAsyncCommand is repeated, using the remembered match id,
        // scores and scorers.
        if(command instanceof SendResultAsyncCommand) {

            // Save Result
            final SendResultAsyncCommand sendResultAsyncCommand = new SendResultAsyncCommand(this.getActivity(), this);
            sendResultAsyncCommand.execute(String.valueOf(lastSpielbegegnungId), String.valueOf(lastHeimTore), String.valueOf(lastGastTore), lastTorschuetzenEintraege);

        }

    }

    /**
     * Rebuilds the table only when the activity has a current season; with none, the old rows stay
     * as they are.
     */
    @Override
    public void dataWasRefreshed() {

        final Saison tempActualSaison = ((AktuelleSaisonActivity) this.getActivity()).getActualSaison();

        if(tempActualSaison != null) {

            this.updateViewBySaison(tempActualSaison);

        }

    }

    /**
     * Handles the cancel-season image. League id, season number and season id come from the
     * activity's current season, which must exist here. Only the league creator gets the
     * confirmation dialog; everyone else sees a toast.
     */
    @Override
    public void onClick(View v) {

        final int userId = DataHolder.getAccount(this.getActivity()).getUserId();
        final int ligaid = ((AktuelleSaisonActivity) this.getActivity()).getActualSaison().getLigaId();
        final int saisonnumber = ((AktuelleSaisonActivity) this.getActivity()).getActualSaison().getSaisonNumber();
        final int saisonid = ((AktuelleSaisonActivity) this.getActivity()).getActualSaison().getId();

        // The league is looked up by id through DataHolder, and its creator id is compared with
        // the logged-in user.
        if(userId == DataHolder.getLigaById(ligaid, this.getActivity()).getCreatorId()) {

            // Show ja_nein_dialog
            final YesNoDialog dialog = new YesNoDialog(this.getActivity(), this.getResources().getString(R.string.yes_no_dialog_cancel_saison_header), this.getResources().getString(R.string.yes_no_dialog_cancel_saison_subtext));

            dialog.setYesOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    final CancelSaisonAsyncCommand cancelSaisonAsyncCommand = new CancelSaisonAsyncCommand((AktuelleSaisonActivity) Tab1Fragment.this.getActivity());
                    // Order of arguments: league id, season number, season id.
                    cancelSaisonAsyncCommand.execute(String.valueOf(ligaid), String.valueOf(saisonnumber), String.valueOf(saisonid));

                    dialog.dismiss();

                }

            });

            dialog.show();

        } else {

            this.showToast(this.getResources().getString(R.string.tab1_saison_cancel_no_admin));

        }

    }

}
