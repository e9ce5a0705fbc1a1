/*
 * UI tests that drive the season workflow through the app's activities and dialogs. They cover
 * starting a season with its checks, entering results on the current and all-matchdays tabs, the
 * table and scorer pages, completing and cancelling a season, past seasons and statistics,
 * reloading from the database, and resending after a stale session. Each test builds its liga with
 * the SeasonTest helpers, with the creator logged in. It then checks the outcome both in the views
 * and in the data DataHolder keeps.
 */
package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.entities.Saison;

public class SeasonJobsTest extends SeasonTest {

    @Test
    public void startSeasonChecksPlayersAndTeamsThenOpensTheSeason() throws Exception {
        ligaOfTwo();
        LigaActivity liga = open(LigaActivity.class, "ligaid", ligaId);
        DialogFragment dialog = startSeasonDialog(liga);
        android.widget.LinearLayout players = dialog.getView().findViewById(R.id.ll_start_saison_teilnehmer);
        // One checkable row per liga player: the creator and the one member.
        assertEquals(2, players.getChildCount());
        // Deselects the second player, so only one takes part and the start is refused with the
        // participant error toast.
        players.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.btn_start_saison).performClick();
        assertEquals(string(liga, R.string.create_saison_validate_error_teilnehmer), ShadowToast.getTextOfLatestToast());
        players.getChildAt(1).performClick();
        // Reselecting the player and turning on teams leads to the next check. Only the second
        // player gets a team, picked as value 1 in the picker opened from that row's fourth child,
        // so the start fails with the team error.
        dialog.getView().findViewById(R.id.ll_with_teams).performClick();
        pick(((android.view.ViewGroup) players.getChildAt(1)).getChildAt(3), 1);
        dialog.getView().findViewById(R.id.btn_start_saison).performClick();
        assertEquals(string(liga, R.string.create_saison_validate_error_team_teilnehmer), ShadowToast.getTextOfLatestToast());

