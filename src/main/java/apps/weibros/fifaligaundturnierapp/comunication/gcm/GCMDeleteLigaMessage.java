/*
 * Describes the notification shown when a league has been deleted. Title and images come from
 * fixed resources, the body starts with the league name, and a tap opens
 * NotificationClickedActivity with the LIGA_DELETED action and no extras.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;

import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.R;

public class GCMDeleteLigaMessage implements NotificationInterface {
    private final String WS = " ";

    /**
     * Has a getter and setter, but putExtrasInIntent does not add it to the intent.
     */
    private int ligaid = -1;
    private String liganame = null;

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.gcm_delete_liga_title);
    }

    @Override
    public String getContentText(Context context) {
        // If setLiganame was never called, string concatenation puts the text "null" at the start.
        return liganame + WS + context.getResources().getString(R.string.gcm_delete_liga_was_deleted_by_admin);
    }

    @Override
    public Class getOnClickActivity() {
        return NotificationClickedActivity.class;
    }

    @Override
    public void putExtrasInIntent(Intent intent, Context context) {
        intent.setAction(GCMMessage.LIGA_DELETED);
    }

    public int getLigaid() {
        return ligaid;
    }

    public void setLigaid(int ligaid) {
        this.ligaid = ligaid;
    }

    public String getLiganame() {
        return liganame;
    }

    public void setLiganame(String liganame) {
        this.liganame = liganame;
    }

    /**
     * Returning null means this notification offers no expanded text.
     */
    @Override
    public String getBigText(Context context) {
        return null;
    }

    @Override
    public int getImageId(Context context) {
        return R.drawable.delete_icon;
    }
    @Override
    public int getImageIdForWhiteTransparent(Context context) {
        return R.drawable.ic_stat_delete;
    }
}
