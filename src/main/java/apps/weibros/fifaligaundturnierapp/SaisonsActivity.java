/*
 * Lists the seasons of one liga, taken from the "ligaid" intent extra, as buttons with the newest
 * season first. Each button opens AktuelleSaisonActivity with its season id as "saisonid". The
 * header shows the user's win, draw and loss counts for that liga, along with the liga name.
 * updateView rebuilds everything and runs on create, resume, restart, on a data refresh and after
 * a successful auto-login, which first stores a new account and new whole data.
 */
package apps.weibros.fifaligaundturnierapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.MySaisonButton;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;

import java.util.ArrayList;
import java.util.List;

public class SaisonsActivity extends SideMenuActivity implements AutoLoginStarter, RefreshDataStarter {
	
	/**
	 * Stays -1 if the intent carries no "ligaid" extra.
	 */
	private int ligaId = -1;

	public int getLigaId() {
		return ligaId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.activity_saisons);
		
		// Liga id auslesen
		Intent i = getIntent();
		// Read before updateView runs, since every lookup on this screen is made by this id.
		this.ligaId = i.getIntExtra("ligaid", -1);
		
		super.onCreate(savedInstanceState);
		updateView();
		DataHolder.attachWholeDataObserver(this);
	}
	
	private void addSaisonButtons(){
		//Alle Buttons entfernen
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_meinesaisons);
		// Clearing first keeps repeated updateView calls from adding buttons twice.
		ll.removeAllViews();
		
		//Alle Saisons der Liga holen
		Liga liga = DataHolder.getLigaById(ligaId, this);
		List<Saison> saisons = liga.getSaisons();
		List<Saison> saisonsDesc = new ArrayList<Saison>();
		// Copies the list in reverse order, so seasons [s1, s2, s3] become [s3, s2, s1].
		for(int i=saisons.size()-1;i>=0;i--){
			saisonsDesc.add(saisons.get(i));
		}
		
		// Buttons hinzufuegen
		if(saisons != null && saisons.size() > 0){
			// Optionen nur fuer den Ersteller der Liga
			boolean showOptions = (DataHolder.getAccount(this).getUserId() == DataHolder.getLigaById(ligaId, this).getCreatorId()) ? true : false;
			for(Saison saison : saisonsDesc){
				// The label is the localized season word, a space and the season number, for
				// example "<word> 3".
				addSaisonButton(this.getResources().getString(R.string.saisons_saison) + " " + saison.getSaisonNumber(), saison.getId(), showOptions);
			}	
		}else{
			// Shown in place of buttons when the liga has no seasons.
			addHintForUser(getResources().getString(R.string.saisons_no_saison_started));
		}
	}
	
	/**
	 * Each button sits in its own horizontal row. The row's weight sum is 100, and the button has
	 * width 0 with weight 100, so it fills the row.
	 */
	private void addSaisonButton(String text, int saisonId, boolean showOptions){
		//LinearLayout Root
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llayoutParamsRoot = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		root.setLayoutParams(llayoutParamsRoot);
		root.setWeightSum(100);
		
		// Button
		MySaisonButton b = new MySaisonButton(this, saisonId);
		b.setText(text);
		b.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_white));
		b.setTextSize(30);
		b.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams llayoutParamsButton = new LinearLayout.LayoutParams
				(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100);
		// All four margins come from the same dimension, fifa_button_margin_left.
		int leftMargin = (int)getResources().getDimension(R.dimen.fifa_button_margin_left);
		int topMargin = (int)getResources().getDimension(R.dimen.fifa_button_margin_left);
		int rightMargin = (int)getResources().getDimension(R.dimen.fifa_button_margin_left);
		int bottomMargin = (int)getResources().getDimension(R.dimen.fifa_button_margin_left);
		llayoutParamsButton.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		b.setLayoutParams(llayoutParamsButton);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener is attached only to MySaisonButton instances, so the cast holds.
				MySaisonButton clickedButton = (MySaisonButton)v;
				
				//AktuelleSaisonActivity starten
				Intent aktuelleSaisonIntent = new Intent(SaisonsActivity.this, AktuelleSaisonActivity.class);
				aktuelleSaisonIntent.putExtra("saisonid", clickedButton.getSaisonId());
				startActivity(aktuelleSaisonIntent);
			}
		});
		
		root.addView(b);

		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_meinesaisons);
		ll.addView(root);
	}
	
	private void addHintForUser(String text){
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(getResources().getColor(R.color.fifa_button_text_color));
		tv.setTextSize(30);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		
		LinearLayout ll = (LinearLayout)findViewById(R.id.ll_meinesaisons);
		ll.addView(tv);
	}
	
	/**
	 * Uses the statistic for this liga only. When it is null the counts stay as they were, but the
	 * liga name is still set.
	 */
	private void updateKopfzeile(){
		// Statistik abfragen
		UserStatistic us = DataHolder.getUserStatisticByLigaId(ligaId, this);
		
		if(us != null) {
			int siege = us.getSiege();
			int niederlagen = us.getNiederlagen();
			int unentschieden = us.getUnentschieden();
			KopfzeileComponent kc = (KopfzeileComponent) findViewById(R.id.kopfzeile);
			kc.setKopfzeilenValues(siege, unentschieden, niederlagen);
		}
		
		//Liga Name anzeigen
		Liga liga = DataHolder.getLigaById(ligaId, this);
		setLigaNameLabel(liga);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		updateView();
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		updateView();
	}
	
	private void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void autoLoginSuccess(LoginResponse response, String passwordHash, AsyncTask autoLoginTask) {
		// Account erstellen
		User user = response.getWholedata().getUser();
		Account account = new Account(-1,
				user.getId(),
				user.getUsername(),
				passwordHash,
				user.getCreateDate(),
				response.getSessionid(),
				1,
				DataHolder.getAccount(this).getRegId());
		account.setSaveAccount(DataHolder.getAccount(this).isSaveAccount());
		
		// User in DB speichern
		DataHolder.setAccount(account, this);
		
		// Wholedata im DataHolder setzten
		DataHolder.setWholeData(response.getWholedata(), this);
		
		//View neu setzten
		dataWasRefreshed();
	}

	@Override
	public void dataWasRefreshed() {
		updateView();
	}
	
	/**
	 * Order: header first, then the season buttons, then the highlight of this liga in the side
	 * menu.
	 */
	public void updateView(){
		updateKopfzeile();
		addSaisonButtons();
		highlightLigaByLigaId(ligaId);
	}

}
