/*
 * Shared setup for push-message tests: playedMatchdayAsMember builds a two-player liga, starts a
 * season with a return leg, enters a 2:1 result with a home scorer, then logs the member in and
 * keeps that member's view of the season. Messages are RemoteMessage data maps holding a command,
 * an id and a Gson-serialized payload. Each one goes to a fresh service instance set up by
 * Robolectric. broadcast sends an ordered intent to the app's own package instead. notifications
 * and clearNotifications read and reset the shadow NotificationManager.
 */
package apps.weibros.fifaligaundturnierapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.TorschuetzenEintrag;
import apps.weibros.fifaligaundturnierapp.firebase.MyFirebaseMessagingService;

/**
 * Plays the host's part for push messages: Google's messaging service delivers each message to
 * MyFirebaseMessagingService, built here from the app's own entities. The member of a liga with a
 * played matchday is logged in.
 */
public abstract class PushTest extends SeasonTest {

    /**
     * Static, so it is shared by every subclass and test; deliver(String, Object) uses the value
     * and then increments it, giving each message a distinct gcmId (1000, 1001, ...).
     */
    static int nextGcmId = 1000;
    /**
     * Raised once for each data source whose media info ShadowMediaPlayer asks for, through the
     * provider installed in playedMatchdayAsMember.
     */
    int sounds;
    /**
     * Read after the member's login, so it is the season as stored for the member; resultJson
     * takes its first match.
     */
    Saison saison;

    void playedMatchdayAsMember() throws Exception {
        ligaOfTwo();
        startSeason(true);
        // The creator enters this result before the login below, so the member's data already
        // holds a played match with "Mueller" scoring both home goals.
        enterResult(matchRows(currentSeason().findViewById(R.id.tab1_Tl_1)).get(0), 2, 1, "Mueller");
        login(member);
        saison = DataHolder.getActualSaisonByLigaId(ligaId, context());
        // ShadowMediaPlayer needs media info for each data source it prepares; the provider
        // answers with a 100 ms duration and no preparation delay, and counts the request.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** Stores a notification switch, as PreferencesActivity does. */
    static void storeSetting(String name, boolean on) {
        DataHolder.getSetting(name, context());
        DataHolder.setSetting(name, on, context());
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Pairs alternating arguments into an ordered map, e.g. json("a", 1, "b", 2) gives {a=1, b=2}.
     * LinkedHashMap keeps the argument order in the Gson output. An odd count fails on the last
     * key with ArrayIndexOutOfBoundsException, and a non-String key fails with ClassCastException.
     */
    static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    /** The "result" payload: the season's first match with its scorers. */
    Map<String, Object> resultJson() {
        // The first match of the first matchday, which is the one entered as 2:1 in
        // playedMatchdayAsMember.
        Spielbegegnung match = saison.getSpieltage().get(0).getSpielbegegnungen().get(0);
        // Attaches each scorer entry's SaisonTorschuetze by its id, so the serialized payload
        // carries the scorer object and not only the id.
        for (TorschuetzenEintrag entry : match.getTorschuetzenEintraege()) {
            entry.setSaisonTorschuetze(DataHolder.getSaisonTorschuetze(saison, entry.getSaisonTorschuetzeId()));
        }
        return json("spielbegegnung", match);
    }

    static RemoteMessage message(String command, int gcmId, Object json) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("gcmCommand", command)
                .addData("gcmId", String.valueOf(gcmId))
                .addData("gcmJson", new Gson().toJson(json))
                .build();
    }

    static MyFirebaseMessagingService deliver(String command, Object json) {
        return deliver(message(command, nextGcmId++, json));
    }

    static MyFirebaseMessagingService deliver(RemoteMessage message) {
        // A new service goes through Robolectric's create step for every message, so nothing held
        // in a service instance carries over between deliveries.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message);
        return service;
    }

    /** Delivers a GCM broadcast as the platform does, from Google's side that holds SEND. */
    static void broadcast(android.content.Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.c2dm.permission.SEND");
        // setPackage limits the ordered broadcast to receivers in the app's own package.
        context().sendOrderedBroadcast(intent.setPackage(context().getPackageName()), null);
        waitUntil(() -> true);
    }

    /**
     * Every notification posted so far, as recorded by the shadow manager; clearNotifications
     * empties this list.
     */
    static List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static void clearNotifications() {
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
