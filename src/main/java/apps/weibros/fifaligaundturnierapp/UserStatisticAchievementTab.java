/*
 * Shows one user's titles as a vertical list of inflated entries. `updateView` empties the list,
 * takes the user id from the host `UserStatisticActivity`, looks the user up and adds one entry
 * per `UserTitle`. It runs once on creation and again on each data refresh. Each entry shows the
 * season number, league name and finish date, and top-scorer titles also get an info line and a
 * different icon.
 */
package apps.weibros.fifaligaundturnierapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserTitle;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class UserStatisticAchievementTab extends Fragment implements RefreshDataStarter {

    private View v = null;

    /**
     * Locale-dependent short date format. It is assigned in `onCreateView` and used only to
     * redisplay finish dates, so it is null before the view exists.
     */
    public DateFormat USER_STATISTIC_DATE_FORMAT = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.user_statistic_achivement_tab_view, container, false);
        USER_STATISTIC_DATE_FORMAT = android.text.format.DateFormat.getDateFormat(getActivity());

        updateView();

        return v;
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void dataWasRefreshed() {
        updateView();
    }

    /**
     * The list is always emptied first. If the user, the statistic or its title list is null, the
     * list stays empty.
     */
    public void updateView() {
        ((LinearLayout)v.findViewById(R.id.ll_user_statistic_achievements)).removeAllViews();

        int userId = ((UserStatisticActivity)getActivity()).getUserId();

        User user = DataHolder.getUserByUserId(userId, getActivity());

        if (user != null && user.getUserStatistic() != null && user.getUserStatistic().getUserTitles() != null) {
            for (UserTitle userTitle : user.getUserStatistic().getUserTitles()) {
                addUserTitleToView(userTitle);
            }
        }
    }

    private void addUserTitleToView(UserTitle userTitle) {
        View newAchievement = View.inflate(getActivity(), R.layout.achivement_entry, null);

        TextView tvSaison = (TextView)newAchievement.findViewById(R.id.tvTrophyEntrySaisonLabel);
        // The label is the localized season word followed by the title number, for example
        // "<season word> 3".
        String saison = getResources().getString(R.string.liga_statistik_season) + " " + userTitle.getNumber();
        tvSaison.setText(saison);

        // type 2: top scorer title
        if (userTitle.getType() == Preferences.USERTITLE_TYPE_BEST_SCORER) {
            // Only top-scorer titles make the info line visible and swap in the dartboard icon.
            TextView top_scorer_info = (TextView)newAchievement.findViewById(R.id.tvTrophyEntryInfo);
            top_scorer_info.setVisibility(View.VISIBLE);
            top_scorer_info.setText(userTitle.getInfo());

            ImageView iv = (ImageView)newAchievement.findViewById(R.id.ivTrophyEntry);
            iv.setBackgroundResource(R.drawable.dartsboard);
            // Converting 72 dp to pixels keeps the icon the same physical size on screens of any
            // density.
            final int size = (int)  DataHolder.pxFromDp(getActivity(), 72);
            iv.getLayoutParams().width = size;
            iv.getLayoutParams().height = size;
        }

        TextView tvLigaName = (TextView)newAchievement.findViewById(R.id.tvLiganame);
        tvLigaName.setText(userTitle.getLigaName());

        String finishDateString = userTitle.getFinishDate();
        // Stays "-" when the stored date does not parse, because the `ParseException` is swallowed
        // so that the entry is still shown.
        String finishDateLongString = "-";
        try {
            // The stored value is read with the database format and then rewritten in the device's
            // date format.
            Date finishDate = Preferences.DB_DATE_FORMAT.parse(finishDateString);
            finishDateLongString = USER_STATISTIC_DATE_FORMAT.format(finishDate);
        } catch (ParseException e) {
        }
        TextView tvFinishedDate = (TextView)newAchievement.findViewById(R.id.tvTrophyEntryDate);
        tvFinishedDate.setText(finishDateLongString);

        ((LinearLayout)this.v.findViewById(R.id.ll_user_statistic_achievements)).addView(newAchievement);
    }
}
