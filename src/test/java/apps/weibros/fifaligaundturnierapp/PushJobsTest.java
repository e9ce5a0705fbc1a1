/*
 * Exercises push handling end to end. Messages of each kind are delivered through the inherited
 * helpers, and the tests check each posted notification's title, text and icon. They also cover
 * suppression of a repeated message id, the older route through a broadcast receiver and an intent
 * service, the sound setting, what tapping a notification opens, and session renewal when a
 * refresh follows a push. Token registration and the preferences screen are checked as well, with
 * the stored switches read back after forgetSession. Most tests start with playedMatchdayAsMember,
 * and the payloads then refer to the fields ligaId, saison, member and creator.
 */
package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.gcm.GcmBroadcastReceiver;
import apps.weibros.fifaligaundturnierapp.comunication.gcm.GcmIntentService;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.WholeData;
import apps.weibros.fifaligaundturnierapp.firebase.MyFirebaseMessagingService;

import com.google.firebase.iid.FirebaseInstanceId;

public class PushJobsTest extends PushTest {

    @Test
    public void theMainMenuSendsTheDeviceTokenAndANewTokenIsSentToo() throws Exception {
        register("wim");
        MainMenuActivity main = Robolectric.setupActivity(MainMenuActivity.class);
        // This is the token the device holds. Opening the main menu has to store it as the
        // account's registration id, which is what the wait checks.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        waitUntil(() -> token.equals(DataHolder.getAccount(main).getRegId()));

        String username = DataHolder.getAccount(main).getUsername();
        int session = DataHolder.getAccount(main).getSessionId();
        // After a login elsewhere the session held here is stale. A changed session id after the
        // new token arrives shows that sending the token also renewed the session.
        loginElsewhere(username);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("new-token");
        waitUntil(() -> DataHolder.getAccount(main).getSessionId() != session);
    }

    /**
     * Each row holds a command, its JSON payload built from the current league and season, the
     * title resource the notification must contain, and the expected small icon. The payload keys
     * differ by kind: ligaleave uses "ligaId", while ligajoin and ligadeleted use "ligaid". For
     * saisonend, the first team of the season is named as the winner.
     */
    private Object[][] everyKind() {
        Liga liga = DataHolder.getLigaById(ligaId, context());
        int creatorId = liga.getCreatorId();
        return new Object[][]{
                {"result", resultJson(), R.string.gcm_result_entry_title, R.drawable.ic_stat_games},
                {"saisonstart", json("creatorId", creatorId, "saisonId", saison.getId()), R.string.gcm_saison_start_title, R.drawable.ic_stat_whistle},
                {"saisonend", json("winnerId", saison.getTeams().get(0).getTeamNumber(), "saisonId", saison.getId()), R.string.gcm_saison_end_title, R.drawable.ic_stat_screen_lock_portrait},
                {"ligajoin", json("ligaid", ligaId, "username", member, "liganame", liga.getName()), R.string.gcm_join_liga_title, R.drawable.ic_stat_user},
                {"ligaleave", json("ligaId", ligaId, "username", member, "liganame", liga.getName()), R.string.gcm_leave_liga_title, R.drawable.ic_stat_user},
                {"ligadeleted", json("ligaid", ligaId, "liganame", liga.getName()), R.string.gcm_delete_liga_title, R.drawable.ic_stat_delete},
                {"saisoncancelt", json("ligaid", ligaId, "saisonnummer", saison.getSaisonNumber(), "saisonId", saison.getId()), R.string.gcm_saison_cancel_title, R.drawable.ic_stat_delete},
                {"facebookad", json("id", "1"), R.string.gcm_facebook_ad_title, R.drawable.ic_stat_thumb_up},
        };
    }

    @Test
    public void eachKindOfMessagePostsItsNotificationThenRefreshes() throws Exception {
        playedMatchdayAsMember();
        for (Object[] kind : everyKind()) {
            // Notifications are cleared before each kind so that exactly one is expected. The
            // command is passed as the assertion message so a failure names the kind.
            clearNotifications();
            WholeData before = DataHolder.getWholeData(context());
            deliver((String) kind[0], kind[1]);
            assertEquals(kind[0].toString(), 1, notifications().size());
            Notification posted = notifications().get(0);
            assertTrue(shadowOf(posted).getContentTitle().toString().contains(context().getString((Integer) kind[2])));
            assertNotNull(shadowOf(posted).getContentText());
            assertEquals((int) (Integer) kind[3], posted.getSmallIcon().getResId());
            // This compares references: a new WholeData instance means the data was reloaded after
            // the push.
            waitUntil(() -> DataHolder.getWholeData(context()) != before);
        }
        clearNotifications();
        // With creatorId -5, the text is whatever the username lookup returns for that id,
        // followed by the gcm_saison_end_he_start phrase. Building the expected string through the
        // same lookup keeps the assertion independent of what that lookup returns.
        Map<String, Object> started = json("creatorId", -5, "saisonId", saison.getId());
        deliver("saisonstart", started);
        assertEquals(DataHolder.getUsernameById(-5, context()) + " " + context().getString(R.string.gcm_saison_end_he_start), shadowOf(notifications().get(0)).getContentText().toString());
    }

