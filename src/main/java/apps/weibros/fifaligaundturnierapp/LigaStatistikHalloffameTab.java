/*
 * Fills the hall-of-fame tab of the league statistics screen with one trophy entry per season
 * title of the league. The league is fetched from DataHolder by the id that the hosting
 * LigaStatistikActivity exposes, so the fragment depends on being shown in that activity.
 * updateViewByLiga clears and rebuilds the list, both when the view is created and in
 * dataWasRefreshed. Each entry shows the season number, the winning team's names and the finish
 * date in the device's date format. Best-scorer titles also show an info text and a larger
 * dartboard image.
 */
package apps.weibros.fifaligaundturnierapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTitle;
import apps.weibros.fifaligaundturnierapp.entities.Team;

import java.text.DateFormat;
import java.text.ParseException;

public class LigaStatistikHalloffameTab extends Fragment implements
		RefreshDataStarter {
	/**
	 * Inflated root, set in onCreateView. updateViewByLiga, and with it dataWasRefreshed, rely on
	 * it being set.
	 */
	private View v = null;
	public DateFormat LIGA_STATISTIC_DATE_FORMAT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.liga_statistik_halloffame_tab_view,
				container, false);
		// The device's short date format, used for the finish dates. It is set here, before
		// updateViewByLiga first needs it.
		LIGA_STATISTIC_DATE_FORMAT = android.text.format.DateFormat.getDateFormat(getActivity());

		Liga liga = DataHolder.getLigaById(((LigaStatistikActivity)getActivity()).getLigaid(), getActivity());
		updateViewByLiga(liga);
		return v;
	}

	private void updateViewByLiga(Liga liga) {
		LinearLayout llTrophys = (LinearLayout) v
				.findViewById(R.id.ll_trophys);
		// Cleared first so that a refresh replaces the entries rather than adding a second copy of
		// them.
		llTrophys.removeAllViews();
		for (final Saison s : liga.getSaisons()) {
			// Seasons with a null title list are skipped. Every title in the other seasons yields
			// one entry.
			if (s.getSaisonTitles() != null) {
				for (SaisonTitle title : s.getSaisonTitles()) {
					View trophyEntry = View.inflate(getActivity(),
							R.layout.trophy_entry, null);
					((TextView) trophyEntry
							.findViewById(R.id.tvTrophyEntrySaisonLabel))
							.setText(getResources().getString(
									R.string.liga_statistik_season)
									+ " "
									+ s.getSaisonNumber());
					// The winner is looked up by team number among that season's own teams, and
					// its member names are joined with a comma.
					final Team winnerTeam = DataHolder.getTeamByTeamNumber(s.getTeams(), title.getTeamNumber());
					String winnername  = DataHolder.getTeamStringByTeam(winnerTeam, ",");
					((TextView) trophyEntry
							.findViewById(R.id.tvTrophyEntryWinnername))
							.setText(winnername);
					((LinearLayout)trophyEntry
							.findViewById(R.id.llTrophyEntryWinnername)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Log.d("TeamTextView", "UserStatistik CLICKED!");
									// Only a team with exactly one member opens a user statistics
									// screen, for that member's id. Taps on teams with several
									// members do nothing.
									if(winnerTeam.getTeamTeilnehmer().size()==1){
										Intent i = new Intent(getActivity(), UserStatisticActivity.class);
										i.putExtra("userid", winnerTeam.getTeamTeilnehmer().get(0).getId());
										getActivity().startActivity(i);
									}
								}
							});
					String date = title.getFinishDate();
					
					try {
						// The date is stored in the database format and shown in the local one. A
						// date that fails to parse is shown as "-".
						date = LIGA_STATISTIC_DATE_FORMAT.format(Preferences.DB_DATE_FORMAT.parse(date));
					} catch (ParseException e) {
						date = "-";
					}
					((TextView) trophyEntry.findViewById(R.id.tvTrophyEntryDate))
							.setText(date);

					// type 2: darts title
					if (title.getType() == Preferences.USERTITLE_TYPE_BEST_SCORER) {
						TextView tvInfo = (TextView) trophyEntry
								.findViewById(R.id.tvTrophyEntryInfo);
						tvInfo.setVisibility(View.VISIBLE);
						tvInfo.setText(title.getInfo());
						ImageView iv = ((ImageView) trophyEntry
								.findViewById(R.id.ivTrophyEntry));
						iv.setBackgroundResource(R.drawable.dartsboard);
						ViewGroup.LayoutParams lp = iv.getLayoutParams();
						// The dartboard image is sized to 72 dp in both directions, converted to
						// pixels for this screen.
						lp.width = (int) DataHolder.pxFromDp(getActivity(), 72);
						lp.height = (int) DataHolder.pxFromDp(getActivity(), 72);
					}
					
					llTrophys.addView(trophyEntry);
				}
			}
		}
	}

	private void showToast(String text) {
		Toast.makeText(this.getActivity(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void dataWasRefreshed() {
		Liga liga = DataHolder.getLigaById(((LigaStatistikActivity)getActivity()).getLigaid(), getActivity());
		updateViewByLiga(liga);
	}
}
