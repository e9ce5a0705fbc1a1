/*
 * Shows the home screen after login. It fills the statistics header, keeps the header and side
 * menu current whenever cached data changes, and asks for confirmation before quitting on the back
 * key. On creation it makes sure the backend knows the device's push token. A token stored for the
 * current app version is reused; otherwise a new one is fetched asynchronously from Firebase, sent
 * to the server and saved locally. The server's receiver id confirms the registration, and the
 * token is then copied into the stored account.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.businesslogic.TutorialHelper;
import apps.weibros.fifaligaundturnierapp.businesslogic.YesNoDialog;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.SendReceiverIdAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.comunication.responses.SendReceiverIdResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as both the auto-login and the data-refresh callback target, so commands created with this
 * activity report back to it.
 */
public class MainMenuActivity extends SideMenuActivity implements AutoLoginStarter, RefreshDataStarter {
    public final static String EXTRA_MESSAGE = "message";
    /**
     * Key for the push token in the private preferences file returned by getGCMPreferences; the
     * same file also holds PROPERTY_APP_VERSION.
     */
    public final static String PROPERTY_REG_ID = "registration_id";
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Stores the versionCode the token was saved under, so a token saved by another build is
     * treated as absent.
     */
    private final static String PROPERTY_APP_VERSION = "appVersion";
    SharedPreferences prefs;

    String TAG = "MainMenuActivity";

    String SENDER_ID = "YOUR_SENDER_ID";
    AtomicInteger msgId = new AtomicInteger();
    String regid;
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added; together with the fullscreen flag this hides the
        // title and status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_menu);

        context = getApplicationContext();

        // Fills the header from whatever data is already cached; if no user or statistic is cached
        // yet, the header is left unchanged.
        updateKopfzeile();

        //Notification
        regid = getRegistrationId(context);

        // An empty regid means no token is stored, or the stored one belongs to another app
        // version, so a fresh one is requested. Otherwise the stored token is sent again only when
        // the account has no regId; onSendRegistrationIdToBackendSuccess sets that field only
        // after the server confirmed the token.
        if (regid.isEmpty()) {
            registerInBackground();
        }else if(DataHolder.getAccount(this).getRegId()==null){
            sendRegistrationIdToBackend();
        }

        super.onCreate(savedInstanceState);

        highlightHomeHeader();

        //Wenn neue Daten geladen wurden dann updateView();
        DataHolder.attachWholeDataObserver(this);
        Preferences.initializePreferencesFromDB(getBaseContext());
        // With a stored account, the header's refresh button is triggered from code to load fresh
        // data; without one, the user only sees an error toast.
        if (DataHolder.getAccount(this) != null) {
            ((KopfzeileComponent) findViewById(R.id.kopfzeile)).refreshButtonClicked();
        } else {
            showToast(getString(R.string.error_no_account));
        }

        TutorialHelper.showTutorialIfUserWantToSee(this,R.layout.tutorial_main_menu);

