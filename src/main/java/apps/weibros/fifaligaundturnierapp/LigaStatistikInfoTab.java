/*
 * Shows one league's basic info and aggregate statistics inside the league statistics screen.
 * onCreateView inflates the layout, builds a locale date format, looks the league up through
 * DataHolder using the id held by the host LigaStatistikActivity, and fills the views via
 * updateViewByLiga. dataWasRefreshed runs the same lookup and fill again, overwriting the texts in
 * place. The host must be a LigaStatistikActivity, because both paths cast getActivity() to it.
 */
package apps.weibros.fifaligaundturnierapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.Liga;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;

public class LigaStatistikInfoTab extends Fragment implements RefreshDataStarter {

	private View view = null;
	/**
	 * Date format from the device's locale settings, set in onCreateView; updateViewByLiga uses
	 * it, so it must be set before that method first runs.
	 */
	public DateFormat LIGA_STATISTIC_DATE_FORMAT;

	public LigaStatistikInfoTab() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedIstanceState) {
		
		view = inflater.inflate(R.layout.liga_statistik_info_tab_view, container, false);

		// Must come before updateViewByLiga below, which formats the creation date with this
		// format.
		LIGA_STATISTIC_DATE_FORMAT = android.text.format.DateFormat.getDateFormat(getActivity());
		
		updateViewByLiga(DataHolder.getLigaById(((LigaStatistikActivity)getActivity()).getLigaid(), getActivity()));
		
		return view;
	}

	/**
	 * Needs view to be inflated already, since every lookup goes through view.findViewById. Each
	 * call rewrites every text and replaces the click listener, so calling it again on refresh
	 * leaves no stale values.
	 */
	private void updateViewByLiga(Liga liga){
		
		//INFO
		TextView ligaNameTxt = (TextView) view.findViewById(R.id.tv_ligastatistik_liganame);
		ligaNameTxt.setText(liga.getName());
		
		String creatorUsername = DataHolder.getUsernameById(liga.getCreatorId(), getActivity());
		TextView creatorTxt = (TextView) view.findViewById(R.id.tv_ligastatistik_creator);
		creatorTxt.setText(creatorUsername);

		LinearLayout ll = (LinearLayout)view.findViewById(R.id.ll_ligastatistik_user); 
		// Tapping the creator row opens UserStatisticActivity for the league creator, passing the
		// creator id as the "userid" extra.
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("TeamTextView", "UserStatistik CLICKED!");
		    	Intent intent = new Intent(getActivity(), UserStatisticActivity.class);
		    	intent.putExtra("userid", liga.getCreatorId());
		    	getActivity().startActivity(intent);
			}
		});
		
		// A league without a password shows "-".
		String ligaPassword = liga.getLigaPw() != null ? liga.getLigaPw() : "-";
		TextView passwordTxt = (TextView) view.findViewById(R.id.tv_ligastatistik_pw);
		passwordTxt.setText(ligaPassword);

		// The stored date is parsed with the database format and re-rendered in the local date
		// format; if parsing fails the exception is swallowed and "-" stays.
		String dateCreatedStr = "-";
		String dateFromDB = liga.getCreateDate();
		try {
			dateCreatedStr = LIGA_STATISTIC_DATE_FORMAT.format(Preferences.DB_DATE_FORMAT.parse(dateFromDB));
		} catch (ParseException e) {
		}
		TextView dateCreatedTxt = (TextView) view.findViewById(R.id.tv_ligastatistik_created);
		dateCreatedTxt.setText(dateCreatedStr);
		
		//DATA
		int teilnehmerAmount = liga.getTeilnehmer().size();
		TextView teilnehmerAmountTxt = (TextView)view.findViewById(R.id.tv_ligastatistik_teilnehmer_amount);
		teilnehmerAmountTxt.setText(String.valueOf(teilnehmerAmount));
		
		int saisonsAmount = DataHolder.getSaisonsAmountByLiga(liga);
		TextView saisonsAmountTxt = (TextView)view.findViewById(R.id.tv_ligastatistik_saisons_amount);
		saisonsAmountTxt.setText(String.valueOf(saisonsAmount));
		
		int spieltageAmount = DataHolder.getSpieltageAmountByLiga(liga);
		TextView spieltageAmountTxt = (TextView)view.findViewById(R.id.tv_ligastatistik_spieltage_amount);
		spieltageAmountTxt.setText(String.valueOf(spieltageAmount));
		
		int spieleAmount = DataHolder.getSpieleAmountByLiga(liga);
		TextView spieleAmountTxt = (TextView)view.findViewById(R.id.tv_ligastatistik_spiele_amount);
		spieleAmountTxt.setText(String.valueOf(spieleAmount));
		
		int drawsAmount = DataHolder.getDrawAmountByLiga(liga);
		// Guarded so a league with no games shows 0 instead of dividing by zero. Example: 3 draws
		// in 12 games gives 100.0*3/12 = 25.0, formatted with "#0.00" as "25.00", shown as "3
		// (25.00%)".
		double drawsPercent = spieleAmount == 0 ? 0 : 100.0*drawsAmount/spieleAmount;
		String drawsPercentStr = new DecimalFormat("#0.00").format(drawsPercent);
		TextView drawsPercentTxt = (TextView)view.findViewById(R.id.tv_ligastatistik_draws_amount_percent);
		drawsPercentTxt.setText(String.valueOf(drawsAmount) + " (" + drawsPercentStr + "%)");
		
		int pointAmount = DataHolder.getPointAmountByLiga(liga);
		TextView pointAmountTxt = (TextView)view.findViewById(R.id.tv_ligastatistik_points_amount);
		pointAmountTxt.setText(String.valueOf(pointAmount));
		
		int goalsAmount = DataHolder.getGoalsAmountByLiga(liga);
		TextView goalsAmountTxt = (TextView)view.findViewById(R.id.tv_ligastatistik_goals_amount);
		goalsAmountTxt.setText(String.valueOf(goalsAmount));
	
	}
	
	
	
	
	
	private void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void dataWasRefreshed() {
		// Re-reads the league by id, so changed data from a refresh reaches the views.
		updateViewByLiga(DataHolder.getLigaById(((LigaStatistikActivity)getActivity()).getLigaid(), getActivity()));
	}

}
