/*
 * Shows a dialog for starting a new season of the current league: one row per league member, with
 * a toggle to include them and a team number that can be edited. Each row's state is kept in
 * userHashMap, keyed by the same User object the row was built with, so that the row click
 * handlers and the team picker can find it. The start button checks the creator, the participant
 * count and the team count, then closes the dialog and passes the map and the background flag to
 * LigaActivity. The next season number is also computed and shown.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.MyOwnUserLinearLayout;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.User;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StartSaisonFragmentDialog extends DialogFragment {

    /**
     * Set in onCreateView. addUserToView and the teams toggle look up children through it, so it
     * must be assigned before any of them run.
     */
    private View view = null;
    /**
     * Holds one entry for each row that addAllUsersToView adds. The start button reads it and
     * hands it to the activity as the season's participant selection.
     */
    private Map<User, HashMapUser> userHashMap = new HashMap<>();
    /**
     * Starts true, to match the on icon. It is flipped by the background row and passed to
     * starteSaisonButtonClicked.
     */
    private boolean withBackround= true;
    /**
     * Starts false, to match the team labels, which are first INVISIBLE. It only switches their
     * visibility; the team numbers in userHashMap stay set either way.
     */
    private boolean withTeams=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_start_saison_dialog, container);
        // Requesting a window feature has to happen before the dialog's content is set, which is
        // why it sits here, right after inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        // Start Saison Button
        ((Button) view.findViewById(R.id.btn_start_saison)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LigaActivity ligaActivity = (LigaActivity) getActivity();

                int teilnehmerSize=0;

                Set<Integer> teams = new HashSet<>();

                // Counts the active entries and gathers their distinct team numbers. Inactive
                // users count toward neither total.
                for (Map.Entry<User, HashMapUser> entry : userHashMap.entrySet()) {
                    boolean activeInSaison = entry.getValue().isActiveInSaison();
                    if(activeInSaison){
                        teilnehmerSize++;
                        HashMapUser hashMapUser = entry.getValue();
                        teams.add(hashMapUser.getTeamNumber());
                    }
                }

                // Only the league's creator may start a season. Any other account gets a toast and
                // the dialog stays open.
                if(DataHolder.getLigaById(ligaActivity.getLigaid(),ligaActivity).getCreatorId()!= DataHolder.getAccount(ligaActivity).getUserId()){
                    ligaActivity.showToast(getResources().getString(R.string.create_saison_validate_error_not_creator));
                    return;
                }
                if(teilnehmerSize < 2){
                    ligaActivity.showToast(getResources().getString(R.string.create_saison_validate_error_teilnehmer));
                    return;
                }
                // Team numbers are compared only among active users. For example, three active
                // users all set to Team 1 give teams = {1}, so the start is refused even though
                // teilnehmerSize is 3.
                if(teams.size() < 2){
                    ligaActivity.showToast(getResources().getString(R.string.create_saison_validate_error_team_teilnehmer));
                    return;
                }

                // The dialog is dismissed before the activity is told to start, and only after
                // every check has passed.
                dismiss();
                ligaActivity.starteSaisonButtonClicked(userHashMap,withBackround);
            }
        });

        // CancelButton
        ((Button) view.findViewById(R.id.btn_cancel_saison)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // with/without Backround
        final ImageView withBackroundCheckbox = (ImageView) view.findViewById(R.id.iv_with_backround);
        ((LinearLayout) view.findViewById(R.id.ll_with_backround)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withBackround=!withBackround;
                if(withBackround)
                    withBackroundCheckbox.setBackgroundResource(R.drawable.preferences_on_2);
                else
                    withBackroundCheckbox.setBackgroundResource(R.drawable.preferences_off);
            }
        });

        // with/without Teams
        final ImageView withTeamsCheckbox = (ImageView) view.findViewById(R.id.iv_with_teams);
        ((LinearLayout) view.findViewById(R.id.ll_with_teams)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withTeams=!withTeams;
                if(withTeams)
                    withTeamsCheckbox.setBackgroundResource(R.drawable.preferences_on_2);
                else
                    withTeamsCheckbox.setBackgroundResource(R.drawable.preferences_off);

                // Each child of the participant list is a row built by addUserToView. Its last
                // child is the team label, and this loop depends on that order.
                LinearLayout ll_start_saison_teilnehmer = (LinearLayout) view.findViewById(R.id.ll_start_saison_teilnehmer);
                for (int i = 0; i < ll_start_saison_teilnehmer.getChildCount(); i++) {
                    LinearLayout userView = (LinearLayout) ll_start_saison_teilnehmer.getChildAt(i);
                    TextView teamNumberTextField = (TextView) userView.getChildAt(userView.getChildCount()-1);
                    teamNumberTextField.setVisibility(withTeams ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });



        // add all users to View
        int ligaid = ((LigaActivity) getActivity()).getLigaid();
        // This must run after view is inflated, because addUserToView adds rows to a layout found
        // through view.
        addAllUsersToView(ligaid);


        // next Saisonnumber
        Liga liga = DataHolder.getLigaById(ligaid,getActivity());
        int nextSaisonNumber = 1;
        // The last element of getSaisons() is taken as the newest season. For example, if it has
        // number 4, the dialog shows 5; with no seasons it shows 1.
        if(liga.getSaisons().size()>0)
            nextSaisonNumber+=liga.getSaisons().get(liga.getSaisons().size()-1).getSaisonNumber();
        TextView tvNextSaisonNumber = ((TextView) view.findViewById(R.id.tv_start_saison_saisonnumber));
        tvNextSaisonNumber.setText(String.valueOf(nextSaisonNumber));



        return view;
    }

    /**
     * Adds a row for each participant whose isInLiga() is true, skipping the others. The counter i
     * grows only for added users, so their default team numbers run 1, 2, 3 with no gaps.
     */
    private void addAllUsersToView(int ligaid) {

        Liga liga = DataHolder.getLigaById(ligaid,getActivity());
        int i = 1;
        for (User user : liga.getTeilnehmer()) {
            if(user.isInLiga()){
                userHashMap.put(user, new HashMapUser(true,i));
                // The picker maximum is the size of the whole participant list, including users
                // skipped because they are not in the league. For example, 5 participants with 4
                // in the league give teams 1–4 by default and a picker range of 1–5.
                addUserToView(user,i,liga.getTeilnehmer().size());
                i++;
            }
        }
    }

    /**
     * Builds one row in this order: user icon, name, include toggle, team label. The click
     * listener is set on the whole row, so tapping anywhere on it except the team label flips the
     * user's activeInSaison and swaps the toggle icon.
     */
    private void addUserToView(final User teilnehmer, final int teamNumber, final int maxTeamNumber) {
        final MyOwnUserLinearLayout userLinearLayout = new MyOwnUserLinearLayout(getActivity(),teilnehmer);
        userLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        userLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView userIconImageView = new ImageView(getActivity());
        int iconHeight = (int) getResources().getDimension(R.dimen.start_saison_dialog_user_icon_height);
        int iconWidth = (int) getResources().getDimension(R.dimen.start_saison_dialog_user_icon_width);
        userIconImageView.setBackgroundResource(R.drawable.user);
        userIconImageView.setLayoutParams(new LinearLayout.LayoutParams(iconWidth,iconHeight));
        userLinearLayout.addView(userIconImageView);

        TextView userTextView = new TextView(getActivity());
        userTextView.setTextSize(15);
        userTextView.setTextColor(getResources().getColor(R.color.fifa_button_text_color));
        userTextView.setText(teilnehmer.getUsername());
        userLinearLayout.addView(userTextView);

        int flutlichtHeight = (int) getResources().getDimension(R.dimen.start_saison_dialog_flutlicht_height);
        int flutlichtWidth = (int) getResources().getDimension(R.dimen.start_saison_dialog_flutlicht_width);

        final ImageView userPrefButton = new ImageView(getActivity());
        userPrefButton.setLayoutParams(new LinearLayout.LayoutParams(iconWidth,iconHeight));
        // Starts on because addAllUsersToView creates every entry with activeInSaison = true.
        userPrefButton.setBackgroundResource(R.drawable.preferences_on_2);
        userLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read back from the clicked row rather than captured, and looked up
                // in userHashMap. This works because the same User instance was used as the map
                // key.
                MyOwnUserLinearLayout clickedLayout = (MyOwnUserLinearLayout) v;
                User tln = clickedLayout.getTeilnehmer();
                HashMapUser hashMapUser = userHashMap.get(tln);


                boolean oldState = hashMapUser.isActiveInSaison();
                hashMapUser.setActiveInSaison(!oldState);
                if(hashMapUser.isActiveInSaison()){
                    userPrefButton.setBackgroundResource(R.drawable.preferences_on_2);
                }else{
                    userPrefButton.setBackgroundResource(R.drawable.preferences_off);
                }
            }
        });
        userLinearLayout.addView(userPrefButton);

        final TextView tvTeamNumber = new TextView(getActivity());
        // The text always has the form "Team " + number. showTeamNumberPickerDialog reads the
        // number back by cutting off that prefix.
        tvTeamNumber.setText("Team "+String.valueOf(teamNumber));
        tvTeamNumber.setTypeface(Typeface.DEFAULT_BOLD);
        tvTeamNumber.setTextSize(14);
        tvTeamNumber.setPadding(20,5,20,5);
        tvTeamNumber.setTextColor(getResources().getColor(R.color.fifa_button_text_color));
        tvTeamNumber.setGravity(Gravity.CENTER);
        tvTeamNumber.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTeamNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamNumberPickerDialog(tvTeamNumber,maxTeamNumber, teilnehmer);
            }
        });
        tvTeamNumber.setBackgroundResource(R.drawable.teamnumber_border);
        // Hidden at first, matching withTeams = false. It is INVISIBLE rather than GONE, so it
        // still takes up its space in the row.
        tvTeamNumber.setVisibility(View.INVISIBLE);
        // It must stay the last child, because the teams toggle finds it as
        // getChildAt(getChildCount()-1).
        userLinearLayout.addView(tvTeamNumber);



        LinearLayout teilnehmerLinearLayout = (LinearLayout) view.findViewById(R.id.ll_start_saison_teilnehmer);
        teilnehmerLinearLayout.addView(userLinearLayout);
    }

    // ===========================================================
    // inner classes
    // ===========================================================

    class HashMapUser{
        /**
         * Whether the user takes part in the new season. It starts true and is flipped by tapping
         * the user's row.
         */
        private boolean activeInSaison;
        /**
         * The user's team, from 1 up to the participant count. It is first set from the row order
         * and changed by the picker dialog.
         */
        private int teamNumber;

        HashMapUser(boolean activeInSaison, int teamNumber) {
            this.activeInSaison = activeInSaison;
            this.teamNumber = teamNumber;
        }



        public boolean isActiveInSaison() {
            return activeInSaison;
        }

        public void setActiveInSaison(boolean activeInSaison) {
            this.activeInSaison = activeInSaison;
        }

        public void setTeamNumber(int teamNumber) {
            this.teamNumber = teamNumber;
        }
        public int getTeamNumber() {
            return this.teamNumber;
        }

    }

    /**
     * Opens a number picker with values 1 to maxTeamNumber, preset to the label's current number.
     * Confirming writes the chosen number to both the label and the user's entry in userHashMap;
     * the other button just closes the picker.
     */
    public void showTeamNumberPickerDialog(final TextView tvTeamNumber, final int maxTeamNumber, final User user){
        final Dialog d = new Dialog(getActivity());
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // shows.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        d.setContentView(R.layout.number_picker_dialog);
        Button b1 = (Button) d.findViewById(R.id.button1);
        Button b2 = (Button) d.findViewById(R.id.button2);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
        np.setFocusableInTouchMode(true);
        Tab1Fragment.setNumberPickerTextColor(np,getResources().getColor(R.color.white));
        np.setMaxValue(maxTeamNumber);
        np.setMinValue(1);
        np.setWrapSelectorWheel(true);


        //currentValue
        try{
            // substring(5) removes the five characters of "Team ". For example, "Team 3" gives
            // "3", and the picker starts at 3. If parsing fails, the exception is ignored and the
            // picker keeps its default value.
            np.setValue(Integer.parseInt(tvTeamNumber.getText().toString().substring(5)));
        }catch (NumberFormatException e){

        }

        b1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                int newValue = np.getValue();
                tvTeamNumber.setText("Team "+String.valueOf(newValue));

                // The label and the map entry are updated together, so the start button's team
                // check sees what the user sees.
                userHashMap.get(user).setTeamNumber(newValue);
                d.dismiss();
            }
        });

        b2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

}