    @Test
    public void theSameMessageIdPostsOnce() throws Exception {
        playedMatchdayAsMember();
        // The same command with message id 77 is delivered twice, and the second delivery posts
        // nothing.
        deliver(message("ligajoin", 77, json("ligaid", ligaId, "username", member, "liganame", "x")));
        deliver(message("ligajoin", 77, json("ligaid", ligaId, "username", member, "liganame", "x")));
        assertEquals(1, notifications().size());
    }

    @Test
    public void theLegacyPathPostsThroughTheReceiverAndTheIntentService() throws Exception {
        playedMatchdayAsMember();
        // The legacy broadcast carries the command, the id and the payload as string extras, with
        // the payload serialised by Gson.
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcmCommand", "result").putExtra("gcmId", "4711")
                .putExtra("gcmJson", new com.google.gson.Gson().toJson(resultJson()));
        broadcast(received);
        // The receiver itself posts nothing; it starts GcmIntentService. Robolectric only records
        // started services, so the test builds the service from that intent and runs it by hand.
        Intent service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
        assertEquals(1, notifications().size());
        assertEquals(R.drawable.ic_stat_games, notifications().get(0).getSmallIcon().getResId());
    }

    @Test
    public void preferencesSwitchesAreStoredAndReadBackAfterARestart() throws Exception {
        register("xaver");
        PreferencesActivity preferences = Robolectric.setupActivity(PreferencesActivity.class);
        // Each pair is the clickable row and the image that shows its state. One click turns each
        // switch off, which the preferences_off background confirms.
        int[][] switches = {
                {R.id.ll_preferences_notification_sound, R.id.iv_preferences_notification_sound},
                {R.id.ll_preferences_notification_vibration, R.id.iv_preferences_notification_vibration},
                {R.id.ll_preferences_notification_results, R.id.iv_preferences_notification_results},
                {R.id.ll_preferences_notification_saison_start_end, R.id.iv_preferences_notification_saison_start_end},
                {R.id.ll_preferences_notification_liga, R.id.iv_preferences_notification_liga},
                {R.id.ll_preferences_notification_all, R.id.iv_preferences_notification_all},
        };
        for (int[] each : switches) {
            preferences.findViewById(each[0]).performClick();
            View image = preferences.findViewById(each[1]);
            assertEquals(R.drawable.preferences_off, shadowOf(image.getBackground()).getCreatedFromResId());
        }
        // After forgetSession, initializePreferencesFromDB has to take the switches from storage,
        // and every static flag then reads false.
        forgetSession();
        Preferences.initializePreferencesFromDB(preferences);
        assertTrue(!Preferences.NOTIFICATION_ON && !Preferences.NOTIFICATION_SOUND_ON && !Preferences.NOTIFICATION_VIBRATION_ON
                && !Preferences.NOTIFICATION_RESULT && !Preferences.NOTIFICATION_SAISON_END_START && !Preferences.NOTIFICATION_LIGA);
        // Turning a single topic back on must also survive the reload.
        preferences.findViewById(R.id.ll_preferences_notification_results).performClick();
        forgetSession();
        Preferences.initializePreferencesFromDB(preferences);
        assertTrue(Preferences.NOTIFICATION_RESULT);
    }

    @Test
    public void soundFollowsItsSwitch() throws Exception {
        playedMatchdayAsMember();
        deliver("ligajoin", json("ligaid", ligaId, "username", member, "liganame", "x"));
        // sounds counts the sounds played, and the first delivery plays one.
        assertEquals(1, sounds);
        storeSetting(Preferences.PREF_NOTIFICATION_SOUND, false);
        deliver("ligajoin", json("ligaid", ligaId, "username", member, "liganame", "x"));
        // With sound stored as off, the notification still posts but the count stays at one.
        assertEquals(2, notifications().size());
        assertEquals(1, sounds);
    }

