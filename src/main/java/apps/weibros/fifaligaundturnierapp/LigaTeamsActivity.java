/*
 * Lists the participants of one league, whose id comes from the "ligaid" intent extra. updateView
 * clears the list and rebuilds it in two passes over the league's participants: first the active
 * members, with the creator tagged, then, only if DataHolder reports non-members, a divider
 * followed by the members who left. After the rows it refreshes the win/draw/loss header, the side
 * menu and the menu highlight for this league. updateView runs on create, resume, restart and
 * every data refresh, after registering with DataHolder as a data observer.
 */
package apps.weibros.fifaligaundturnierapp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.businesslogic.TeamLinearLayout;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;

public class LigaTeamsActivity extends SideMenuActivity implements RefreshDataStarter {

	/**
	 * Stays -1 when the intent carries no "ligaid" extra.
	 */
	private int ligaId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags have to be set before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_liga_teams);

		ligaId = getIntent().getIntExtra("ligaid", -1);

		// This method will initialize the Side Menu.
		super.onCreate(savedInstanceState);

		updateView();
		// Registers this activity so dataWasRefreshed redraws the list whenever the shared data
		// changes.
		DataHolder.attachWholeDataObserver(this);

	}

	@Override
	public void dataWasRefreshed() {
		updateView();
	}
	
	/**
	 * Starts with removeAllViews so that repeated calls replace the rows instead of appending a
	 * second copy. Each row is a TeamLinearLayout keyed by the user's id, holding an icon, the
	 * username and an optional tag.
	 */
	private void updateView() {

		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_ligateams);
		ll.removeAllViews();
		
		Liga liga = DataHolder.getLigaById(ligaId, this);
		
		for (User user : liga.getTeilnehmer()) {
			if(user.isInLiga()){
				TeamLinearLayout llUser = new TeamLinearLayout(this, user.getId());
				llUser.setGravity(Gravity.CENTER);
				
				//Icon
				int frameHeight = (int) this.getResources().getDimension(R.dimen.liga_teams_user_icon_height);
				int frameWidth = (int) this.getResources().getDimension(R.dimen.liga_teams_user_icon_width);
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new LayoutParams(frameWidth, frameHeight));
				iv.setBackgroundResource(R.drawable.logo_selector_user);
				llUser.addView(iv);
				
				//Team-Name
				TextView tvName = new TextView(this);
				tvName.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_white));
				tvName.setText(DataHolder.getUsernameById(user.getId(), this));
				tvName.setTypeface(Typeface.DEFAULT_BOLD);
				// COMPLEX_UNIT_PX is used because getDimension already returns pixels; a scaled
				// unit would scale the size a second time.
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.liga_teams_name_text_size));
				tvName.setGravity(Gravity.LEFT);
				llUser.addView(tvName);
				
				//Creator
				if(user.getId() == liga.getCreatorId()){
					TextView tvCreator = new TextView(this);
					tvCreator.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_white));
					tvCreator.setText("(" + getResources().getString(R.string.liga_teams_league_creator)+ ")");
					// The tag text uses a fixed 20 px size rather than a dimension resource.
					tvCreator.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
					tvCreator.setGravity(Gravity.LEFT);
					llUser.addView(tvCreator);
				}
				
				ll.addView(llUser);
			}
		}
		
		//At least one User NOT IN Liga
		if(DataHolder.ligaHasNonMembers(liga)){
			View view = new View(this);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
			view.setPadding(5, 0, 5, 0); 
			view.setBackgroundColor(Color.parseColor("#B3B3B3"));
			ll.addView(view);
			
			for (User user : liga.getTeilnehmer()) {
				if(!user.isInLiga()){
					TeamLinearLayout llUser = new TeamLinearLayout(this, user.getId());
					llUser.setGravity(Gravity.CENTER);
					
					//Icon
					int frameHeight = (int) this.getResources().getDimension(R.dimen.liga_teams_user_icon_height);
					int frameWidth = (int) this.getResources().getDimension(R.dimen.liga_teams_user_icon_width);
					ImageView iv = new ImageView(this);
					iv.setLayoutParams(new LayoutParams(frameWidth, frameHeight));
					// Former members get a different icon drawable than active members.
					iv.setBackgroundResource(R.drawable.user);
					llUser.addView(iv);
					
					//Team-Name
					TextView tvName = new TextView(this);
					tvName.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_white));
					tvName.setText(DataHolder.getUsernameById(user.getId(), this));
					tvName.setTypeface(Typeface.DEFAULT_BOLD);
					tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.liga_teams_name_text_size));
					tvName.setGravity(Gravity.LEFT);
					llUser.addView(tvName);
					
					//joined (Out)
					TextView tvJoined = new TextView(this);
					tvJoined.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_white));
					tvJoined.setText("(" + getResources().getString(R.string.liga_teams_joined_out)+ ")");
					tvJoined.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
					tvJoined.setGravity(Gravity.LEFT);
					llUser.addView(tvJoined);
					
					ll.addView(llUser);
				}
			}
		}
		
		// Header, side menu and highlight are refreshed on every rebuild, so a data refresh
		// updates them together with the list.
		updateKopfzeile();
		updateSideMenue();
		highlightLigaByLigaId(ligaId);

	}

	/**
	 * When no statistic exists for this league, the header keeps its previous values; the league
	 * name label is set in either case.
	 */
	private void updateKopfzeile() {

		UserStatistic us = DataHolder.getUserStatisticByLigaId(ligaId, this);

		if (us != null) {
			int won = us.getSiege();
			int lost = us.getNiederlagen();
			int draw = us.getUnentschieden();
			
			// SetValues for Kopfzeile
			KopfzeileComponent kz = (KopfzeileComponent) findViewById(R.id.kopfzeile);
			// Arguments go in the order won, draw, lost, not the order in which they were read.
			kz.setKopfzeilenValues(won, draw, lost);
		}
		
		setLigaNameLabel(DataHolder.getLigaById(ligaId, this));
	}

	@Override
	public void onResume() {
		super.onResume();
		this.updateView();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		this.updateView();
	}

	public int getLigaId() {
		return ligaId;
	}
	
}
