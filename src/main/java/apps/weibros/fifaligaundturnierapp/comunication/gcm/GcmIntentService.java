/*
 * Handles the wakeful intent that the broadcast receiver hands over, on the IntentService worker
 * thread. It reads the "gcmCommand" and "gcmJson" extras, reloads the notification preferences,
 * and maps the command to a NotificationInterface parsed from the JSON with Gson. That object then
 * supplies everything the posted notification shows. For two commands, DataHolder observers are
 * detached even when no notification follows. The wake lock is released at the end of every
 * intent, whether or not anything was posted.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import apps.weibros.fifaligaundturnierapp.MainMenuActivity;
import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

/**
 * Service that starts on onReceive exekution in Broadcastreceiver.
 */
public class GcmIntentService extends IntentService {

    public static final int NOTIFICATION_ID = 1;
    /**
     * Fetched again on every post rather than kept from an earlier one.
     */
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private final String TAG = "GcmIntentService";

    /**
     * The name passed to the superclass names the worker thread that runs onHandleIntent.
     */
    public GcmIntentService() {
        super("GcmIntentService");


    }

    /**
     * IntentService handles queued intents one at a time, so two messages are never built at the
     * same time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle

            // Only regular GCM messages produce a notification.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // The command picks the message type; the JSON holds that type's fields.
                String gcmCommand = extras.getString("gcmCommand");
                String gcmJson = extras.getString("gcmJson");

                // Post notification of received message.
                sendNotification(gcmCommand, gcmJson);

            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Build the notification and post it.
     */
    private void sendNotification(String gcmCommand, String gcmJson) {
        // The Preferences flags are reloaded before each lookup, because they decide which
        // commands produce a notification.
        Preferences.initializePreferencesFromDB(this);
        NotificationInterface notification = this.getNotificationMessageByMessage(gcmCommand, gcmJson);
        if (notification != null) {
            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // The message decides which activity opens on click and which extras that activity
            // gets.
            Intent newIntent = new Intent(this, notification.getOnClickActivity());
            notification.putExtrasInIntent(newIntent, this);

            // An id taken from the clock gives each notification its own slot, so it is added next
            // to earlier ones instead of replacing them. Two posts in the same millisecond share
            // an id and the second replaces the first. As request code it gives each notification
            // its own PendingIntent, so a newer one does not replace the extras of an older one.
            int id = (int) System.currentTimeMillis();
            // FLAG_UPDATE_CURRENT puts this intent's extras into the PendingIntent if one with the
            // same request code and intent already exists.
            PendingIntent contentIntent = PendingIntent.getActivity(this, id, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            int imageID = 0;
            // From API 21 on the status bar draws small icons as white silhouettes, so those get
            // the white-transparent icon; only older versions get getImageId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageID = notification.getImageIdForWhiteTransparent(this);
            } else {
                imageID = notification.getImageId(this);
            }

            // The channel id comes from a string resource, so the channel must be registered under
            // that id for the notification to appear on API 26 and up.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, this.getString(R.string.channel_id))
                            .setAutoCancel(true)
                            .setSmallIcon(imageID)
                            .setContentTitle(notification.getTitle(this))
                            .setContentText(notification.getContentText(this));

            String bigText = notification.getBigText(this);
            // Only a non-empty big text switches to the expanded style; getBigText is then called
            // a second time for the value.
            if (bigText != null && !bigText.isEmpty()) {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBigText(this)));
            }