    @Test
    public void tappingANotificationOpensItsScreen() throws Exception {
        playedMatchdayAsMember();
        // Each row holds an action, an extra name, an extra value, the expected target activity
        // and the extra the target must receive. A deleted league and the 999999 season id both
        // lead to StartActivity, where no extra is checked.
        Object[][] taps = {
                {"result", "extra_saisonid", saison.getId(), AktuelleSaisonActivity.class, "saisonid"},
                {"saisonstart", "extra_saisonid", saison.getId(), AktuelleSaisonActivity.class, "saisonid"},
                {"saisonend", "extra_saisonid", saison.getId(), AktuelleSaisonActivity.class, "saisonid"},
                {"ligajoin", "extra_ligaid", ligaId, LigaActivity.class, "ligaid"},
                {"ligaleave", "extra_ligaid", ligaId, LigaActivity.class, "ligaid"},
                {"saisoncancelt", "extra_ligaid", ligaId, LigaActivity.class, "ligaid"},
                {"ligadeleted", "extra_ligaid", ligaId, StartActivity.class, null},
                {"result", "extra_saisonid", 999999, StartActivity.class, null},
        };
        for (Object[] tap : taps) {
            // The click screen is started the way a notification would start it: the command as
            // the action and the id under its extra key.
            Intent intent = new Intent(context(), NotificationClickedActivity.class).setAction((String) tap[0]).putExtra((String) tap[1], (Integer) tap[2]);
            NotificationClickedActivity clicked = Robolectric.buildActivity(NotificationClickedActivity.class, intent).setup().get();
            Intent opened = shadowOf(clicked).getNextStartedActivity();
            assertEquals(tap[0].toString(), ((Class<?>) tap[3]).getName(), opened.getComponent().getClassName());
            if (tap[4] != null) {
                assertEquals(tap[2], opened.getIntExtra((String) tap[4], -1));
            }
        }
        // The ad action needs no extra. It opens a web page and records the click in the main
        // menu's shared preferences.
        NotificationClickedActivity facebook = Robolectric.buildActivity(NotificationClickedActivity.class, new Intent().setAction("facebookad")).setup().get();
        Intent page = shadowOf(facebook).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().toString().startsWith("https://www.facebook.com/"));
        assertTrue(context().getSharedPreferences(MainMenuActivity.class.getSimpleName(), 0).getBoolean(NotificationClickedActivity.SHARED_PREF_FB_CLICKED, false));
    }

    @Test
    public void eachOfTwoNotificationsOpensItsOwnLiga() throws Exception {
        playedMatchdayAsMember();
        int otherLiga = createLiga(unique("Zweitliga"));
        for (int liga : new int[]{ligaId, otherLiga}) {
            deliver("ligajoin", json("ligaid", liga, "username", creator, "liganame", "x"));
            // Advancing the clock puts the two deliveries at different times.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        Set<Integer> opened = new HashSet<>();
        for (Notification notification : notifications()) {
            // Sending each notification's content intent starts the click screen with that
            // notification's own extras. If both shared the same extras, the set would hold only
            // one league id.
            notification.contentIntent.send();
            Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            NotificationClickedActivity clicked = Robolectric.buildActivity(NotificationClickedActivity.class, tapped).setup().get();
            opened.add(shadowOf(clicked).getNextStartedActivity().getIntExtra("ligaid", -1));
        }
        assertEquals(new HashSet<>(Arrays.asList(ligaId, otherLiga)), opened);
    }

    @Test
    public void aStaleSessionIsRenewedWhenAPushRefreshes() throws Exception {
        playedMatchdayAsMember();
        int session = DataHolder.getAccount(context()).getSessionId();
        // The login elsewhere makes the held session stale, and the refresh that follows the push
        // has to renew it.
        loginElsewhere(member);
        deliver("ligajoin", json("ligaid", ligaId, "username", member, "liganame", "x"));
        waitUntil(() -> DataHolder.getAccount(context()).getSessionId() != session);

        int renewed = DataHolder.getAccount(context()).getSessionId();
        loginElsewhere(member);
        // The same renewal is checked on the legacy broadcast route, with a freshly staled session
        // and a different message id.
        broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcmCommand", "facebookad").putExtra("gcmId", "4712").putExtra("gcmJson", "{}"));
        waitUntil(() -> DataHolder.getAccount(context()).getSessionId() != renewed);
        assertNotEquals(session, DataHolder.getAccount(context()).getSessionId());
    }
}
