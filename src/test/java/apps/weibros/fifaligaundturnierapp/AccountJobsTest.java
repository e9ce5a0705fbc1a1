/*
 * Drives the account screens end to end against the in-process server from AppTest: registration,
 * login, saved-account login, the main menu's header and side menu, logout and restart, session
 * renewal and the first-visit tutorial. Each test first registers a fresh user through register(),
 * which leaves him logged in and his login saved. It then opens activities with Robolectric and
 * waits on toasts or started activities, as the commands answer asynchronously. Some tests call
 * resetDevice() or forgetSession() midway to drop the in-memory state, so what follows can only
 * come from what the app stored.
 */
package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.MyAccountButton;
import apps.weibros.fifaligaundturnierapp.database.AccountDAO;
import apps.weibros.fifaligaundturnierapp.database.MySQLiteHelper;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import leagueserver.BackendServer;

public class AccountJobsTest extends AppTest {

    @Test
    public void registerChecksFieldsRefusesATakenNameAndOpensTheMainMenu() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // With every field empty the validation toast is already there right after the click, so
        // no wait is needed before the assert.
        register.registerButtonClicked(null);
        assertEquals(string(register, R.string.validation_empty_value), ShadowToast.getTextOfLatestToast());

        // A new user has played nothing, so all three counts in the header read 0 once the data
        // has loaded.
        String username = register("anna");
        MainMenuActivity main = Robolectric.setupActivity(MainMenuActivity.class);
        waitUntil(() -> username.equals(((TextView) main.findViewById(R.id.tv_kopfzeile_username)).getText().toString()));
        assertEquals("0-0-0 (S-U-N)", ((TextView) main.findViewById(R.id.tv_kopfzeile_statistik)).getText().toString());

