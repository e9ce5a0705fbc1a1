/*
 * Describes the notification shown when a user joins a league. The body is built from the
 * username, the league name and two resource words joined by single spaces. A tap opens
 * NotificationClickedActivity with the LIGA_JOIN action and the league id as an extra.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;

import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.R;

public class GCMJoinLigaMessage implements NotificationInterface {
    private final String WS = " ";

    private int ligaid = -1;
    private String username = null;
    private String liganame = null;

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.gcm_join_liga_title);
    }

    @Override
    public String getContentText(Context context) {
        // For example, username "user1" and league "Cup" give "user1 <is> Cup <joined>", where the
        // bracketed parts are the resource strings. An unset field appears as "null".
        return username + WS + context.getResources().getString(R.string.gcm_join_liga_is) + WS + liganame + WS + context.getResources().getString(R.string.gcm_join_liga_joined);
    }

    @Override
    public Class getOnClickActivity() {
        return NotificationClickedActivity.class;
    }

    @Override
    public void putExtrasInIntent(Intent intent, Context context) {
        intent.setAction(GCMMessage.LIGA_JOIN);
        // If setLigaid was never called, the receiver gets -1.
        intent.putExtra(GCMMessage.EXTRA_LIGAID, ligaid);
    }

    public int getLigaid() {
        return ligaid;
    }

    public void setLigaid(int ligaid) {
        this.ligaid = ligaid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLiganame() {
        return liganame;
    }

    public void setLiganame(String liganame) {
        this.liganame = liganame;
    }

    /**
     * No expanded text for this notification.
     */
    @Override
    public String getBigText(Context context) {
        return null;
    }

    @Override
    public int getImageId(Context context) {
        return R.drawable.user_add;
    }

    @Override
    public int getImageIdForWhiteTransparent(Context context) {
        return R.drawable.ic_stat_user;
    }
}
