/*
 * Checks the rules that decide whether a push posts a notification: the per-topic switches and the
 * master switch as stored, the winner text of a season-end push, how the master switch on the
 * preferences screen stores the topic switches, and the limit on ad messages. Each test starts
 * from a played matchday. forgetSession before a delivery makes the handler work from stored data,
 * as it must when a push starts the process.
 */
package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.entities.Team;

public class PushRulesTest extends PushTest {

    /** Each kind is stopped by its own stored switch and by the stored master switch, also when the push starts the process. */
    @Test
    public void eachKindFollowsItsSwitchAndTheMasterSwitch() throws Exception {
        playedMatchdayAsMember();
        Object[][] gates = {
                {"result", resultJson(), Preferences.PREF_NOTIFICATION_RESULTS},
                {"saisonstart", json("creatorId", 1, "saisonId", saison.getId()), Preferences.PREF_NOTIFICATION_SAISON_START_AND_END},
                {"saisonend", json("winnerId", 1, "saisonId", saison.getId()), Preferences.PREF_NOTIFICATION_SAISON_START_AND_END},
                {"ligajoin", json("ligaid", ligaId, "username", member, "liganame", "x"), Preferences.PREF_NOTIFICATION_LIGA},
                {"ligaleave", json("ligaId", ligaId, "username", member, "liganame", "x"), Preferences.PREF_NOTIFICATION_LIGA},
                {"ligadeleted", json("ligaid", ligaId, "liganame", "x"), Preferences.PREF_NOTIFICATION_LIGA},
                {"saisoncancelt", json("ligaid", ligaId, "saisonnummer", 1, "saisonId", saison.getId()), Preferences.PREF_NOTIFICATION_LIGA},
        };
        for (Object[] gate : gates) {
            // Each kind is tried twice, once with its own topic switch off and once with the
            // master switch off. The switch is turned back on afterwards so the next case starts
            // with everything on.
            for (String off : new String[]{(String) gate[2], Preferences.PREF_NOTIFICATION_ALL}) {
                storeSetting(off, false);
                forgetSession();
                deliver((String) gate[0], gate[1]);
                assertEquals(gate[0] + " " + off, 0, notifications().size());
                storeSetting(off, true);
            }
        }
        // Nothing was posted, so no sound may have played either.
        assertEquals(0, sounds);
    }

    /** A season-end push that starts the process names the winner from the stored data. */
    @Test
    public void aSeasonEndPushStartingTheProcessNamesTheWinner() throws Exception {
        playedMatchdayAsMember();
        int me = DataHolder.getAccount(context()).getUserId();
        Team mine = null;
        // Looks for the logged-in user's team so it can be named as the winner. mine stays null if
        // no team matches, and getTeamNumber then fails.
        for (Team team : saison.getTeams()) {
            if (DataHolder.userIsInTeam(saison.getId(), me, team.getTeamNumber())) {
                mine = team;
            }
        }
        forgetSession();
        deliver("saisonend", json("winnerId", mine.getTeamNumber(), "saisonId", saison.getId()));
        // The user's own team won, so the text is the you-win phrase rather than another winner's
        // name.
        assertEquals(context().getString(R.string.gcm_saison_end_you_win), shadowOf(notifications().get(0)).getContentText().toString());
    }

    /** The master switch stores the three topic switches as it shows them, and a topic switch turns the master on again. */
    @Test
    public void theMasterSwitchStoresWhatItShows() throws Exception {
        playedMatchdayAsMember();
        PreferencesActivity preferences = Robolectric.setupActivity(PreferencesActivity.class);
        View all = preferences.findViewById(R.id.ll_preferences_notification_all);
        // Results are turned off, then the master is switched off and on again. Turning the master
        // on stores all three topics as on, so the result push posts.
        preferences.findViewById(R.id.ll_preferences_notification_results).performClick();
        all.performClick();
        all.performClick();
        deliver("result", resultJson());
        assertEquals(1, notifications().size());
        for (String topic : new String[]{Preferences.PREF_NOTIFICATION_RESULTS, Preferences.PREF_NOTIFICATION_SAISON_START_AND_END, Preferences.PREF_NOTIFICATION_LIGA}) {
            assertTrue(topic, DataHolder.getSetting(topic, context()));
        }
        // The master is switched off, then one topic is switched on. That alone turns the master
        // back on, both in memory and for the next push.
        all.performClick();
        preferences.findViewById(R.id.ll_preferences_notification_saison_start_end).performClick();
        assertTrue(DataHolder.getSetting(Preferences.PREF_NOTIFICATION_SAISON_START_AND_END, context()));
        assertTrue(Preferences.NOTIFICATION_ON);
        clearNotifications();
        deliver("saisonstart", json("creatorId", 1, "saisonId", saison.getId()));
        assertEquals(1, notifications().size());
    }

    /** The Facebook message shows three times at most, and never again once it was tapped. */
    @Test
    public void facebookMessagesStopAfterThreeOrAClick() throws Exception {
        playedMatchdayAsMember();
        // Four deliveries of the same ad message post only three notifications.
        for (int i = 0; i < 4; i++) {
            deliver("facebookad", json("id", "1"));
        }
        assertEquals(3, notifications().size());
        // These preferences are cleared first, so the click recorded next is what must stop the
        // fifth delivery.
        context().getSharedPreferences(MainMenuActivity.class.getSimpleName(), 0).edit().clear().commit();
        org.robolectric.Robolectric.buildActivity(NotificationClickedActivity.class, new android.content.Intent().setAction("facebookad")).setup();
        deliver("facebookad", json("id", "1"));
        assertEquals(3, notifications().size());
    }
}