            if (Preferences.NOTIFICATION_VIBRATION_ON) {
                // The pattern waits 1000 ms, then vibrates for 1000 ms.
                mBuilder.setVibrate(new long[]{1000, 1000});
            }
            if (Preferences.NOTIFICATION_SOUND_ON) {
                // The sound is played by a separate MediaPlayer, not through the notification
                // itself, so it plays as soon as the message is handled.
                MediaPlayer player = MediaPlayer.create(getBaseContext(), R.raw.notification_sound);
                // The player is released once the sound has played.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }

            mBuilder.setContentIntent(contentIntent);
            // Posting with the clock id also lets autoCancel remove just this notification when it
            // is clicked.
            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * Returns null for an unknown command or when the matching preference is off. The command is
     * compared in lower case, so "SaisonEnd" matches "saisonend".
     */
    private NotificationInterface getNotificationMessageByMessage(String gcmCommand, String gcmJson) {
        NotificationInterface notification = null;

        Gson gson = new Gson();
        if (gcmCommand.toLowerCase().equals("result")) {
            if (Preferences.NOTIFICATION_ON && Preferences.NOTIFICATION_RESULT) {
                notification = gson.fromJson(gcmJson, GCMResultMessage.class);
            }
        } else if (gcmCommand.toLowerCase().equals("saisonstart")) {
            if (Preferences.NOTIFICATION_ON && Preferences.NOTIFICATION_SAISON_END_START) {
                notification = gson.fromJson(gcmJson, GCMSaisonStartMessage.class);
            }
        } else if (gcmCommand.toLowerCase().equals("saisonend")) {
            if (Preferences.NOTIFICATION_ON && Preferences.NOTIFICATION_SAISON_END_START) {
                notification = gson.fromJson(gcmJson, GCMSaisonEndMessage.class);
            }
        } else if (gcmCommand.toLowerCase().equals("ligajoin")) {
            if (Preferences.NOTIFICATION_ON && Preferences.NOTIFICATION_LIGA) {
                notification = gson.fromJson(gcmJson, GCMJoinLigaMessage.class);
            }
        } else if (gcmCommand.toLowerCase().equals("ligadeleted")) {
            // The liga id from the message is needed for detaching, so the message is parsed
            // before the preference check. Detaching therefore happens even with notifications
            // off.
            GCMDeleteLigaMessage message = gson.fromJson(gcmJson, GCMDeleteLigaMessage.class);
            DataHolder.dettachLigaWholeDataObservers(message.getLigaid());
            if (Preferences.NOTIFICATION_ON && Preferences.NOTIFICATION_LIGA) {
                notification = message;
            }
        } else if (gcmCommand.toLowerCase().equals("ligaleave")) {
            GCMLeaveLigaMessage message = gson.fromJson(gcmJson, GCMLeaveLigaMessage.class);
            if (Preferences.NOTIFICATION_ON && Preferences.NOTIFICATION_LIGA) {
                notification = message;
            }
        } else if (gcmCommand.toLowerCase().equals("saisoncancelt")) {
            // The season number and liga id from the message drive the detach, which runs whatever
            // the preferences say.
            GCMSaisonCanceltMessage message = gson.fromJson(gcmJson, GCMSaisonCanceltMessage.class);
            DataHolder.dettachSaisonWholeDataObservers(message.getSaisonnummer(), message.getLigaid());
            if (Preferences.NOTIFICATION_ON && Preferences.NOTIFICATION_LIGA) {
                notification = message;
            }
        } else if (gcmCommand.toLowerCase().equals("facebookad")) {
            // Filter for only 3 notifications
            GCMFacebookAdMessage fbMessage = gson.fromJson(gcmJson, GCMFacebookAdMessage.class);

            // The click flag and the counter are shared with NotificationClickedActivity through
            // this preferences file.
            SharedPreferences pref = getSharedPreferences(MainMenuActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            boolean hasClicked = pref.getBoolean(NotificationClickedActivity.SHARED_PREF_FB_CLICKED, false);
            int counterClicked = pref.getInt(NotificationClickedActivity.SHARED_PREF_FB_CLICKED_COUNTER, 0);
            // Example: a stored count of 2 becomes 3, is saved, and the ad is shown. The next one
            // gives 4, is not saved and returns null, so the count stays at 3. Once the ad was
            // clicked, nothing is shown. This branch ignores NOTIFICATION_ON.
            if (!hasClicked) {
                counterClicked++;
                if (counterClicked > 3) {
                    notification = null;
                } else {
                    SharedPreferences.Editor prefEditor = pref.edit();
                    prefEditor.putInt(NotificationClickedActivity.SHARED_PREF_FB_CLICKED_COUNTER, counterClicked);
                    prefEditor.commit();
                    notification = fbMessage;
                }
            }
        }
        return notification;
    }

}
