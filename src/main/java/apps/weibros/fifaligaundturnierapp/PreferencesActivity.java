/*
 * Shows six notification switches as on/off images and flips a stored setting when its row is
 * tapped. updateView reads every switch from DataHolder, not from the static flags, and sets the
 * matching image. prefClicked inverts the stored value of the tapped row and then writes the new
 * state in three places: the static flag in Preferences, the row's image, and the stored setting.
 * Turning the master switch sets three of the sub-switches with it, and turning any of those three
 * sets the master switch on. The screen is redrawn on create, resume, restart and whenever
 * DataHolder reports refreshed data.
 */
package apps.weibros.fifaligaundturnierapp;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class PreferencesActivity extends SideMenuActivity implements RefreshDataStarter {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before the content view is set, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.activity_preferences);
		super.onCreate(savedInstanceState);
		updateView();
		super.highlightPreferencesHeader();
		// Registers this activity with DataHolder as a whole-data observer; dataWasRefreshed then
		// redraws the switches and the header.
		DataHolder.attachWholeDataObserver(this);
	}
	
	@Override
	public void dataWasRefreshed() {
		updateView();
	}
	
	/**
	 * Every row repeats the same steps: read the stored boolean, then show preferences_on_2 if it
	 * is true and preferences_off if it is false.
	 */
	private void updateView(){
		//Notification all +> aktivieren/deaktivieren 
		boolean notificationOn = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_ALL, getBaseContext());
		ImageView ivNotificationAll = (ImageView)findViewById(R.id.iv_preferences_notification_all);
		if(notificationOn){
			ivNotificationAll.setBackgroundResource(R.drawable.preferences_on_2);
		}else{
			ivNotificationAll.setBackgroundResource(R.drawable.preferences_off);
		}
		
		//Ton an/aus
		boolean notificationSoundOn = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_SOUND, getBaseContext());
		ImageView ivNotificationSound = (ImageView)findViewById(R.id.iv_preferences_notification_sound);
		if(notificationSoundOn){
			ivNotificationSound.setBackgroundResource(R.drawable.preferences_on_2);
		}else{
			ivNotificationSound.setBackgroundResource(R.drawable.preferences_off);
		}
		
		//Vibration an/aus
		boolean notificationVibrationOn = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_VIBRATION, getBaseContext());
		ImageView ivNotificationVibrationOn = (ImageView)findViewById(R.id.iv_preferences_notification_vibration);
		if(notificationVibrationOn){
			ivNotificationVibrationOn.setBackgroundResource(R.drawable.preferences_on_2);
		}else{
			ivNotificationVibrationOn.setBackgroundResource(R.drawable.preferences_off);
		}
		
		//Notification results an/aus
		boolean notificationResultsOn = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_RESULTS, getBaseContext());
		ImageView ivNotificationResultsOn = (ImageView)findViewById(R.id.iv_preferences_notification_results);
		if(notificationResultsOn){
			ivNotificationResultsOn.setBackgroundResource(R.drawable.preferences_on_2);
		}else{
			ivNotificationResultsOn.setBackgroundResource(R.drawable.preferences_off);
		}
		
		//Notification start and end on/off
		boolean notificationSaisonStartAndEndOn = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_SAISON_START_AND_END, getBaseContext());
		ImageView ivNotificationSaisonStartAndEndOn = (ImageView)findViewById(R.id.iv_preferences_notification_saison_start_end);
		if(notificationSaisonStartAndEndOn){
			ivNotificationSaisonStartAndEndOn.setBackgroundResource(R.drawable.preferences_on_2);
		}else{
			ivNotificationSaisonStartAndEndOn.setBackgroundResource(R.drawable.preferences_off);
		}
		
		//Notification Liga on/off
		boolean notificationLigaOn = DataHolder.getSetting(Preferences.PREF_NOTIFICATION_LIGA, getBaseContext());
		ImageView ivNotificationLigaOn = (ImageView)findViewById(R.id.iv_preferences_notification_liga);
		if(notificationLigaOn){
			ivNotificationLigaOn.setBackgroundResource(R.drawable.preferences_on_2);
		}else{
			ivNotificationLigaOn.setBackgroundResource(R.drawable.preferences_off);
		}
		
		// After the switches, the header statistics and the side menu are refreshed, and the
		// preferences entry is highlighted again.
		updateKopfzeile();
		updateSideMenue();
		super.highlightPreferencesHeader();
	}
	
	/**
	 * Only the six row layout ids are handled. preferenceName and view are set only inside the
	 * cases, so v must be one of those rows. Example: results is stored true and its row is
	 * tapped. Then on becomes false, NOTIFICATION_RESULT becomes false and the image shows off.
	 * Because setSettingAll is true, the master switch is stored and shown as on, and finally
	 * results is stored as false.
	 */
	public void prefClicked(View v){
		String preferenceName = null;
		boolean setSettingAll = false;
		boolean on = true;
		ImageView view = null;
		
		switch(v.getId()){
			case R.id.ll_preferences_notification_all:
				// The new value is the inverse of the stored setting, not of the static flag.
				on = !DataHolder.getSetting(Preferences.PREF_NOTIFICATION_ALL, getBaseContext());
				// The master switch drives results, season start/end and liga, but not sound or
				// vibration.
				Preferences.NOTIFICATION_ON = on;
				Preferences.NOTIFICATION_RESULT = on;
				Preferences.NOTIFICATION_SAISON_END_START = on;
				Preferences.NOTIFICATION_LIGA = on;
				// The three sub-settings are stored here; the master value itself is stored by the
				// final setSetting call.
				DataHolder.setSetting(Preferences.PREF_NOTIFICATION_RESULTS, on, getBaseContext());
				DataHolder.setSetting(Preferences.PREF_NOTIFICATION_SAISON_START_AND_END, on, getBaseContext());
				DataHolder.setSetting(Preferences.PREF_NOTIFICATION_LIGA, on, getBaseContext());
				preferenceName = Preferences.PREF_NOTIFICATION_ALL;
				view = (ImageView)findViewById(R.id.iv_preferences_notification_all);
				if(on){
					ImageView view2 = (ImageView)findViewById(R.id.iv_preferences_notification_results);
					view2.setBackgroundResource(R.drawable.preferences_on_2);
					
					ImageView view3 = (ImageView)findViewById(R.id.iv_preferences_notification_saison_start_end);
					view3.setBackgroundResource(R.drawable.preferences_on_2);
					
					ImageView view4 = (ImageView)findViewById(R.id.iv_preferences_notification_liga);
					view4.setBackgroundResource(R.drawable.preferences_on_2);
				}else{
					ImageView view2 = (ImageView)findViewById(R.id.iv_preferences_notification_results);
					view2.setBackgroundResource(R.drawable.preferences_off);
					
					ImageView view3 = (ImageView)findViewById(R.id.iv_preferences_notification_saison_start_end);
					view3.setBackgroundResource(R.drawable.preferences_off);
					
					ImageView view4 = (ImageView)findViewById(R.id.iv_preferences_notification_liga);
					view4.setBackgroundResource(R.drawable.preferences_off);
				}
				break;
			case R.id.ll_preferences_notification_sound:
				on = !DataHolder.getSetting(Preferences.PREF_NOTIFICATION_SOUND, getBaseContext());
				Preferences.NOTIFICATION_SOUND_ON = on;
				preferenceName = Preferences.PREF_NOTIFICATION_SOUND;
				view = (ImageView)findViewById(R.id.iv_preferences_notification_sound);
				break;
			case R.id.ll_preferences_notification_vibration:
				on = !DataHolder.getSetting(Preferences.PREF_NOTIFICATION_VIBRATION, getBaseContext());
				Preferences.NOTIFICATION_VIBRATION_ON = on;
				preferenceName = Preferences.PREF_NOTIFICATION_VIBRATION;
				view = (ImageView)findViewById(R.id.iv_preferences_notification_vibration);
				break;
			case R.id.ll_preferences_notification_results:
				on = !DataHolder.getSetting(Preferences.PREF_NOTIFICATION_RESULTS, getBaseContext());
				Preferences.NOTIFICATION_RESULT = on;
				preferenceName = Preferences.PREF_NOTIFICATION_RESULTS;
				view = (ImageView)findViewById(R.id.iv_preferences_notification_results);
				setSettingAll = true;
				break;
			case R.id.ll_preferences_notification_saison_start_end:
				on = !DataHolder.getSetting(Preferences.PREF_NOTIFICATION_SAISON_START_AND_END, getBaseContext());
				Preferences.NOTIFICATION_SAISON_END_START = on;
				preferenceName = Preferences.PREF_NOTIFICATION_SAISON_START_AND_END;
				view = (ImageView)findViewById(R.id.iv_preferences_notification_saison_start_end);
				setSettingAll = true;
				break;
			case R.id.ll_preferences_notification_liga:
				on = !DataHolder.getSetting(Preferences.PREF_NOTIFICATION_LIGA, getBaseContext());
				Preferences.NOTIFICATION_LIGA = on;
				preferenceName = Preferences.PREF_NOTIFICATION_LIGA;
				view = (ImageView)findViewById(R.id.iv_preferences_notification_liga);
				setSettingAll = true;
				break;
		}
		
		// Sets the image of the tapped row; for the master row this is the master image.
		if(on){
			view.setBackgroundResource(R.drawable.preferences_on_2);
		}else{
			view.setBackgroundResource(R.drawable.preferences_off);
		}
		
		// Runs only for the results, season start/end and liga rows. It stores and shows the
		// master switch as on whichever way the sub-switch moved, so turning a sub-switch off
		// still leaves the master on.
		if(setSettingAll){
			Preferences.NOTIFICATION_ON = true;
			DataHolder.setSetting(Preferences.PREF_NOTIFICATION_ALL, true, getBaseContext());
			ImageView ivAll = (ImageView)findViewById(R.id.iv_preferences_notification_all);
			ivAll.setBackgroundResource(R.drawable.preferences_on_2);
		}
		// Stored last, under the key chosen in the switch; for the master row this stores the
		// inverted master value.
		DataHolder.setSetting(preferenceName, on, getBaseContext());
	}
	
	/**
	 * Fills the header from the user's overall statistic. The arguments go in the order wins,
	 * draws, losses. If the user or its statistic is null, the header is left as it was.
	 */
	private void updateKopfzeile(){
		User user = DataHolder.getWholeData(this).getUser();
		if(user != null && user.getUserStatistic() != null) {
			int siege = user.getUserStatistic().getSiege();
			int niederlagen = user.getUserStatistic().getNiederlagen();
			int unentschieden = user.getUserStatistic().getUnentschieden();
			
			KopfzeileComponent kc = (KopfzeileComponent) findViewById(R.id.kopfzeile);
			kc.setKopfzeilenValues(siege, unentschieden, niederlagen);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		updateView();
		updateKopfzeile();
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		updateView();
		updateKopfzeile();
	}
	
	private void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

}
