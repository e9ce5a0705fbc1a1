package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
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

    /** Registers a new user through RegisterActivity; he is then logged in and his login saved. */
    static String register(String name) {
        String username = unique(name);
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.etRegisterUsername, username);
        type(register, R.id.etRegisterPassword, "pw-" + name);
        register.registerButtonClicked(null);
        assertStarts(register, MainMenuActivity.class);
        return username;
    }
}
