/*
 * Describes the notification shown when a season of a league is cancelled. The title comes from
 * the league looked up by id through DataHolder, and the body shows the season number. A tap opens
 * NotificationClickedActivity with the SAISON_CANCELT action and the league id.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;

import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;

public class GCMSaisonCanceltMessage implements NotificationInterface {
    private final String WS = " ";

    private int ligaid = -1;
    private int saisonnummer = -1;
    /**
     * Has a getter and setter, but no method in this class reads it.
     */
    private int saisonId = -1;

    @Override
    public String getTitle(Context context) {
        // Depends on DataHolder returning a league for ligaid. The name and title are joined by
        // ":" with no space, e.g. "Cup:<title>".
        return DataHolder.getLigaById(ligaid, context).getName() + ":" + context.getResources().getString(R.string.gcm_saison_cancel_title);
    }

    @Override
    public String getContentText(Context context) {
        // The season number is printed as is, so an unset value shows as -1.
        return context.getResources().getString(R.string.gcm_saison_cancel_saison) + WS +
                saisonnummer + WS + context.getResources().getString(R.string.gcm_saison_cancel_was_cancelt_by_admin);
    }

    @Override
    public Class getOnClickActivity() {
        return NotificationClickedActivity.class;
    }

    @Override
    public void putExtrasInIntent(Intent intent, Context context) {
        intent.setAction(GCMMessage.SAISON_CANCELT);
        // Only the league id goes into the intent; saisonId and saisonnummer are not passed on.
        intent.putExtra(GCMMessage.EXTRA_LIGAID, ligaid);
    }

    public int getLigaid() {
        return ligaid;
    }

    public void setLigaid(int ligaid) {
        this.ligaid = ligaid;
    }

    public int getSaisonnummer() {
        return saisonnummer;
    }

    public void setSaisonnummer(int saisonnummer) {
        this.saisonnummer = saisonnummer;
    }

    public int getSaisonId() {
        return saisonId;
    }

    public void setSaisonId(int saisonId) {
        this.saisonId = saisonId;
    }

    /**
     * No expanded text.
     */
    @Override
    public String getBigText(Context context) {
        return null;
    }

    /**
     * Uses the same images as the league-deleted notification.
     */
    @Override
    public int getImageId(Context context) {
        return R.drawable.delete_icon;
    }

    @Override
    public int getImageIdForWhiteTransparent(Context context) {
        return R.drawable.ic_stat_delete;
    }
}