        // startSeason opens a fresh dialog. Two players meet once per leg, so the return leg gives
        // 2 matchdays, and getWithBackround reads 1.
        Saison withReturnLeg = startSeason(true);
        assertEquals(1, withReturnLeg.getSaisonNumber());
        assertEquals(2, withReturnLeg.getSpieltage().size());
        assertEquals(1, withReturnLeg.getWithBackround());
    }

    @Test
    public void currentMatchdayTakesAResultWithPickersAndScorers() throws Exception {
        // Four players with no return leg give two matches per matchday.
        ligaOf(4);
        startSeason(false);
        AktuelleSaisonActivity season = currentSeason();
        TableLayout table = season.findViewById(R.id.tab1_Tl_1);
        TableRow match = matchRows(table).get(0);
        // enterResult adds "Mueller" and then clicks the goal button heim - 1 times. The 2 home
        // goals therefore land on one scorer entry, which is checked at the getTore assertion.
        enterResult(match, 2, 1, "Mueller");

        match = matchRows(table).get(0);
        assertEquals("2:1", score(match));
        Saison saison = season.getActualSaison();
        assertEquals(1, saison.getSaisonTorschuetzen().size());
        assertEquals("Mueller", saison.getSaisonTorschuetzen().get(0).getName());
        assertEquals(2, saison.getSpieltage().get(0).getSpielbegegnungen().get(0).getTorschuetzenEintraege().get(0).getTore());
        String info = info(match);
        // The info row under the match reads "entered from <creator>" followed by more text, so
        // only its start is compared.
        assertTrue(info, info.startsWith(string(season, R.string.tab3_info_entried) + " " + string(season, R.string.tab3_info_from) + " " + creator));
        // The matchday stays open (0) because only one of its two matches has a result.
        assertEquals(0, saison.getSpieltage().get(0).getCompleted());
    }

    @Test
    public void tableOrdersTheTeamsAndScorersListsTheirGoals() throws Exception {
        ligaOfTwo();
        startSeason(true);
        AktuelleSaisonActivity season = currentSeason();
        TableRow match = matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0);
        // Read before the entry: the home team (child 1) wins 3:1 and the guest (child 3) loses.
        String winner = ((TextView) match.getChildAt(1)).getText().toString();
        String loser = ((TextView) match.getChildAt(3)).getText().toString();
        enterResult(match, 3, 1, "Klose");

        // Page 1 is the table: the winner's row comes first, and its column 3 shows "1".
        TableLayout table = page(season, 1).findViewById(R.id.tab2_TL_1);
        assertEquals(2, table.getChildCount());
        assertEquals(winner, ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(loser, ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(3)).getText().toString());

        // Page 3 lists scorers: one row with the goal count "3" in column 0 and the name in column
        // 1.
        TableLayout scorers = page(season, 3).findViewById(R.id.tab4_TL_1);
        assertEquals(1, scorers.getChildCount());
        TableRow scorer = (TableRow) scorers.getChildAt(0);
        assertEquals("3", ((TextView) scorer.getChildAt(0)).getText().toString());
        assertEquals("Klose", ((TextView) scorer.getChildAt(1)).getText().toString());
    }

    @Test
    public void allMatchdaysTakeALaterResultAndTheCreatorEditsACompletedOne() throws Exception {
        ligaOfTwo();
        startSeason(true);
        // Page 2 is the all-matchdays tab; index 1 of its tables is the second matchday, the
        // return leg.
        AktuelleSaisonActivity season = page(currentSeason(), 2);
        // A later matchday takes a result even though matchday 1 has none yet.
        enterResult(matchRows(matchdays(season).get(1)).get(0), 1, 1, null);
        TableRow later = matchRows(matchdays(season).get(1)).get(0);
        assertEquals("1:1", score(later));
        assertTrue(info(later).startsWith(string(season, R.string.tab3_info_entried)));
        // Matchday 1 keeps the started flag it has had since the season began.
        assertEquals(1, season.getActualSaison().getSpieltage().get(0).getStarted());

        // Entering again on the same row replaces 1:1 with 2:0, and the info switches to "edited
        // from <creator>".
        enterResult(later, 2, 0, null);
        later = matchRows(matchdays(season).get(1)).get(0);
        assertEquals("2:0", score(later));
        assertTrue(info(later).startsWith(string(season, R.string.tab3_info_edited) + " " + string(season, R.string.tab3_info_from) + " " + creator));
    }

    @Test
    public void lastResultCompletesTheSeasonWithTitlesAndANewSeasonCanStart() throws Exception {
        // Two players and no return leg make one single match, so its result completes the season.
        ligaOfTwo();
        startSeason(false);
        AktuelleSaisonActivity season = currentSeason();
        enterResult(matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0), 2, 0, "Netzer");
        Saison done = DataHolder.getLastSaisonByLigaId(ligaId, season);
        assertEquals(1, done.getCompleted());
        // The completed season holds two titles. The second title's info names the scorer with the
        // goal count, here 2 goals.
        assertEquals(2, done.getSaisonTitles().size());
        assertEquals("Netzer (2 Tore)", done.getSaisonTitles().get(1).getInfo());
        LigaActivity liga = open(LigaActivity.class, "ligaid", ligaId);
        // After completion the liga screen offers a new season again, and that season is numbered
        // 2.
        assertEquals(android.view.View.VISIBLE, liga.findViewById(R.id.btnLigaCreateSaison).getVisibility());
        assertEquals(2, startSeason(false).getSaisonNumber());
    }

    @Test
    public void theCreatorCancelsTheSeasonAndMayCreateAnother() throws Exception {
        ligaOfTwo();
        Saison cancelled = startSeason(true);
        AktuelleSaisonActivity season = currentSeason();
        // The cancel icon opens a confirm dialog, and its yes button confirms.
        season.findViewById(R.id.ivCancelSaison).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        // Confirming leads back to LigaActivity, and the liga then holds no season at all.
        android.content.Intent liga = waitForStart(season);
        assertEquals(LigaActivity.class.getName(), liga.getComponent().getClassName());
        assertEquals(0, DataHolder.getLigaById(ligaId, season).getSaisons().size());
        LigaActivity ligaScreen = open(LigaActivity.class, "ligaid", ligaId);
        assertEquals(android.view.View.VISIBLE, ligaScreen.findViewById(R.id.btnLigaCreateSaison).getVisibility());

        // A season screen made again after the cancel, by the season's id or by its liga, shows
        // no season and follows a refresh.
        AktuelleSaisonActivity byId = page(open(AktuelleSaisonActivity.class, "saisonid", cancelled.getId()), 1);
        // Opened by the cancelled season's id, the matchday tab builds no table.
        assertEquals(0, matchdays(byId).size());
        AktuelleSaisonActivity byLiga = page(currentSeason(), 2);
        assertEquals(0, matchdays(byLiga).size());
        // On the empty screen reached through the liga, the refresh button still runs and shows
        // the refresh toast.
        byLiga.findViewById(R.id.iv_kopfzeile_refresh_button).performClick();
        waitForToast(string(byLiga, R.string.refresh_data));
    }

    @Test
    public void allSeasonsOpenAPastSeasonWithoutTheMatchdayTabAndItsHallOfFame() throws Exception {
        ligaOfTwo();
        startSeason(false);
        // Season 1 ends 1:0 with "Beckenbauer" and is complete; a second season then starts.
        enterResult(matchRows(currentSeason().findViewById(R.id.tab1_Tl_1)).get(0), 1, 0, "Beckenbauer");
        startSeason(false);

        SaisonsActivity saisons = open(SaisonsActivity.class, "ligaid", ligaId);
        android.view.ViewGroup list = saisons.findViewById(R.id.ll_meinesaisons);
        android.view.ViewGroup menu = saisons.findViewById(R.id.ll_left_menu_subligas);
        // Clicks every season entry of the side menu; the started intent must carry the same
        // ligaid.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof apps.weibros.fifaligaundturnierapp.businesslogic.MySaisonTextView) {
                menu.getChildAt(i).performClick();
            }
        }
        assertEquals(ligaId, waitForStart(saisons).getIntExtra("ligaid", -1));
        // Both seasons are listed. Child 1 is the past one, as the season number 1 read back below
        // confirms.
        assertEquals(2, list.getChildCount());
        ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
        android.content.Intent past = waitForStart(saisons);
        int pastId = past.getIntExtra("saisonid", -1);
        assertEquals(1, DataHolder.getSaisonById(pastId, saisons).getSaisonNumber());
        AktuelleSaisonActivity season = open(AktuelleSaisonActivity.class, "saisonid", pastId);
        // A past season's pager has 3 pages and no current-matchday table (tab1_Tl_1 is absent).
        assertEquals(3, ((ViewPager) season.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(null, season.findViewById(R.id.tab1_Tl_1));

        LigaStatistikActivity statistic = open(LigaStatistikActivity.class, "ligaid", ligaId);
        ((android.widget.TabHost) statistic.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The trophies view exists only once tab 1 of the statistics screen is shown.
        waitUntil(() -> statistic.findViewById(R.id.ll_trophys) != null);
        android.view.ViewGroup trophies = statistic.findViewById(R.id.ll_trophys);
        assertEquals(2, trophies.getChildCount());
        TextView info = trophies.getChildAt(1).findViewById(R.id.tvTrophyEntryInfo);
        // The season's second title shows the scorer line as visible text, with 1 goal here.
        assertEquals("Beckenbauer (1 Tore)", info.getText().toString());
        assertEquals(android.view.View.VISIBLE, info.getVisibility());
    }

    @Test
    public void userStatisticsShowFiguresAndAchievementsForOneselfAndOthers() throws Exception {
        ligaOfTwo();
        startSeason(false);
        AktuelleSaisonActivity season = currentSeason();
        TableRow match = matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0);
        // The home team wins 4:2, so the creator's side decides every expected figure below.
        boolean creatorAtHome = ((TextView) match.getChildAt(1)).getText().toString().equals(creator);
        enterResult(match, 4, 2, "Rahn");
        int memberId = -1;
        // Keeps the id of the participant named member; it stays -1 if no name matches.
        for (apps.weibros.fifaligaundturnierapp.entities.User user : DataHolder.getLigaById(ligaId, season).getTeilnehmer()) {
            memberId = user.getUsername().equals(member) ? user.getId() : memberId;
        }
        int ownId = DataHolder.getAccount(season).getUserId();

        UserStatisticActivity own = open(UserStatisticActivity.class, "userid", ownId);
        assertEquals(creator, ((TextView) own.findViewById(R.id.tvUserStatistikUsername)).getText().toString());
        // Wins-draws-losses read "1-0-0" for the winner and "0-0-1" for the loser; goals are 4 for
        // the home side and 2 for the guest.
        assertEquals(creatorAtHome ? "1-0-0 (S-U-N)" : "0-0-1 (S-U-N)", ((TextView) own.findViewById(R.id.tvUserStatistikSUN)).getText().toString());
        assertEquals(creatorAtHome ? "4" : "2", ((TextView) own.findViewById(R.id.tvUserStatistikToreGesamtValue)).getText().toString());
        assertEquals("1", ((TextView) own.findViewById(R.id.tvUserStatistikSaisonsGesamtValue)).getText().toString());

        UserStatisticActivity other = open(UserStatisticActivity.class, "userid", memberId);
        assertEquals(member, ((TextView) other.findViewById(R.id.tvUserStatistikUsername)).getText().toString());
        // The member holds both of the season's titles only when the creator played away and lost.
        assertEquals(creatorAtHome ? "0" : "2", ((TextView) other.findViewById(R.id.tvUserStatistikTitelGesamtValue)).getText().toString());
        UserStatisticActivity winner = creatorAtHome ? own : other;
        ((android.widget.TabHost) winner.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitUntil(() -> winner.findViewById(R.id.ll_user_statistic_achievements) != null);
        android.view.ViewGroup achievements = winner.findViewById(R.id.ll_user_statistic_achievements);
        // The winner's achievements tab lists two entries; the first is labelled with season 1.
        assertEquals(2, achievements.getChildCount());
        assertEquals(string(winner, R.string.liga_statistik_season) + " 1", ((TextView) achievements.getChildAt(0).findViewById(R.id.tvTrophyEntrySaisonLabel)).getText().toString());
    }

    @Test
    public void aMemberWhoDoesNotPlayOpensTheRunningSeason() throws Exception {
        ligaOf(3);
        LigaActivity liga = open(LigaActivity.class, "ligaid", ligaId);
        DialogFragment dialog = startSeasonDialog(liga);
        android.widget.LinearLayout players = dialog.getView().findViewById(R.id.ll_start_saison_teilnehmer);
        // Deselects the third listed player, so only two of the three play.
        players.getChildAt(2).performClick();
        dialog.getView().findViewById(R.id.btn_start_saison).performClick();
        waitForStart(liga);

        login(member);
        AktuelleSaisonActivity season = page(currentSeason(), 2);
        TableRow match = matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0);
        // The logged-in member sees the result button hidden on both the current and the
        // all-matchdays tab.
        assertEquals(android.view.View.INVISIBLE, result(match).getVisibility());
        assertEquals(android.view.View.INVISIBLE, result(matchRows(matchdays(season).get(0)).get(0)).getVisibility());
    }

    @Test
    public void aSeasonLooksTheSameAfterARestartFromTheDatabase() throws Exception {
        ligaOfTwo();
        startSeason(false);
        AktuelleSaisonActivity season = currentSeason();
        TableRow match = matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0);
        boolean creatorAtHome = ((TextView) match.getChildAt(1)).getText().toString().equals(creator);
        enterResult(match, 3, 0, "Mueller");
        int saisonId = DataHolder.getLastSaisonByLigaId(ligaId, season).getId();
        String before = score(matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0));
        int userId = DataHolder.getAccount(season).getUserId();

        // Drops the in-memory session, so everything below is read back from the database.
        forgetSession();
        assertEquals(userId, DataHolder.getWholeData(season).getUser().getId());
        AktuelleSaisonActivity restarted = open(AktuelleSaisonActivity.class, "saisonid", saisonId);
        page(restarted, 2);
        assertEquals(before, score(matchRows(matchdays(restarted).get(0)).get(0)));
        assertEquals(2, DataHolder.getSaisonById(saisonId, restarted).getSaisonTitles().size());
        UserStatisticActivity statistic = open(UserStatisticActivity.class, "userid", userId);
        // The two season titles belong to the user only when the creator was home and won 3:0.
        assertEquals(creatorAtHome ? 2 : 0, DataHolder.getWholeData(statistic).getUser().getUserStatistic().getUserTitles().size());
    }

    @Test
    public void aResultSentWithAStaleSessionIsSentAgainAfterRenewal() throws Exception {
        ligaOfTwo();
        startSeason(true);
        AktuelleSaisonActivity season = currentSeason();
        // Logging in elsewhere leaves this device with a stale session; the entry still reaches
        // the stored season, and one scorer is recorded.
        loginElsewhere(creator);
        enterResult(matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0), 1, 0, "Voeller");
        assertEquals(1, season.getActualSaison().getSaisonTorschuetzen().size());

        loginElsewhere(creator);
        page(season, 2);
        enterResult(matchRows(matchdays(season).get(1)).get(0), 0, 2, null);
        // After a second stale session the return-leg result still goes through and completes the
        // season.
        assertEquals(1, DataHolder.getLastSaisonByLigaId(ligaId, season).getCompleted());
    }
}
