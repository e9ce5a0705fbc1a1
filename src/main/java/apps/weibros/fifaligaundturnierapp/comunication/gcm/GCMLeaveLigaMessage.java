/*
 * Describes the notification shown when a user leaves a league. Its text has the same word order
 * as the join notification, with leave-specific resource words. A tap opens
 * NotificationClickedActivity with the LIGA_LEAVE action and the league id under EXTRA_LIGAID.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;

import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.R;

public class GCMLeaveLigaMessage implements NotificationInterface {
    private final String WS = " ";

    private String username = null;
    private String liganame = null;
    /**
     * Defaults to -1, and that value is sent in the intent until setLigaId is called.
     */
    private int ligaId = -1;

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.gcm_leave_liga_title);
    }

    @Override
    public String getContentText(Context context) {
        // For example, "user1 <is_from> Cup <leave>", with single spaces between parts. An unset
        // username or league name is printed as "null".
        return username + WS + context.getResources().getString(R.string.gcm_leave_liga_is_from) + WS + liganame + WS + context.getResources().getString(R.string.gcm_leave_liga_leave);
    }

    @Override
    public Class getOnClickActivity() {
        return NotificationClickedActivity.class;
    }

    @Override
    public void putExtrasInIntent(Intent intent, Context context) {
        intent.setAction(GCMMessage.LIGA_LEAVE);
        // Uses the same extra key as the join notification, so the receiving activity reads the
        // league id the same way for both actions.
        intent.putExtra(GCMMessage.EXTRA_LIGAID, ligaId);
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

    public int getLigaId() {
        return ligaId;
    }

    public void setLigaId(int ligaId) {
        this.ligaId = ligaId;
    }

    /**
     * No expanded text.
     */
    @Override
    public String getBigText(Context context) {
        return null;
    }

    @Override
    public int getImageId(Context context) {
        return R.drawable.user_leave;
    }

    @Override
    public int getImageIdForWhiteTransparent(Context context) {
        return R.drawable.ic_stat_user;
    }
}
