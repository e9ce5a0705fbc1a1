/*
 * Builds the notification for a started season from a message that Gson fills from the push JSON.
 * The text tells the creator apart from everyone else by comparing creatorId with the logged-in
 * account's user id. Clicking the notification opens NotificationClickedActivity with the
 * season-start action and the season id.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;

import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;

/**
 * Benachrichtigung wird gesendet wenn eine Saison gestartet wurde
 *
 */
public class GCMSaisonStartMessage implements NotificationInterface {
    /**
     * Space placed between the creator's username and the text after it.
     */
    private final String WS = " ";
    /**
     * User id of whoever started the season; it stays -1 until the JSON or the setter gives it a
     * value.
     */
    private int creatorId = -1;
    private int saisonId = -1;

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.gcm_saison_start_title);
    }

    @Override
    public String getContentText(Context context) {
        StringBuilder value = new StringBuilder();

        // Example: with account user 7, a creatorId of 7 gives the own-start string. A creatorId
        // of 9 gives user 9's name, a space and the other-start string.
        if (DataHolder.getAccount(context).getUserId() == creatorId) {
            value.append(context.getResources().getString(R.string.gcm_saison_end_you_start));
        } else {
            value.append(DataHolder.getUsernameById(creatorId, context));
            value.append(WS).append(context.getResources().getString(R.string.gcm_saison_end_he_start));
        }

        return value.toString();
    }

    @Override
    public String getBigText(Context context) {
        // Null makes the posting code skip the expanded text style.
        return null;
    }

    @Override
    public int getImageId(Context context) {
        return R.drawable.whistle;
    }

    @Override
    public int getImageIdForWhiteTransparent(Context context) {
        return R.drawable.ic_stat_whistle;
    }

    @Override
    public Class getOnClickActivity() {
        return NotificationClickedActivity.class;
    }

    @Override
    public void putExtrasInIntent(Intent intent, Context context) {
        // The action marks the message kind on the intent, and the season id is the only extra
        // added.
        intent.setAction(GCMMessage.SAISON_START);
        intent.putExtra(GCMMessage.EXTRA_SAISONID, saisonId);
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getSaisonId() {
        return saisonId;
    }

    public void setSaisonId(int saisonId) {
        this.saisonId = saisonId;
    }
}
