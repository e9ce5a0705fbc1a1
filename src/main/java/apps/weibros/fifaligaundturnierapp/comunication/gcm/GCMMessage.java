/*
 * Collects the string constants that notification classes use as intent actions and extra keys. It
 * also holds the command, id and JSON payload of one push message.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

public class GCMMessage {
    public static final String TAG = GCMMessage.class.getSimpleName();

    /**
     * Key for carrying a notification command in an intent.
     */
    public static final String EXTRA_NOTIFICATION_COMMAND = "extra_notification_command";


    /**
     * Intent action values, one per notification kind. Each notification class sets one of these
     * in putExtrasInIntent.
     */
    public static final String RESULT_INCOME = "result";

    public static final String LIGA_JOIN = "ligajoin";
    public static final String EXTRA_LIGAID = "extra_ligaid";

    public static final String LIGA_LEAVE = "ligaleave";

    public static final String LIGA_DELETED = "ligadeleted";

    public static final String FACEBOOK_AD = "facebookad";

    public static final String SAISON_END = "saisonend";

    public static final String SAISON_START = "saisonstart";

    public static final String SAISON_CANCELT = "saisoncancelt";
    /**
     * Extra keys are shared across actions; EXTRA_LIGAID, for example, is used by the join, leave
     * and season-cancelled notifications.
     */
    public static final String EXTRA_SAISONID = "extra_saisonid";

    /**
     * null and -1 mark a field that has not been set.
     */
    private String gcmCommand = null;
    private int gcmId = -1;
    private String gcmJson = null;

    public String getGcmCommand() {
        return gcmCommand;
    }

    public void setGcmCommand(String gcmCommand) {
        this.gcmCommand = gcmCommand;
    }

    public String getGcmJson() {
        return gcmJson;
    }

    public void setGcmJson(String gcmJson) {
        this.gcmJson = gcmJson;
    }

    public int getGcmId() {
        return gcmId;
    }

    public void setGcmId(int gcmId) {
        this.gcmId = gcmId;
    }



}
