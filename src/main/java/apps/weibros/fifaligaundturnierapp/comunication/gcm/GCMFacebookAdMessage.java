/*
 * Describes a fixed notification whose title and text come only from resources and read no fields.
 * A tap opens NotificationClickedActivity with the FACEBOOK_AD action and no extras.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;

import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.R;

public class GCMFacebookAdMessage implements NotificationInterface {
    private final String WS = " ";

    private String id = null;

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.gcm_facebook_ad_title);
    }

    @Override
    public String getContentText(Context context) {
        return context.getResources().getString(R.string.gcm_facebook_ad_subtitle);
    }

    @Override
    public Class getOnClickActivity() {
        return  NotificationClickedActivity.class;
    }

    @Override
    public void putExtrasInIntent(Intent intent, Context context) {
        intent.setAction(GCMMessage.FACEBOOK_AD);
    }

    /**
     * No expanded text for this notification.
     */
    @Override
    public String getBigText(Context context) {
        return null;
    }

    /**
     * The large image and the white-transparent small icon are separate resources.
     */
    @Override
    public int getImageId(Context context) {
        return R.drawable.facebook_football_2;
    }

    @Override
    public int getImageIdForWhiteTransparent(Context context) {
        return R.drawable.ic_stat_thumb_up;
    }
}
