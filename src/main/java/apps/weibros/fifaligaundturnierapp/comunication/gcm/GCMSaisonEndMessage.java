/*
 * Builds the notification for a finished season from a message that Gson fills from the push JSON.
 * Because of that, winnerId and saisonId come from the JSON, and winnerId has no setter. The
 * posting code asks the message for its title, text, icons and click intent. Both the text and the
 * pre-API-21 icon look up the season's teams through DataHolder and compare them with the
 * logged-in account's user id.
 */
package apps.weibros.fifaligaundturnierapp.comunication.gcm;

import android.content.Context;
import android.content.Intent;

import apps.weibros.fifaligaundturnierapp.NotificationClickedActivity;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.entities.Team;
import apps.weibros.fifaligaundturnierapp.entities.User;

/**
 * Benachrichtigung wird gesendet wenn eine Saison beendet wurde
 *
 */
public class GCMSaisonEndMessage implements NotificationInterface {
    /**
     * Separator placed between the winning team's names and the text that follows them.
     */
    private final String WS = " ";
    /**
     * Team number of the winning team within the season, not a user id; it stays -1 unless the
     * JSON sets it.
     */
    private int winnerId = -1;
    private int saisonId = -1;

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.gcm_saison_end_title);
    }

    @Override
    public String getContentText(Context context) {
        StringBuilder value = new StringBuilder();
        DataHolder.getWholeData(context);
        // The winner is looked up by season id and team number. The loop then stops at the first
        // member whose id equals the account's user id.
        Team team = DataHolder.getTeamBySaisonIdAndTeamNumber(saisonId, winnerId);
        boolean teamContainsMe = false;
        for (User user : team.getTeamTeilnehmer()) {
            if (user.getId() == DataHolder.getAccount(context).getUserId()) {
                teamContainsMe = true;
                break;
            }
        }

        // Example: if the account's user is in the winning team, only the own-win string is shown.
        // Otherwise the text is the team string built with "," as separator, then a space, then
        // the other-win string.
        if (teamContainsMe) {
            value.append(context.getResources().getString(R.string.gcm_saison_end_you_win));
        } else {
            value.append(DataHolder.getTeamStringByTeam(team, ","));
            value.append(WS).append(context.getResources().getString(R.string.gcm_saison_end_he_win));
        }

        return value.toString();
    }

    @Override
    public String getBigText(Context context) {
        // Null makes the posting code skip the expanded text style.
        return null;
    }

    @Override
    public Class getOnClickActivity() {
        return NotificationClickedActivity.class;
    }

    @Override
    public void putExtrasInIntent(Intent intent, Context context) {
        // Only the season id goes into the intent as an extra; the winner is not passed on.
        intent.setAction(GCMMessage.SAISON_END);
        intent.putExtra(GCMMessage.EXTRA_SAISONID, saisonId);
    }

    @Override
    public int getImageIdForWhiteTransparent(Context context) {
        return R.drawable.ic_stat_screen_lock_portrait;
    }

    @Override
    public int getImageId(Context context) {
        // winnerId is the winning team's number, so the user's own team in the season is compared.
        Team myTeam = DataHolder.getTeamFromAllTeamsByUserId(DataHolder.getSaisonById(saisonId, context).getTeams(), DataHolder.getAccount(context).getUserId());
        // A user without a team in this season gets null from the lookup and therefore the closed
        // picture.
        if (myTeam != null && myTeam.getTeamNumber() == winnerId) {
            return R.drawable.pokal;
        } else {
            return R.drawable.closed_picture;
        }
    }

    public int getSaisonId() {
        return saisonId;
    }

    public void setSaisonId(int saisonId) {
        this.saisonId = saisonId;
    }
}
