/*
 * Drives the league screens end to end under Robolectric. Each test registers users through the
 * inherited helpers, creates and joins leagues, then opens activities and checks their views,
 * toasts, dialogs and the intents they start. Who is logged in decides what a screen shows, so the
 * calls to register and login come before each activity is set up. The subLigas helper counts the
 * side menu's league entries, and several tests use it to check that joining, leaving or deleting
 * a league also updates that menu.
 */
package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.MyLigaButton;
import apps.weibros.fifaligaundturnierapp.businesslogic.MyLigaTextView;
import apps.weibros.fifaligaundturnierapp.businesslogic.TeamLinearLayout;

public class LeagueJobsTest extends AppTest {

    @Test
    public void createLigaChecksFieldsAndShowsTheInvitationThenTheLiga() {
        register("hans");
        LigaErstellenActivity create = Robolectric.setupActivity(LigaErstellenActivity.class);
        // Clicking create while every field is still empty has to stop at validation and show the
        // empty-value toast before any league is made.
        create.ligaErstellenButtonClicked(null);
        assertEquals(string(create, R.string.validation_empty_value), ShadowToast.getTextOfLatestToast());

        // The invitation screen must later echo back this generated name.
        String name = unique("Kellerliga");
        int ligaId = createLiga(name);
        LigaInvitationActivity invitation = open(LigaInvitationActivity.class, "ligaid", ligaId);
        assertEquals(name, ((TextView) invitation.findViewById(R.id.tv_liga_invitation_liganame)).getText().toString());
        // The invitation shows the password in plain text, and "geheim" is also the password the
        // other tests pass to joinLiga.
        assertEquals("geheim", ((TextView) invitation.findViewById(R.id.tv_liga_invitation_password)).getText().toString());
        // Only the ending is compared, because the text does not begin with the resource string.
        assertTrue(((TextView) invitation.findViewById(R.id.tv_liga_invitation_text)).getText().toString().endsWith(string(invitation, R.string.liga_invitation_einladungstext)));
        invitation.onNextClicked(null);
        // waitForStart hands back the intent that was started next. The league id has to arrive as
        // the "ligaid" extra, and the default of -1 makes a missing extra fail the assertion.
        Intent liga = waitForStart(invitation);
        assertEquals(LigaActivity.class.getName(), liga.getComponent().getClassName());
        assertEquals(ligaId, liga.getIntExtra("ligaid", -1));
    }

    @Test
    public void joinLigaRefusesAWrongPasswordAndOpensTheLiga() throws Exception {
        register("ina");
        String name = unique("Bolzplatz");
        int ligaId = createLiga(name);
        // A second user joins, because the creator already counts as a member: the final check
        // expects two participants.
        register("jan");
        LigaBeitretenActivity join = Robolectric.setupActivity(LigaBeitretenActivity.class);
        type(join, R.id.etLigaBeitretenLigaName, name);
        type(join, R.id.etLigaBeitretenPasswort, "falsch");
        join.ligaBeitretenButtonClicked(null);
        // A wrong password is refused with the error_4 toast, and the test waits for that toast to
        // appear.
        waitForToast(string(join, R.string.error_4));

        Intent liga = joinLiga(name, "geheim");
        assertEquals(LigaActivity.class.getName(), liga.getComponent().getClassName());
        assertEquals(ligaId, liga.getIntExtra("ligaid", -1));
        // The two participants are the creator and the user who joined.
        assertEquals(2, DataHolder.getLigaById(ligaId, join).getTeilnehmer().size());
    }

    @Test
    public void joinRetriedAfterSessionRenewalSendsThePlainPassword() throws Exception {
        register("kai");
        String name = unique("Hinterhof");
        createLiga(name);
        String other = register("lea");
        // Logging the same user in elsewhere leaves this client's session stale. The join
        // therefore has to be retried after the session is renewed, and reaching LigaActivity
        // shows that the retried request still carried a password the server accepts.
        loginElsewhere(other);
        Intent liga = joinLiga(name, "geheim");
        assertEquals(LigaActivity.class.getName(), liga.getComponent().getClassName());
    }

