package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PushRulesTest extends PushTest {

    /** Each kind is stopped by its own switch and by the master switch. */
    @Test
    public void eachKindFollowsItsSwitchAndTheMasterSwitch() throws Exception {
        playedMatchdayAsMember();
        Object[][] gates = {
                {"result", resultJson(), "NOTIFICATION_RESULT"},
                {"saisonstart", json("creatorId", 1, "saisonId", saison.getId()), "NOTIFICATION_SAISON_END_START"},
                {"saisonend", json("winnerId", 1, "saisonId", saison.getId()), "NOTIFICATION_SAISON_END_START"},
                {"ligajoin", json("ligaid", ligaId, "username", member, "liganame", "x"), "NOTIFICATION_LIGA"},
                {"ligaleave", json("ligaId", ligaId, "username", member, "liganame", "x"), "NOTIFICATION_LIGA"},
                {"ligadeleted", json("ligaid", ligaId, "liganame", "x"), "NOTIFICATION_LIGA"},
                {"saisoncancelt", json("ligaid", ligaId, "saisonnummer", 1, "saisonId", saison.getId()), "NOTIFICATION_LIGA"},
        };
        for (Object[] gate : gates) {
            for (String off : new String[]{(String) gate[2], "NOTIFICATION_ON"}) {
                forgetSession();
                setStatic(Preferences.class, off, false);
                deliver((String) gate[0], gate[1]);
                assertEquals(gate[0] + " " + off, 0, notifications().size());
            }
        }
    }

    /** The Facebook message shows three times at most, and never again once it was tapped. */
    @Test
    public void facebookMessagesStopAfterThreeOrAClick() throws Exception {
        playedMatchdayAsMember();
        for (int i = 0; i < 4; i++) {
            deliver("facebookad", json("id", "1"));
        }
        assertEquals(3, notifications().size());
        context().getSharedPreferences(MainMenuActivity.class.getSimpleName(), 0).edit().clear().commit();
        org.robolectric.Robolectric.buildActivity(NotificationClickedActivity.class, new android.content.Intent().setAction("facebookad")).setup();
        deliver("facebookad", json("id", "1"));
        assertEquals(3, notifications().size());
    }
}
