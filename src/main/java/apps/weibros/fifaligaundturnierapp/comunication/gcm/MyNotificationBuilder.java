/*
 * Builds and posts a notification from a push command and its JSON, using a Context given from
 * outside instead of being a service. The command is mapped to a NotificationInterface parsed with
 * Gson, after the notification preferences are reloaded. That object supplies the title, text,
 * icon, click activity and intent extras. Sound and vibration follow the Preferences flags. This
 * class does not release any wake lock, so the caller owns the lifetime of the delivery.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import apps.weibros.fifaligaundturnierapp.MainMenuActivity;
import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;

import com.google.gson.Gson;

public class MyNotificationBuilder {
    public static final int NOTIFICATION_ID = 1;
    private final String TAG = "MyNotificationBuilder";

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;

    /**
     * Used for resources, system services, shared preferences and the click intent; it must stay
     * valid while sendNotification runs.
     */
    private Context context = null;

    /**
     * Only stores the context; nothing is loaded until sendNotification.
     */
    public MyNotificationBuilder(Context context) {
        this.context = context;

    }

    /**
     * Build the notification and post it.
     */
    public void sendNotification(String gcmCommand, String gcmJson) {
        // The preference flags must be current before the lookup, because they gate which commands
        // yield a notification.
        Preferences.initializePreferencesFromDB(context);
        NotificationInterface notification = this.getNotificationMessageByMessage(gcmCommand, gcmJson);
        if (notification != null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The intent's target and extras both come from the message, so each message type
            // controls what a click opens.
            Intent newIntent = new Intent(context, notification.getOnClickActivity());
            notification.putExtrasInIntent(newIntent, context);

            // A clock-based id lets each notification stand on its own. Ids from the same
            // millisecond collide and the later one replaces the earlier. As request code it
            // gives each notification its own PendingIntent, so its extras stay its own.
            int id = (int) System.currentTimeMillis();
            // With FLAG_UPDATE_CURRENT, a matching existing PendingIntent gets this intent's
            // extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            int imageID = 0;
            // API 21 and up use the white-transparent icon; older versions use getImageId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Both icon methods take the context so that a message can compute its icon from
                // app data, as the season-end message does.
                imageID = notification.getImageIdForWhiteTransparent(context);
            } else {
                imageID = notification.getImageId(context);
            }
            // The channel id is read from resources and must match a channel registered on API 26
            // and up.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, context.getString(R.string.channel_id))
                            .setAutoCancel(true)
                            .setSmallIcon(imageID)
                            .setContentTitle(notification.getTitle(context))
                            .setContentText(notification.getContentText(context));

            String bigText = notification.getBigText(context);
            // An empty or null big text leaves the plain one-line style in place.
            if (bigText != null && !bigText.isEmpty()) {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBigText(context)));
            }

            if (Preferences.NOTIFICATION_VIBRATION_ON) {
                // The pattern means 1000 ms delay, then 1000 ms of vibration.
                mBuilder.setVibrate(new long[]{1000, 1000});
            }
            if (Preferences.NOTIFICATION_SOUND_ON) {
                // The sound plays right away through its own player, apart from the notification.
                MediaPlayer player = MediaPlayer.create(context, R.raw.notification_sound);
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
            // With a fresh id per post, clicking cancels only this notification because autoCancel
            // is set.
            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * An unrecognised command or a switched-off preference gives null, and then nothing is posted.
     * Commands match regardless of letter case.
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
            // The message is parsed before the preference check because its liga id is needed to
            // detach observers. That happens even when notifications are off.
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
            // The detach uses the season number and liga id and runs whatever the notification
            // settings are.
            GCMSaisonCanceltMessage message = gson.fromJson(gcmJson, GCMSaisonCanceltMessage.class);
            DataHolder.dettachSaisonWholeDataObservers(message.getSaisonnummer(), message.getLigaid());
            if (Preferences.NOTIFICATION_ON && Preferences.NOTIFICATION_LIGA) {
                notification = message;
            }
        } else if (gcmCommand.toLowerCase().equals("facebookad")) {
            // Filter for only 3 notifications
            GCMFacebookAdMessage fbMessage = gson.fromJson(gcmJson, GCMFacebookAdMessage.class);

            // This file and its keys are shared with NotificationClickedActivity, which sets the
            // click flag.
            SharedPreferences pref = context.getSharedPreferences(MainMenuActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            boolean hasClicked = pref.getBoolean(NotificationClickedActivity.SHARED_PREF_FB_CLICKED, false);
            int counterClicked = pref.getInt(NotificationClickedActivity.SHARED_PREF_FB_CLICKED_COUNTER, 0);
            // Example: a stored count of 3 becomes 4 here, exceeds the limit, is not saved and
            // yields null, so it remains 3. After a click, no ad is shown. NOTIFICATION_ON is not
            // consulted in this branch.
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
