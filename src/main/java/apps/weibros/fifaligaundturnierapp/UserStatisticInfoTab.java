/*
 * Shows one user's overall statistics: win/draw/loss counts, goal totals, per-game averages,
 * percentages, titles, seasons and registration date. `updateView` takes the user id from the host
 * `UserStatisticActivity`, looks the user up, and either shows an error toast or passes the values
 * to `setStatisticValuesToView`. That method writes them into the TextViews under `v`. It runs on
 * creation and again on each data refresh.
 */
package apps.weibros.fifaligaundturnierapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;

public class UserStatisticInfoTab extends Fragment implements RefreshDataStarter {

    private View v = null;

    /**
     * Locale-dependent short date format, set in `onCreateView` and used only for the registration
     * date.
     */
    public DateFormat USER_STATISTIC_DATE_FORMAT = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.user_statistic_info_tab_view, container, false);
        USER_STATISTIC_DATE_FORMAT = android.text.format.DateFormat.getDateFormat(getActivity());
        updateView();

        return v;
    }

    public void updateView() {
        int userId = ((UserStatisticActivity)getActivity()).getUserId();
        User user = DataHolder.getUserByUserId(userId, getActivity());
        // When the user or its statistic is missing, only a toast is shown and the fields keep
        // whatever they displayed before.
        if (user == null || user.getUserStatistic() == null) {
            showToast(getResources().getString(R.string.error_userstatistic_not_found));
        } else {
            UserStatistic userStatistic = user.getUserStatistic();

            setStatisticValuesToView(user.getUsername(), userStatistic.getTore(), userStatistic.getGegentore(), userStatistic.getSiege(), userStatistic.getUnentschieden(),
                    userStatistic.getNiederlagen(), userStatistic.getTitel(), userStatistic.getSaisons(), user.getCreateDate());
        }
    }

    private void setStatisticValuesToView(String name, int tore, int gegentore, int siege, int unentschieden,
                                   int niederlagen, int titel, int saisons, String createDate) {
        ((TextView)this.v.findViewById(R.id.tvUserStatistikUsername)).setText(name);

        TextView siegeUnentschiedenNiederlagen = (TextView)this.v.findViewById(R.id.tvUserStatistikSUN);
        String siegeText = getResources().getString(R.string.kopfzeile_win_char);
        String unentschiedenText = getResources().getString(R.string.kopfzeile_draw_char);
        String niederlagenText = getResources().getString(R.string.kopfzeile_lose_char);
        // Counts are written in the order wins, draws, losses, followed in parentheses by the
        // matching localized letters, with the configured separator between each pair.
        siegeUnentschiedenNiederlagen.setText(siege + Preferences.WINLOSEDRAW_SEPARATOR + unentschieden + Preferences.WINLOSEDRAW_SEPARATOR + niederlagen + " (" + siegeText + Preferences.WINLOSEDRAW_SEPARATOR + unentschiedenText + Preferences.WINLOSEDRAW_SEPARATOR + niederlagenText + ")");

        ((TextView)this.v.findViewById(R.id.tvUserStatistikToreGesamtValue)).setText(String.valueOf(tore));
        ((TextView)this.v.findViewById(R.id.tvUserStatistikGtGesamtValue)).setText(String.valueOf(gegentore));

        ((TextView)this.v.findViewById(R.id.tvUserStatistikSaisonsGesamtValue)).setText(String.valueOf(saisons));

        // The game count is the sum of wins, losses and draws. Every percentage and average below
        // returns 0 when it is 0 instead of dividing by zero.
        final int spiele = siege + niederlagen + unentschieden;
        ((TextView)this.v.findViewById(R.id.tvUserStatistikSpieleGesamtValue)).setText(String.valueOf(spiele));
        // Example: 5 wins out of 10 games gives 100.0 × 5 / 10 = 50, which is shown as "50.00%".
        double percentValue = (spiele == 0) ? 0 : 100.0 * siege / (double)spiele;
        // The pattern "#0.00" always prints at least one integer digit and exactly two decimals,
        // for example 3.5 becomes "3.50", using the default locale's decimal symbol.
        String percent = new DecimalFormat("#0.00").format(percentValue);
        ((TextView)this.v.findViewById(R.id.tvUserStatistikSiegeGesamtValue)).setText(String.valueOf(siege) + " (" + percent + "%)");
        percentValue = spiele == 0 ? 0 : 100.0 * niederlagen / (double)spiele;
        percent = new DecimalFormat("#0.00").format(percentValue);
        ((TextView)this.v.findViewById(R.id.tvUserStatistikLooseGesamtValue)).setText(String.valueOf(niederlagen) + " (" + percent + "%)");
        percentValue =  spiele == 0 ? 0 : 100.0 * unentschieden / (double)spiele;
        percent = new DecimalFormat("#0.00").format(percentValue);
        ((TextView)this.v.findViewById(R.id.tvUserStatistikDrawValue)).setText(String.valueOf(unentschieden) + " (" + percent + "%)");

        ((TextView)this.v.findViewById(R.id.tvUserStatistikTitelGesamtValue)).setText(String.valueOf(titel));
        // Goals per game. Example: 23 goals in 10 games gives 2.3, shown as "2.30".
        double toreDurchschnitt =  spiele == 0 ? 0 : (double)tore / (double)spiele;
        String toreDurchschnittString = new DecimalFormat("#0.00").format(toreDurchschnitt);
        ((TextView)this.v.findViewById(R.id.tvUserStatistikToreDurchschnittValue)).setText(toreDurchschnittString);

        ((TextView)this.v.findViewById(R.id.tvUserStatistikTordifferenzValue)).setText(String.valueOf(tore - gegentore));
        // Goals conceded per game, computed with the same zero-games guard and formatting as the
        // goals average.
        double gegentoreDurchschnitt =  spiele == 0 ? 0 : (double)gegentore / (double)spiele;
        String gegentoreDurchschnittString = new DecimalFormat("#0.00").format(gegentoreDurchschnitt);
        ((TextView)this.v.findViewById(R.id.tvUserStatistikGegenToreDurchschnittValue)).setText(gegentoreDurchschnittString);

        // Stays "-" when the stored creation date does not parse, because the `ParseException` is
        // swallowed.
        String createDateString = "-";
        try {
            // Reads the stored value with the database date format and shows it in the device's
            // date format.
            Date createDateDate = Preferences.DB_DATE_FORMAT.parse(createDate);
            createDateString = USER_STATISTIC_DATE_FORMAT.format(createDateDate);
        } catch (ParseException e) {
        }
        ((TextView)this.v.findViewById(R.id.tvUserStatistikRegistrationDateValue)).setText(createDateString);
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void dataWasRefreshed() {
        updateView();
    }
}
