package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.legacy.content.WakefulBroadcastReceiver;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.RefreshDataAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * GCM Broadcastreceiver der auf Nachrichten vom GCM Server horcht.
 * Jede neue Google Cloud Message startet den asynchronen Task RefreshDataAsyncCommand
 * und danach das Service GcmIntentService.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver implements AutoLoginStarter, RefreshDataStarter {
    private Context context;

    /**
     * Only the first delivery of each "gcmId" triggers a data refresh and starts GcmIntentService
     * with the same intent. Repeated ids are dropped silently.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle

            // Only regular GCM messages are handled.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                int gcmId = 0;
                try {
                    // A missing or non-numeric "gcmId" makes parseInt throw NumberFormatException.
                    // The fallback id is the current time cut to int, so such a message is
                    // practically never seen as a duplicate.
                    gcmId = Integer.parseInt(extras.getString("gcmId"));
                } catch (NumberFormatException e) {
                    Log.e("GCM", "NumberFormatException on converting gcm message id!");
                    gcmId = (int) System.currentTimeMillis();
                }
                // Skip messages that were already received
                if (!DataHolder.isLastReceivedGCMMessage(gcmId)) {
                    // The id is recorded before any work starts, so a redelivered copy of the same
                    // message is skipped.
                    DataHolder.addGCMMessageId(gcmId);

                    // Refresh data on new gcm message
                    this.context = context.getApplicationContext();
                    (new RefreshDataAsyncCommand(context, this)).execute();
                    // Explicitly specify that GcmIntentService will handle the intent.
                    ComponentName comp = new ComponentName(context.getPackageName(),
                            GcmIntentService.class.getName());
                    // Start the service, keeping the device awake while it is launching.
                    startWakefulService(context, (intent.setComponent(comp)));
                    setResultCode(Activity.RESULT_OK);
                }
            }
        }
    }

    private void showToast(Context context, String message) {
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    /**
     * Nothing runs after the refresh; GcmIntentService posts the notification on its own.
     */
    @Override
    public void dataWasRefreshed() {
    }

    /**
     * Stores the renewed login and the data that came with it.
     */
    @Override
    public void autoLoginSuccess(LoginResponse response, String pw, AsyncTask task) {
        User user = response.getWholedata().getUser();
        Account account = new Account(-1, user.getId(), user.getUsername(), pw, user.getCreateDate(), response.getSessionid(), 1, DataHolder.getAccount(context).getRegId());
        account.setSaveAccount(DataHolder.getAccount(context).isSaveAccount());
        DataHolder.setAccount(account, context);
        DataHolder.setWholeData(response.getWholedata(), context);
    }
}