        // The same name is sent again with another password; the server must refuse it with
        // error_1 and no screen may open.
        RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
        type(again, R.id.etRegisterUsername, username);
        type(again, R.id.etRegisterPassword, "other");
        again.registerButtonClicked(null);
        waitForToast(string(again, R.string.error_1));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void loginChecksFieldsAndPasswordAndOpensTheMainMenu() throws Exception {
        String username = register("bert");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.loginButtonClicked(null);
        assertEquals(string(login, R.string.validation_empty_value), ShadowToast.getTextOfLatestToast());

        ImageView savePassword = login.findViewById(R.id.iv_save_password);
        // Each click toggles the save-password icon: the first shows preferences_off, the second
        // restores preferences_on_2, so the final login below is saved.
        login.savePasswordClicked(null);
        assertEquals(R.drawable.preferences_off, shadowOf(savePassword.getDrawable()).getCreatedFromResId());
        login.savePasswordClicked(null);
        assertEquals(R.drawable.preferences_on_2, shadowOf(savePassword.getDrawable()).getCreatedFromResId());

        type(login, R.id.etLoginUsername, username);
        type(login, R.id.etLoginPassword, "wrong");
        // A wrong password brings the server's error whose text is error_2.
        login.loginButtonClicked(null);
        waitForToast(string(login, R.string.error_2));

        // An error page from a proxy in place of the server's answer.
        java.lang.reflect.Field serverField = BackendServer.class.getDeclaredField("server");
        // BackendServer keeps its HttpServer in a private field, so reflection reaches it to add a
        // loginUser context that answers 502 with an HTML page.
        serverField.setAccessible(true);
        HttpServer server = (HttpServer) serverField.get(BACKEND);
        server.createContext(BackendServer.PATH + "loginUser", exchange -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        try {
            login.loginButtonClicked(null);
            // An answer that is not a valid response is shown under code -99, looked up through
            // Preferences.
            waitForToast(Preferences.getErrorMessageByCode(-99, login));
        } finally {
            // Removed in finally, even when the wait fails, because BACKEND is shared by every
            // test in this JVM.
            server.removeContext(BackendServer.PATH + "loginUser");
        }
        // After the failed login the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // register() sets the password to "pw-" plus the name without digits, so "bert" gives
        // "pw-bert".
        type(login, R.id.etLoginPassword, "pw-bert");
        login.loginButtonClicked(null);
        assertStarts(login, MainMenuActivity.class);
        assertEquals(username, DataHolder.getAccount(login).getUsername());
    }

    @Test
    public void savedAccountLogsInWithATapAndOtherLoginOpensLoginActivity() {
        String username = register("carl");
        LoginExistingAccountActivity existing = Robolectric.setupActivity(LoginExistingAccountActivity.class);
        LinearLayout accounts = existing.findViewById(R.id.ll_existing_accounts);
        // The login saved by register() is the only one listed, as a single MyAccountButton
        // labelled with the username.
        assertEquals(1, accounts.getChildCount());
        MyAccountButton button = (MyAccountButton) accounts.getChildAt(0);
        assertEquals(username, button.getText().toString());

        // Both starts come from the same activity's queue in order, so the other-login start is
        // checked before the button's.
        existing.startOtherLogin(null);
        assertStarts(existing, LoginActivity.class);

        button.performClick();
        assertStarts(existing, MainMenuActivity.class);
        // A tap on the saved account logs in and marks the account with loggedIn 1.
        assertEquals(1, DataHolder.getAccount(existing).getLoggedIn());
    }

    @Test
    public void headerRefreshesOpensTheSideMenuStatisticsAndShare() throws Exception {
        register("dora");
        MainMenuActivity main = Robolectric.setupActivity(MainMenuActivity.class);
        AnimationDrawable refresh = (AnimationDrawable) main.findViewById(R.id.iv_kopfzeile_refresh_button).getBackground();
        // Opening the menu refreshes the data; once the refresh_data toast shows, the refresh
        // animation must have stopped.
        waitForToast(string(main, R.string.refresh_data));
        assertFalse(refresh.isRunning());

        main.findViewById(R.id.iv_kopfzeile_menu_button).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Robolectric draws nothing, so the frames that move the drawer are played here.
        for (int frame = 0; frame < 60; frame++) {
            // Each round advances the clock by one 16 ms frame and lets the drawer scroll; 60
            // rounds give about 960 ms to finish opening.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.whatYouWantInLeftDrawer)));

        View subligas = main.findViewById(R.id.ll_left_menu_subligas);
        // A fresh user is in no liga, and after this tap the sub-liga list is hidden.
        main.findViewById(R.id.ll_left_menu_meine_ligen).performClick();
        assertEquals(View.GONE, subligas.getVisibility());
        // Home opens MainMenuActivity again; each start is taken off the queue before the next
        // click.
        main.findViewById(R.id.ll_left_menu_home).performClick();
        assertStarts(main, MainMenuActivity.class);
        main.findViewById(R.id.ll_left_menu_preferences).performClick();
        assertStarts(main, PreferencesActivity.class);

        // The statistic opens UserStatisticActivity for the logged-in user's server id, passed as
        // the userid extra.
        main.findViewById(R.id.tv_kopfzeile_statistik).performClick();
        Intent statistic = waitForStart(main);
        assertEquals(UserStatisticActivity.class.getName(), statistic.getComponent().getClassName());
        assertEquals(DataHolder.getAccount(main).getUserId(), statistic.getIntExtra("userid", -1));

        // Share wraps an ACTION_SEND in a chooser. The picture is a content uri, and a first byte
        // other than -1 shows the stream is not empty.
        main.findViewById(R.id.iv_kopfzeile_share_button).performClick();
        Intent share = waitForStart(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertNotEquals(-1, main.getContentResolver().openInputStream(picture).read());
    }

    @Test
    public void logoutKeepsTheAccountButStartsLoggedOutAndARestartGoesStraightToTheMenu() throws Exception {
        register("emil");
        // With a saved, logged-in account a fresh StartActivity goes straight on to the main menu.
        StartActivity restarted = Robolectric.setupActivity(StartActivity.class);
        assertStarts(restarted, MainMenuActivity.class);

        MainMenuActivity main = Robolectric.setupActivity(MainMenuActivity.class);
        main.findViewById(R.id.ll_left_menu_logout).performClick();
        assertStarts(main, StartActivity.class);
        // Memory is cleared after logout, so the account list below comes from the database alone.
        resetDevice();
        AccountDAO dao = new AccountDAO(main);
        dao.open();
        List<Account> accounts = dao.getAllAccounts();
        dao.close();
        assertEquals(1, accounts.size());
        // Logout keeps the account stored but sets loggedIn to 0.
        assertEquals(0, accounts.get(0).getLoggedIn());
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // With no logged-in account StartActivity starts nothing on its own.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aStaleSessionIsRenewedByAutoLogin() throws Exception {
        String username = register("fred");
        MainMenuActivity main = Robolectric.setupActivity(MainMenuActivity.class);
        waitForToast(string(main, R.string.refresh_data));
        int oldSession = DataHolder.getAccount(main).getSessionId();

        // A login on another device gives the server a new session for this user, so the app's
        // session id goes stale.
        loginElsewhere(username);
        // Cleared so that only toasts from this refresh count.
        ShadowToast.reset();
        main.findViewById(R.id.iv_kopfzeile_refresh_button).performClick();
        // The refresh fails with error_30; the app then logs in again by itself and holds a new
        // session id.
        waitForToast(string(main, R.string.error_30));
        waitUntil(() -> DataHolder.getAccount(main).getSessionId() != oldSession);

        // After memory is cleared the account is read back with the renewed session, and a refresh
        // with it succeeds.
        resetDevice();
        Account stored = DataHolder.getAccount(main);
        assertNotEquals(oldSession, stored.getSessionId());
        main.findViewById(R.id.iv_kopfzeile_refresh_button).performClick();
        waitForToast(string(main, R.string.refresh_data));
    }

    @Test
    public void aLoginNotToBeSavedStaysUnsavedWhenItsSessionIsRenewed() throws Exception {
        String username = register("hugo");
        // Deletes every stored account and clears memory, so the login below is the only one.
        new MySQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("account", null, null);
        forgetSession();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // One click switches saving off, so this login must not be stored.
        login.savePasswordClicked(null);
        type(login, R.id.etLoginUsername, username);
        type(login, R.id.etLoginPassword, "pw-hugo");
        login.loginButtonClicked(null);
        assertStarts(login, MainMenuActivity.class);
        MainMenuActivity main = Robolectric.setupActivity(MainMenuActivity.class);
        waitForToast(string(main, R.string.refresh_data));

        loginElsewhere(username);
        main.findViewById(R.id.iv_kopfzeile_refresh_button).performClick();
        // Read right after the click, before the main looper has run the answer, so it still holds
        // the stale session.
        int oldSession = DataHolder.getAccount(main).getSessionId();
        waitUntil(() -> DataHolder.getAccount(main).getSessionId() != oldSession);
        // With memory cleared no account is found, which shows the renewal did not store the
        // unsaved login.
        forgetSession();
        assertNull(DataHolder.getAccount(main));
    }

    @Test
    public void tutorialShowsOnFirstVisitUntilSwitchedOff() {
        register("gina");
        MainMenuActivity main = Robolectric.setupActivity(MainMenuActivity.class);
        // On a new user's first visit the main menu shows the tutorial dialog with its help
        // content.
        android.app.Dialog tutorial = ShadowDialog.getLatestDialog();
        View hint = tutorial.findViewById(R.id.ll_tutorial_help_content);
        assertTrue(tutorial.isShowing() && hint != null);
        // Ticking the check box before OK switches the tutorial off for later visits.
        tutorial.findViewById(R.id.ll_tutorial_chk).performClick();
        tutorial.findViewById(R.id.btn_tutorial_dialog_ok).performClick();
        assertFalse(tutorial.isShowing());

        ShadowDialog.reset();
        Robolectric.setupActivity(MainMenuActivity.class);
        android.app.Dialog later = ShadowDialog.getLatestDialog();
        // A later visit shows either no dialog or one without the tutorial content.
        assertTrue(later == null || later.findViewById(R.id.ll_tutorial_help_content) == null);
    }
}
