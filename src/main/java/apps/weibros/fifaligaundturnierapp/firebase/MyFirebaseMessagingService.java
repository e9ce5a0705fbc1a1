/*
 * Receives push messages and token renewals from Firebase Cloud Messaging and turns them into app
 * actions. A data message is checked by its gcmId against DataHolder; a new id is recorded, then
 * shown as a local notification and followed by a data refresh that reports back through
 * dataWasRefreshed. A new token is kept in lastToken and uploaded by SendReceiverIdAsyncCommand.
 * autoLoginSuccess, given the task that was running, stores the renewed account and data and sends
 * lastToken again if that task was the token upload.
 */
package apps.weibros.fifaligaundturnierapp.firebase;

import android.os.AsyncTask;
import android.util.Log;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.RefreshDataAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.commands.SendReceiverIdAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.gcm.MyNotificationBuilder;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements AutoLoginStarter, RefreshDataStarter {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Kept so the token can be uploaded again after a renewed login; it stays null until
     * onNewToken has run in this service instance.
     */
    private String lastToken = null;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "RECEIVED Message From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            handleNow(remoteMessage);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when the registration token is refreshed; the new token is sent to the app server.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        sendRegistrationToServer(token);
    }

    private void handleNow(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String gcmCommand = data.get("gcmCommand");
        String gcmIdStr = data.get("gcmId");
        String gcmJson = data.get("gcmJson");
        Log.d(TAG, "received data: gcmCommand=" + gcmCommand + "; gcmId=" + "-1" + ";gcmJson" + gcmJson);
        int gcmId;
        try {
            gcmId = Integer.parseInt(gcmIdStr);
        } catch (NumberFormatException e) {
            Log.e("GCM", "NumberFormatException on converting gcm message id!");
            gcmId = (int) System.currentTimeMillis();
        }

        // The notification and refresh run only when DataHolder does not report this id as already
        // received.
        if(DataHolder.isLastReceivedGCMMessage(gcmId) == false) {
            //store messageId to prevent handling the same message twice
            DataHolder.addGCMMessageId(gcmId);

            //present local notification
            MyNotificationBuilder myNotificationBuilder = new MyNotificationBuilder(getBaseContext());
            myNotificationBuilder.sendNotification(gcmCommand, gcmJson);

            //refresh data (execution of gcmCommand)
            RefreshDataAsyncCommand refreshDataAsyncCommand = new RefreshDataAsyncCommand(getApplicationContext(), this);
            refreshDataAsyncCommand.execute();
        }
    }

    private void sendRegistrationToServer(String token) {
        lastToken = token;
        // The command gets this service, which implements AutoLoginStarter; autoLoginSuccess
        // checks for this command type to decide whether to resend the token.
        SendReceiverIdAsyncCommand cmd = new SendReceiverIdAsyncCommand(this);
        cmd.execute(token);
    }

    private void sendNotification(String messageBody) {
    }

    //RefreshDataStarter

    @Override
    public void dataWasRefreshed() {
        Log.d(TAG, "data was successfully refreshed after received fcm message");
    }

    /**
     * Stores the renewed login and data; an interrupted token upload is sent again.
     */
    @Override
    public void autoLoginSuccess(LoginResponse response, String pw, AsyncTask task) {
        User user = response.getWholedata().getUser();
        // The new account takes the password passed in and the session id from the response, and
        // keeps the registration id and save flag of the stored account. Both come from
        // DataHolder.getAccount, so a stored account is required here or a NullPointerException
        // follows.
        Account account = new Account(-1, user.getId(), user.getUsername(), pw, user.getCreateDate(), response.getSessionid(), 1, DataHolder.getAccount(this).getRegId());
        account.setSaveAccount(DataHolder.getAccount(this).isSaveAccount());
        DataHolder.setAccount(account, this);
        DataHolder.setWholeData(response.getWholedata(), this);
        // Only a token upload is repeated. It goes back through sendRegistrationToServer with
        // lastToken, which sets lastToken to the same value and starts a fresh command.
        if (task instanceof SendReceiverIdAsyncCommand) {
            sendRegistrationToServer(lastToken);
        }
    }
}
