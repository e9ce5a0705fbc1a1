package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Implemented by each payload class that Gson builds from the message JSON. The sender reads its
 * texts and icons and lets it fill the click intent.
 */
public interface NotificationInterface {
    public String getTitle(Context context);
    public String getContentText(Context context);
    public String getBigText(Context context);
    public int getImageId(Context context);
    /**
     * Used as the small icon on API 21 and up; getImageId is used below that.
     */
    public int getImageIdForWhiteTransparent(Context context);
    public Class getOnClickActivity();
    public void putExtrasInIntent(Intent intent, Context context);
}
