package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.MD5Coder;
import leagueserver.BackendServer;

/**
 * Runs the app under Robolectric against the league server stand-in, started once in-process on
 * a free loopback port. Each test starts with an empty device: no cached account, data or
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final BackendServer BACKEND = new BackendServer();
    private static int counter = 0;

    static {
        try {
            BACKEND.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("fifaliga.url", "http://127.0.0.1:" + BACKEND.getPort() + "/v5/front_controller.php");
    }

    @Before
    public void resetDevice() throws Exception {
        forgetSession();
    }

    /** Lets the commands still running finish, so none reaches into the next test. */
    @After
    public void finishCommands() throws Exception {
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clears what the app keeps in memory, as a restart of its process does. */
    static void forgetSession() throws Exception {
        for (String name : new String[]{"account", "wholedata", "settingMap"}) {
            setStatic(DataHolder.class, name, null);
        }
        setStatic(DataHolder.class, "wholeDataObservers", new ArrayList<>());
        setStatic(DataHolder.class, "lastReceivedGCMMessages", new ArrayList<>());
        for (String name : new String[]{"NOTIFICATION_ON", "NOTIFICATION_SOUND_ON", "NOTIFICATION_VIBRATION_ON", "NOTIFICATION_RESULT", "NOTIFICATION_SAISON_END_START", "NOTIFICATION_LIGA"}) {
            setStatic(Preferences.class, name, true);
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static String unique(String name) {
        return name + (++counter) + Long.toString(System.nanoTime() % 100000, 36);
    }

    /** Lets the main looper run until the condition holds, while commands talk to the server. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity that the given one starts and returns its intent. */
    static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static void assertStarts(Activity activity, Class<? extends Activity> expected) {
        Intent intent = waitForStart(activity);
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    static String string(Activity activity, int id) {
        return activity.getString(id);
    }

    static <T extends Activity> T open(Class<T> type, String key, int value) {
        return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
    }

    /** Logs in as a user registered before, through LoginActivity. */
    static void login(String username) throws Exception {
        forgetSession();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etLoginUsername, username);
        type(login, R.id.etLoginPassword, "pw-" + username.replaceAll("[0-9].*", ""));
        login.loginButtonClicked(null);
        assertStarts(login, MainMenuActivity.class);
    }

    /** Creates a liga through LigaErstellenActivity with password "geheim" and returns its id. */
    static int createLiga(String name) {
        LigaErstellenActivity create = Robolectric.setupActivity(LigaErstellenActivity.class);
        type(create, R.id.etLigaErstellenLigaName, name);
        type(create, R.id.etLigaErstellenPasswort, "geheim");
        create.ligaErstellenButtonClicked(null);
        Intent invitation = waitForStart(create);
        assertEquals(LigaInvitationActivity.class.getName(), invitation.getComponent().getClassName());
        return invitation.getIntExtra("ligaid", -1);
    }

    /** Joins a liga through LigaBeitretenActivity and returns the intent of the screen it opens. */
    static Intent joinLiga(String name, String password) {
        LigaBeitretenActivity join = Robolectric.setupActivity(LigaBeitretenActivity.class);
        type(join, R.id.etLigaBeitretenLigaName, name);
        type(join, R.id.etLigaBeitretenPasswort, password);
        join.ligaBeitretenButtonClicked(null);
        return waitForStart(join);
    }

    /** The same user logs in on another device, so the session id the app holds is stale. */
    static void loginElsewhere(String username) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + BACKEND.getPort() + BackendServer.PATH + "loginUser").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + username + "&pw=" + MD5Coder.getMD5HashOfString("pw-" + username.replaceAll("[0-9].*", ""))).getBytes(StandardCharsets.ISO_8859_1));
        }
        connection.getInputStream().readAllBytes();
    }

    /** Registers a new user through RegisterActivity; he is then logged in and his login saved. */
    static String register(String name) {
        String username = unique(name);
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.etRegisterUsername, username);
        type(register, R.id.etRegisterPassword, "pw-" + name.replaceAll("[0-9].*", ""));
        register.registerButtonClicked(null);
        assertStarts(register, MainMenuActivity.class);
        return username;
    }
}