    @Test
    public void myLigasOpensLeavesAndDeletesAndTheSideMenuFollows() throws Exception {
        String creator = register("mara");
        String kept = unique("Stammtisch");
        String deleted = unique("Eintagsliga");
        int keptId = createLiga(kept);
        int deletedId = createLiga(deleted);
        register("nils");
        joinLiga(kept, "geheim");

        MeineLigenActivity mine = Robolectric.setupActivity(MeineLigenActivity.class);
        LinearLayout rows = mine.findViewById(R.id.ll_meineligen);
        // nils belongs only to the kept league, so there is exactly one row. In each row, child 0
        // is the league button and child 1 is the leave or delete icon.
        assertEquals(1, rows.getChildCount());
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        row.getChildAt(0).performClick();
        Intent opened = waitForStart(mine);
        assertEquals(keptId, opened.getIntExtra("ligaid", -1));
        // The side menu lists one entry for each league the user belongs to.
        assertEquals(1, subLigas(mine));

        row.getChildAt(1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_dialog_yes).performClick();
        waitForToast(string(mine, R.string.leave_liga_success));
        // After the only league is left, the list holds a plain TextView instead of a row.
        assertEquals(TextView.class, rows.getChildAt(0).getClass());
        assertEquals(0, subLigas(mine));

        login(creator);
        mine = Robolectric.setupActivity(MeineLigenActivity.class);
        rows = mine.findViewById(R.id.ll_meineligen);
        // The creator sees both leagues. The league to delete is found by its id rather than by
        // its position.
        assertEquals(2, rows.getChildCount());
        assertEquals(2, subLigas(mine));
        for (int i = 0; i < 2; i++) {
            ViewGroup each = (ViewGroup) rows.getChildAt(i);
            if (((MyLigaButton) each.getChildAt(0)).getLigaId() == deletedId) {
                each.getChildAt(1).performClick();
            }
        }
        // Clicking the icon opens a confirmation dialog, and pressing yes carries out the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        waitForToast(string(mine, R.string.delete_liga_success));
        // The row disappears from the same layout that was looked up before, with no need to
        // reopen the screen.
        assertEquals(1, rows.getChildCount());
        assertEquals(keptId, ((MyLigaButton) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getLigaId());
        assertEquals(1, subLigas(mine));
    }

    /**
     * Counts only the MyLigaTextView children of the side-menu list, so any other child views in
     * it are skipped. An empty list gives 0.
     */
    private static int subLigas(android.app.Activity activity) {
        LinearLayout list = activity.findViewById(R.id.ll_left_menu_subligas);
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            count += list.getChildAt(i) instanceof MyLigaTextView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void deleteIsOfferedOnlyToTheCreator() throws Exception {
        String creator = register("olga");
        String name = unique("Vereinsheim");
        createLiga(name);
        register("paul");
        joinLiga(name, "geheim");
        MeineLigenActivity asMember = Robolectric.setupActivity(MeineLigenActivity.class);
        View memberIcon = ((ViewGroup) ((LinearLayout) asMember.findViewById(R.id.ll_meineligen)).getChildAt(0)).getChildAt(1);
        // The background resource of the icon tells the two roles apart: a plain member gets the
        // leave selector.
        assertEquals(R.drawable.logo_selector_liga_verlassen, shadowOf(memberIcon.getBackground()).getCreatedFromResId());

        login(creator);
        MeineLigenActivity asCreator = Robolectric.setupActivity(MeineLigenActivity.class);
        View creatorIcon = ((ViewGroup) ((LinearLayout) asCreator.findViewById(R.id.ll_meineligen)).getChildAt(0)).getChildAt(1);
        // The creator of the same league gets the delete selector instead.
        assertEquals(R.drawable.logo_selector_liga_loeschen, shadowOf(creatorIcon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void ligaScreenButtonsOpenSeasonsMembersAndStatistics() {
        register("quirin");
        int ligaId = createLiga(unique("Sonntagsliga"));
        LigaActivity liga = open(LigaActivity.class, "ligaid", ligaId);
        // A new league has no running season, so the current-season button is hidden and the
        // create-season button is shown.
        assertEquals(View.GONE, liga.findViewById(R.id.btnLigaActualSaison).getVisibility());
        assertEquals(View.VISIBLE, liga.findViewById(R.id.btnLigaCreateSaison).getVisibility());
        liga.allSaisonsButtonClicked(null);
        assertEquals(SaisonsActivity.class.getName(), waitForStart(liga).getComponent().getClassName());
        liga.ligaTeamsButtonClicked(null);
        assertEquals(LigaTeamsActivity.class.getName(), waitForStart(liga).getComponent().getClassName());
        liga.ligaStatistikButtonClicked(null);
        Intent statistic = waitForStart(liga);
        assertEquals(LigaStatistikActivity.class.getName(), statistic.getComponent().getClassName());
        assertEquals(ligaId, statistic.getIntExtra("ligaid", -1));
        liga.createSaisonButtonClicked(null);
        // The condition is always true, so this only gives queued work one pass before the dialog
        // fragment is looked up.
        waitUntil(() -> true);
        assertTrue(liga.getFragmentManager().findFragmentByTag("fragment_start_saison_dialog") != null);
        // The open league is the first side-menu entry and is highlighted. The cast relies on its
        // background being a ColorDrawable.
        MyLigaTextView highlighted = (MyLigaTextView) ((LinearLayout) liga.findViewById(R.id.ll_left_menu_subligas)).getChildAt(0);
        assertEquals(ligaId, highlighted.getLigaId());
        assertEquals(liga.getColor(R.color.side_menu_entry_highlighted), ((android.graphics.drawable.ColorDrawable) highlighted.getBackground()).getColor());
        highlighted.performClick();
        // Tapping the highlighted entry opens the same league again.
        assertEquals(ligaId, waitForStart(liga).getIntExtra("ligaid", -1));
    }

    @Test
    public void membersListFormerMembersApartOnlyWhenThereAreAny() throws Exception {
        String creator = register("rosa");
        String name = unique("Werkself");
        int ligaId = createLiga(name);
        String member = register("sven");
        joinLiga(name, "geheim");
        login(creator);
        LinearLayout members = open(LigaTeamsActivity.class, "ligaid", ligaId).findViewById(R.id.ll_ligateams);
        // There are two rows, for the creator and the member who joined, and no separator because
        // nobody has left yet.
        assertEquals(2, members.getChildCount());

        login(member);
        MeineLigenActivity mine = Robolectric.setupActivity(MeineLigenActivity.class);
        ((ViewGroup) ((LinearLayout) mine.findViewById(R.id.ll_meineligen)).getChildAt(0)).getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        waitForToast(string(mine, R.string.leave_liga_success));

        login(creator);
        members = open(LigaTeamsActivity.class, "ligaid", ligaId).findViewById(R.id.ll_ligateams);
        // Once the member has left, three children appear: the current member's team row, a bare
        // View separating current from former members, and the former member's row. The third
        // child of that last row holds the joined-out label in parentheses.
        assertEquals(3, members.getChildCount());
        assertTrue(members.getChildAt(0) instanceof TeamLinearLayout);
        assertEquals(View.class, members.getChildAt(1).getClass());
        TextView out = (TextView) ((ViewGroup) members.getChildAt(2)).getChildAt(2);
        assertEquals("(" + string(mine, R.string.liga_teams_joined_out) + ")", out.getText().toString());
    }

    @Test
    public void ligaStatisticShowsTheFiguresAndBothTabsSwitch() {
        String creator = register("tina");
        String name = unique("Derbyliga");
        int ligaId = createLiga(name);
        LigaStatistikActivity statistic = open(LigaStatistikActivity.class, "ligaid", ligaId);
        assertEquals(name, ((TextView) statistic.findViewById(R.id.tv_ligastatistik_liganame)).getText().toString());
        assertEquals(creator, ((TextView) statistic.findViewById(R.id.tv_ligastatistik_creator)).getText().toString());
        assertEquals("geheim", ((TextView) statistic.findViewById(R.id.tv_ligastatistik_pw)).getText().toString());
        // The figures are shown as text: one participant, the creator, and no seasons yet.
        assertEquals("1", ((TextView) statistic.findViewById(R.id.tv_ligastatistik_teilnehmer_amount)).getText().toString());
        assertEquals("0", ((TextView) statistic.findViewById(R.id.tv_ligastatistik_saisons_amount)).getText().toString());

        TabHost tabs = statistic.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        // The second tab's trophy layout is only looked for after the switch, so the test waits
        // for it. The tab host and the view pager must stay in step in both directions.
        waitUntil(() -> statistic.findViewById(R.id.ll_trophys) != null);
        assertEquals(1, ((ViewPager) statistic.findViewById(R.id.viewpager)).getCurrentItem());
        tabs.setCurrentTab(0);
        assertEquals(0, ((ViewPager) statistic.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
