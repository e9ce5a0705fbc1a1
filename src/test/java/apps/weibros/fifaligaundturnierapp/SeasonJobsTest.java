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
        liga.createSaisonButtonClicked(null);
        waitUntil(() -> true);
        DialogFragment dialog = (DialogFragment) liga.getFragmentManager().findFragmentByTag("fragment_start_saison_dialog");
        android.widget.LinearLayout players = dialog.getView().findViewById(R.id.ll_start_saison_teilnehmer);
        assertEquals(2, players.getChildCount());
        players.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.btn_start_saison).performClick();
        assertEquals(string(liga, R.string.create_saison_validate_error_teilnehmer), ShadowToast.getTextOfLatestToast());
        players.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.ll_with_teams).performClick();
        pick(((android.view.ViewGroup) players.getChildAt(1)).getChildAt(3), 1);
        dialog.getView().findViewById(R.id.btn_start_saison).performClick();
        assertEquals(string(liga, R.string.create_saison_validate_error_team_teilnehmer), ShadowToast.getTextOfLatestToast());

        Saison withReturnLeg = startSeason(true);
        assertEquals(1, withReturnLeg.getSaisonNumber());
        assertEquals(2, withReturnLeg.getSpieltage().size());
        assertEquals(1, withReturnLeg.getWithBackround());
    }

    @Test
    public void currentMatchdayTakesAResultWithPickersAndScorers() throws Exception {
        ligaOf(4);
        startSeason(false);
        AktuelleSaisonActivity season = currentSeason();
        TableLayout table = season.findViewById(R.id.tab1_Tl_1);
        TableRow match = matchRows(table).get(0);
        enterResult(match, 2, 1, "Mueller");

        match = matchRows(table).get(0);
        assertEquals("2:1", score(match));
        Saison saison = season.getActualSaison();
        assertEquals(1, saison.getSaisonTorschuetzen().size());
        assertEquals("Mueller", saison.getSaisonTorschuetzen().get(0).getName());
        assertEquals(2, saison.getSpieltage().get(0).getSpielbegegnungen().get(0).getTorschuetzenEintraege().get(0).getTore());
        String info = info(match);
        assertTrue(info, info.startsWith(string(season, R.string.tab3_info_entried) + " " + string(season, R.string.tab3_info_from) + " " + creator));
        assertEquals(0, saison.getSpieltage().get(0).getCompleted());
    }

    @Test
    public void tableOrdersTheTeamsAndScorersListsTheirGoals() throws Exception {
        ligaOfTwo();
        startSeason(true);
        AktuelleSaisonActivity season = currentSeason();
        TableRow match = matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0);
        String winner = ((TextView) match.getChildAt(1)).getText().toString();
        String loser = ((TextView) match.getChildAt(3)).getText().toString();
        enterResult(match, 3, 1, "Klose");

        TableLayout table = page(season, 1).findViewById(R.id.tab2_TL_1);
        assertEquals(2, table.getChildCount());
        assertEquals(winner, ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(loser, ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(3)).getText().toString());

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
        AktuelleSaisonActivity season = page(currentSeason(), 2);
        enterResult(matchRows(matchdays(season).get(1)).get(0), 1, 1, null);
        TableRow later = matchRows(matchdays(season).get(1)).get(0);
        assertEquals("1:1", score(later));
        assertTrue(info(later).startsWith(string(season, R.string.tab3_info_entried)));
        assertEquals(1, season.getActualSaison().getSpieltage().get(0).getStarted());

        enterResult(later, 2, 0, null);
        later = matchRows(matchdays(season).get(1)).get(0);
        assertEquals("2:0", score(later));
        assertTrue(info(later).startsWith(string(season, R.string.tab3_info_edited) + " " + string(season, R.string.tab3_info_from) + " " + creator));
    }

    @Test
    public void lastResultCompletesTheSeasonWithTitlesAndANewSeasonCanStart() throws Exception {
        ligaOfTwo();
        startSeason(false);
        AktuelleSaisonActivity season = currentSeason();
        enterResult(matchRows(season.findViewById(R.id.tab1_Tl_1)).get(0), 2, 0, "Netzer");
        Saison done = DataHolder.getLastSaisonByLigaId(ligaId, season);
        assertEquals(1, done.getCompleted());
        assertEquals(2, done.getSaisonTitles().size());
        assertEquals("Netzer (2 Tore)", done.getSaisonTitles().get(1).getInfo());
        LigaActivity liga = open(LigaActivity.class, "ligaid", ligaId);
        assertEquals(android.view.View.VISIBLE, liga.findViewById(R.id.btnLigaCreateSaison).getVisibility());
        assertEquals(2, startSeason(false).getSaisonNumber());
    }
}