        createNotificationChannel();
    }


    @Override
    public void dataWasRefreshed() {
        updateView();
    }

    /**
     * Handles the server's answer to SendReceiverIdAsyncCommand. A receiver id of -1 or 0 counts
     * as failure and is only logged, leaving the account unchanged. Otherwise a copy of the stored
     * account is built with the regid field as its regId, keeping every other value and the save
     * flag, and it replaces the stored account.
     */
    public void onSendRegistrationIdToBackendSuccess(SendReceiverIdResponse response) {
        int receiverId = response.getReceiverId();
        if (receiverId == -1 || receiverId == 0) {
            Log.e("MeinMenuActivity", "Registration for Notifications failed!! ReceiverId = 0");
        } else {
            Account acc = DataHolder.getAccount(this);
            Account updatedAccount = new Account(acc.getId(), acc.getUserId(), acc.getUsername(), acc.getPassword(), acc.getCreateDate(), acc.getSessionId(), acc.getLoggedIn(), regid);
            updatedAccount.setSaveAccount(acc.isSaveAccount());
            DataHolder.setAccount(updatedAccount,this);
        }
    }

    public void ligaBeitreten(View view) {
        startActivity(new Intent(this, LigaBeitretenActivity.class));
    }

    public void ligaErstellen(View view) {
        startActivity(new Intent(this, LigaErstellenActivity.class));
    }

    public void meineLigen(View view) {
        startActivity(new Intent(this, MeineLigenActivity.class));
    }

    /**
     * Runs only when both the cached user and its statistic exist. The values are read as siege,
     * niederlagen, unentschieden but passed to the header as siege, unentschieden, niederlagen.
     */
    public void updateKopfzeile() {
        int siege, unentschieden, niederlagen;
        User user;
        user = DataHolder.getWholeData(this).getUser();
        if (user != null && user.getUserStatistic() != null) {
            siege = user.getUserStatistic().getSiege();
            niederlagen = user.getUserStatistic().getNiederlagen();
            unentschieden = user.getUserStatistic().getUnentschieden();
            ((KopfzeileComponent) findViewById(R.id.kopfzeile)).setKopfzeilenValues(siege, unentschieden, niederlagen);
        }
    }

    private void showToast(String text) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    /**
     * Coming back from the background runs onRestart and then onResume, so updateView runs twice
     * on that path.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        updateView();
    }

    /**
     * All token data lives in a private preferences file named after this class's simple name;
     * NotificationClickedActivity opens the same file to store its click flag.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainMenuActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored token, or an empty string when none is stored or when it was saved under
     * a different versionCode.
     */
    private String getRegistrationId(Context context) {

        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        // A stored id is only valid for the app version it was registered with
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // Example: a token saved under version 5 with a current build of 6 yields "", which makes
        // onCreate request a new token. Integer.MIN_VALUE as the default makes a missing stored
        // version count as a mismatch.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        Log.d(TAG, "Your registrationid: " + registrationId);
        return registrationId;
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("LoginActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Turns the checked NameNotFoundException into a RuntimeException, since looking up the app's
     * own package is not expected to fail.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * Asks Firebase for the instance id asynchronously; the listener runs later, so regid stays
     * empty until then. On failure only a warning is logged and nothing is stored, so the next
     * onCreate tries again. On success the token becomes regid, is sent to the backend and is then
     * saved together with the current app version.
     */
    private void registerInBackground() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Log.d(TAG, "retrieved fcm token: " + token);
                        regid = token;
                        // sendRegistrationIdToBackend and the later success callback both read the
                        // regid field, so the field must be assigned before the send.
                        sendRegistrationIdToBackend();
                        storeRegistrationId(context, regid);
                    }
                });
    }

    private void sendRegistrationIdToBackend() {
        // This activity is handed to the command so the command can report back to it; the token
        // goes to the server as the only execute argument.
        new SendReceiverIdAsyncCommand(this).execute(regid);
    }

    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously, so the token and version are on disk before the listener
        // returns.
        editor.commit();
    }


    /**
     * Redraws everything that depends on cached data: the header, the side menu and the home
     * highlight. It is called from onResume, onRestart and dataWasRefreshed.
     */
    private void updateView() {
        updateKopfzeile();
        updateSideMenue();
        highlightHomeHeader();
    }

    @Override
    public void autoLoginSuccess(LoginResponse response, String psw, AsyncTask task) {
        User user = response.getWholedata().getUser();
        Account account = new Account(-1, user.getId(), user.getUsername(), psw, user.getCreateDate(), response.getSessionid(), 1,DataHolder.getAccount(this).getRegId());
        account.setSaveAccount(DataHolder.getAccount(this).isSaveAccount());
        DataHolder.setAccount(account,this);
        DataHolder.setWholeData(response.getWholedata(), this);
        if(task instanceof SendReceiverIdAsyncCommand){
            new SendReceiverIdAsyncCommand(this).execute(regid);
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel id comes from a string resource, so notifications posted elsewhere must
            // use that same id to land in this channel. Creating a channel whose id already exists
            // adds no duplicate, so running this on every onCreate is harmless.
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id), name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. The dialog's yes button calls finishAffinity,
        // which closes this activity and all activities below it in the task that share its
        // affinity.
        YesNoDialog dialog = new YesNoDialog(this, getResources().getString(R.string.yes_no_dialog_quit_app_header), getResources().getString(R.string.yes_no_dialog_quit_app_subtext));
        dialog.setYesOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        dialog.show();

    }

}
