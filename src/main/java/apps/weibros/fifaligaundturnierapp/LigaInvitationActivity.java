/*
 * Shows the name and password of a league so the user can pass them on, under a header with the
 * user's win, draw and loss counts. The league id arrives in the "ligaid" intent extra, is looked
 * up in DataHolder and is passed unchanged to LigaActivity when the user taps next. The activity
 * registers with DataHolder as a data observer, and dataWasRefreshed redraws the header and side
 * menu.
 */
package apps.weibros.fifaligaundturnierapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.businesslogic.TutorialHelper;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class LigaInvitationActivity extends SideMenuActivity implements
		RefreshDataStarter {
	private int ligaid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_liga_invitation);
		updateKopfzeile();
		// Stays -1 when the intent carries no "ligaid" extra, and that value is also what
		// onNextClicked forwards.
		ligaid = getIntent().getIntExtra("ligaid", -1);
		Liga liga = DataHolder.getLigaById(ligaid, this);
		// When no league matches the id, the name and password views keep whatever the layout
		// gives them.
		if (liga != null) {
			((TextView) findViewById(R.id.tv_liga_invitation_password))
					.setText(liga.getLigaPw());
			((TextView) findViewById(R.id.tv_liga_invitation_liganame))
					.setText(liga.getName());
		}
		String user = DataHolder.getAccount(this).getUsername();
		// The invitation text is the stored account's username, one space, then the localized
		// invitation string.
		String text = user + " "
				+ getResources().getString(R.string.liga_invitation_einladungstext);
		((TextView) findViewById(R.id.tv_liga_invitation_text)).setText(text);
		super.onCreate(savedInstanceState);
		DataHolder.attachWholeDataObserver(this);
		TutorialHelper.showTutorialIfUserWantToSee(this,
				R.layout.tutorial_liga_invitation);
	}
	public void updateKopfzeile() {
		User user = DataHolder.getWholeData(this).getUser();
		int siege = 0;
		int niederlagen = 0;
		int unentschieden = 0;
		// Both the user and its statistic must exist, otherwise the header keeps its previous
		// values.
		if(user!=null){
			if(user.getUserStatistic()!=null){
				siege = user.getUserStatistic().getSiege();
				niederlagen = user.getUserStatistic().getNiederlagen();
				unentschieden = user.getUserStatistic().getUnentschieden();
				KopfzeileComponent kopfzeile = (KopfzeileComponent)findViewById(R.id.kopfzeile);
				// Argument order is wins, draws, losses, not the order in which the locals are
				// declared above.
				kopfzeile.setKopfzeilenValues(siege, unentschieden, niederlagen);
			}
		}
	}
	
	@Override
	public void dataWasRefreshed() {
		updateKopfzeile();
		updateSideMenue();
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void onNextClicked(View v) {
		Intent intentLiga = new Intent(this, LigaActivity.class);
		intentLiga.putExtra("ligaid", ligaid);
		this.startActivity(intentLiga);
	}

}
