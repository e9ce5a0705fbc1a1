/*
 * Opens when a push notification is tapped and forwards to a screen chosen by the intent's action.
 * Season actions open AktuelleSaisonActivity with the season id, and league actions open
 * LigaActivity with the league id. A deleted league, or an id that is no longer in the cached
 * data, leads to StartActivity. Each forward finishes this activity. The FACEBOOK_AD action
 * instead records the tap in MainMenuActivity's preferences file and opens a page externally.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.gcm.GCMMessage;

public class NotificationClickedActivity extends Activity {
    private static String fbId = "YOUR_FACEBOOK_PAGE_ID";

    /**
     * Key of a boolean in the preferences file named after MainMenuActivity; it is set to true
     * when the FACEBOOK_AD notification is tapped.
     */
    public static String SHARED_PREF_FB_CLICKED = "fb_clicked";
    public static String SHARED_PREF_FB_CLICKED_COUNTER = "fb_clicked_counter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_notification_clicked);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // The action selects the handler; an action that matches none of the GCMMessage constants
        // leaves this activity open showing its own layout.
        String action = getIntent().getAction();

        if(action.equals(GCMMessage.FACEBOOK_AD)){
            onClickFacebookNotification();
        }else if(action.equals(GCMMessage.SAISON_START)){
            // Bundle.getInt returns 0 when the extra is missing, so an absent id is passed on and
            // checked like any other id.
            onClickSaisonStart(extras.getInt(GCMMessage.EXTRA_SAISONID));
        }else if(action.equals(GCMMessage.SAISON_END)){
            onClickSaisonEnd(extras.getInt(GCMMessage.EXTRA_SAISONID));
        }else if(action.equals(GCMMessage.SAISON_CANCELT)){
            // Unlike the other season actions, a cancelled season is addressed by its league id
            // and opens the league screen.
            onClickSaisonCancelt(extras.getInt(GCMMessage.EXTRA_LIGAID));
        }else if(action.equals(GCMMessage.LIGA_LEAVE)){
            onClickLigaLeave(extras.getInt(GCMMessage.EXTRA_LIGAID));
        }else if(action.equals(GCMMessage.LIGA_JOIN)){
            onClickLigaJoin(extras.getInt(GCMMessage.EXTRA_LIGAID));
        }else if(action.equals(GCMMessage.LIGA_DELETED)){
            onClickLigaDeleted();
        }else if(action.equals(GCMMessage.RESULT_INCOME)){
            onClickResultIncome(extras.getInt(GCMMessage.EXTRA_SAISONID));
        }

    }

    /**
     * Forwards only while DataHolder still knows the season; a season missing from the cached data
     * leads to StartActivity instead.
     */
    private void onClickResultIncome(int saisonId) {
        if(DataHolder.saisonExists(saisonId,getBaseContext())){
            Intent intent = new Intent(this,AktuelleSaisonActivity.class);
            intent.putExtra("saisonid", saisonId);
            startActivity(intent);
            // Finishing right after starting the target keeps this activity out of the back stack.
            finish();
        }else{
            startMainMenuActivity();
        }
    }

    private void onClickLigaDeleted() {
        startMainMenuActivity();
    }

    private void onClickLigaJoin(int ligaId) {
        if(DataHolder.ligaExists(ligaId,getBaseContext())){
            Intent intent = new Intent(this, LigaActivity.class);
            intent.putExtra("ligaid",ligaId);
            startActivity(intent);
            finish();
        }else{
            startMainMenuActivity();
        }
    }

    private void onClickLigaLeave(int ligaId) {
        // Same outcome as onClickLigaJoin, written with the condition inverted.
        if(!DataHolder.ligaExists(ligaId,getBaseContext())){
            startMainMenuActivity();
        }else{
            Intent intent = new Intent(this, LigaActivity.class);
            intent.putExtra("ligaid",ligaId);
            startActivity(intent);
            finish();
        }
    }

    private void onClickSaisonCancelt(int ligaId) {
        if(DataHolder.ligaExists(ligaId,getBaseContext())){
            Intent intent = new Intent(this, LigaActivity.class);
            intent.putExtra("ligaid",ligaId);
            startActivity(intent);
            finish();
        }else{
            startMainMenuActivity();
        }
    }

    private void onClickSaisonEnd(int saisonId) {
        if(DataHolder.saisonExists(saisonId,getBaseContext())){
            Intent intent = new Intent(this,AktuelleSaisonActivity.class);
            intent.putExtra("saisonid",saisonId);
            startActivity(intent);
            finish();
        }else{
            startMainMenuActivity();
        }
    }

    private void onClickSaisonStart(int saisonId) {
        if(DataHolder.saisonExists(saisonId,getBaseContext())){
            Intent intent = new Intent(this,AktuelleSaisonActivity.class);
            intent.putExtra("saisonid",saisonId);
            startActivity(intent);
            finish();
        }else{
            startMainMenuActivity();
        }
    }

    /**
     * Starts StartActivity, not MainMenuActivity, and finishes this activity.
     */
    private void startMainMenuActivity(){
        Intent intent = new Intent(this,StartActivity.class);
        startActivity(intent);
        finish();
    }

    private void onClickFacebookNotification() {
        //Shared Preferences setzen
        SharedPreferences prefs = getSharedPreferences(MainMenuActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        // commit blocks until the flag is written, so it is saved before the page is opened.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHARED_PREF_FB_CLICKED,true);
        editor.commit();
        //Intent erstellen
        Intent facebookIntent = getOpenFacebookIntent(this);
        // This activity is not finished here, so returning to it runs onRestart, which forwards to
        // StartActivity.
        startActivity(facebookIntent);
    }

    private Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + fbId)); //Trys to make intent with FB's URI
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + fbId)); //catches and opens a url to the desired page
        }
    }



    @Override
    public void onBackPressed() {
        // Back always leads to StartActivity rather than to whatever was below this activity.
        startMainMenuActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Any return to this activity, for example after the external page was opened, forwards to
        // StartActivity.
        startMainMenuActivity();
    }
}
