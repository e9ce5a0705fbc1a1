/*
 * Tests of season rules without any screens. They cover fixture generation by SeasonGenerator, the
 * ordering of TeamStatistic, DataHolder's liga counts and result-entry permission, and a round
 * trip through WholeDataDAO. Entities are built directly with their constructors. device stores an
 * Account and a WholeData for one user, so DataHolder answers as that user. forgetSession between
 * cases drops the previous user's session.
 */
package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.SeasonGenerator;
import apps.weibros.fifaligaundturnierapp.database.WholeDataDAO;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTitle;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTorschuetze;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.Spieltag;
import apps.weibros.fifaligaundturnierapp.entities.Team;
import apps.weibros.fifaligaundturnierapp.entities.TeamStatistic;
import apps.weibros.fifaligaundturnierapp.entities.TorschuetzenEintrag;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;
import apps.weibros.fifaligaundturnierapp.entities.UserTitle;
import apps.weibros.fifaligaundturnierapp.entities.WholeData;

public class SeasonRulesTest extends AppTest {

    /**
     * Team n holds a single user with id 100 + n and name "p" + n. Teams 1 and 2 therefore match
     * users 101 and 102 of liga().
     */
    private static List<Team> teams(int count) {
        List<Team> teams = new ArrayList<>();
        for (int number = 1; number <= count; number++) {
            teams.add(new Team(number, "", new ArrayList<>(Arrays.asList(new User(100 + number, "p" + number, "2020.01.01 10:00:00", (UserStatistic) null, 1)))));
        }
        return teams;
    }

    /** Each pair meets once a leg, the return leg swaps home and guest, odd counts get byes. */
    @Test
    public void fixturesPairEveryTeamOnceALegAndGiveByesToOddCounts() {
        // Worked counts: 4 teams give 3 days per leg, 6 in all, with 2 matches a day. 5 teams give
        // 5 days per leg, 10 in all, still 2 matches a day, since one team sits out each day.
        for (int count : new int[]{4, 5}) {
            Saison saison = SeasonGenerator.generateSeason(teams(count), 7, 3, true);
            int legDays = count % 2 == 0 ? count - 1 : count;
            assertEquals(2 * legDays, saison.getSpieltage().size());
            assertEquals(count, saison.getTeams().size());
            Set<String> firstLeg = new HashSet<>(), returnLeg = new HashSet<>();
            for (Spieltag day : saison.getSpieltage()) {
                assertEquals(count / 2, day.getSpielbegegnungen().size());
                // Only matchday 1 is generated as started.
                assertEquals(day.getSpieltagNumber() == 1 ? 1 : 0, day.getStarted());
                Set<Integer> playing = new HashSet<>();
                for (Spielbegegnung match : day.getSpielbegegnungen()) {
                    // add returns false for a team already seen that day, so no team plays twice
                    // on one matchday.
                    assertTrue(playing.add(match.getHeimTeamNumber()) && playing.add(match.getGastTeamNumber()));
                    String pair = match.getHeimTeamNumber() + ":" + match.getGastTeamNumber();
                    // Each ordered pair may appear at most once within its own leg.
                    assertTrue(pair, (day.getSpieltagNumber() <= legDays ? firstLeg : returnLeg).add(pair));
                }
            }
            // Every pair meets once in the first leg: 4·3/2 = 6 pairs for 4 teams, and 10 for 5
            // teams.
            assertEquals(count * (count - 1) / 2, firstLeg.size());
            for (String pair : firstLeg) {
                String[] teams = pair.split(":");
                // Each first-leg pairing comes back in the return leg with home and guest swapped.
                assertTrue(returnLeg.contains(teams[1] + ":" + teams[0]));
            }
        }
    }

    /** On equal points the goal difference decides, then the goals scored. */
    @Test
    public void tableOrdersEqualPointsByGoalDifferenceThenGoals() {
        TeamStatistic fourWins = new TeamStatistic(null, 10, 5, 4, 0, 0, 0, 0);
        TeamStatistic threeWinsThreeDraws = new TeamStatistic(null, 10, 8, 3, 0, 3, 0, 0);
        TeamStatistic sameDifferenceMoreGoals = new TeamStatistic(null, 12, 7, 4, 0, 0, 0, 0);
        // Both sides have 12 points (4 wins against 3 wins and 3 draws). Goal difference 10-5 = 5
        // beats 10-8 = 2, so compareTo above zero means the receiver ranks higher.
        assertTrue(fourWins.compareTo(threeWinsThreeDraws) > 0);
        // With the same difference of 5 and the same points, 12 goals scored beat 10.
        assertTrue(sameDifferenceMoreGoals.compareTo(fourWins) > 0);
        // Equal figures compare as 0.
        assertEquals(0, fourWins.compareTo(new TeamStatistic(null, 10, 5, 4, 0, 0, 0, 0)));
    }

    /**
     * One matchday with three matches. Match 23 ended 2:2 and has a scorer entry with 2 goals for
     * scorer 41. Match 24 ended 3:1. Match 25 has no score (-1) and is not completed.
     */
    private static Saison playedSeason() {
        Saison saison = new Saison(21, 1, 30, 1, 101, "2020.01.01 10:00:00", 0, new ArrayList<>(), teams(2),
                new ArrayList<>(Arrays.asList(new SaisonTitle(40, 21, "2020.02.01 10:00:00", 1, null, 1))),
                new ArrayList<>(Arrays.asList(new SaisonTorschuetze(41, 21, "Seeler", 1))));
        Spieltag day = new Spieltag(22, 1, 1, 21, 1);
        day.addSpielbegegnung(new Spielbegegnung(23, 1, 2, 22, 2, 2, 1, 0, "2020.01.02 10:00:00", 101, new ArrayList<>(Arrays.asList(new TorschuetzenEintrag(41, 2, 23)))));
        day.addSpielbegegnung(new Spielbegegnung(24, 2, 1, 22, 3, 1, 1, 0, "2020.01.03 10:00:00", 102, new ArrayList<>()));
        day.addSpielbegegnung(new Spielbegegnung(25, 2, 1, 22, -1, -1, 0, 0, null, -1, new ArrayList<>()));
        saison.addSpieltag(day);
        return saison;
    }

    /**
     * Two participants, 101 and 102; the trailing 0 on user 102 makes them not in the liga, which
     * the database test checks.
     */
    private static Liga liga(int creatorId, Saison... saisons) {
        return new Liga(30, "Ruhrliga", creatorId, "geheim", "2020.01.01 10:00:00",
                new ArrayList<>(Arrays.asList(new User(101, "p1", "2020.01.01 10:00:00", (UserStatistic) null, 1), new User(102, "p2", "2020.01.01 10:00:00", (UserStatistic) null, 0))),
                new ArrayList<>(Arrays.asList(saisons)));
    }

    /** Only completed matches, days and seasons count; a draw is one point, a win three. */
    @Test
    public void ligaStatisticsCountCompletedMatchesOnly() {
        Liga liga = liga(101, playedSeason());
        // Matches 23 and 24 are the two completed ones. Points are 1 for the draw plus 3 for the
        // win, 4 in all, and goals are 2+2+3+1 = 8. The open match 25 adds nothing.
        assertEquals(2, DataHolder.getSpieleAmountByLiga(liga));
        assertEquals(1, DataHolder.getDrawAmountByLiga(liga));
        assertEquals(4, DataHolder.getPointAmountByLiga(liga));
        assertEquals(8, DataHolder.getGoalsAmountByLiga(liga));
        assertEquals(1, DataHolder.getSaisonsAmountByLiga(liga));
        assertEquals(1, DataHolder.getSpieltageAmountByLiga(liga));
    }

    private static Context device(int userId, Liga liga) {
        Context context = RuntimeEnvironment.getApplication();
        // Sets this device's account and data to the given user, so DataHolder's checks run as
        // that user.
        DataHolder.setAccount(new Account(-1, userId, "p" + userId, "pw", "2020.01.01 10:00:00", 5, 1, null), context);
        DataHolder.setWholeData(new WholeData(new User(userId, "p" + userId, "2020.01.01 10:00:00", new UserStatistic(60 + userId, userId, 2, 2, 0, 0, 1, 0, 1, new ArrayList<>()), 1), new ArrayList<>(Arrays.asList(liga))), context);
        return context;
    }

    /** A player of either team may enter a result, and so may a liga creator; no one else. */
    @Test
    public void resultEntryIsAllowedToPlayersAndTheLigaCreatorOnly() throws Exception {
        // User 102 plays in match 24 as the user of team 2.
        assertTrue(DataHolder.isAllowedToDoEntry(24, device(102, liga(101, playedSeason()))));
        forgetSession();
        // User 103 plays in no match but is the liga's creator.
        assertTrue(DataHolder.isAllowedToDoEntry(24, device(103, liga(103, playedSeason()))));
        forgetSession();
        // User 104 neither plays nor created the liga, so entry is refused.
        assertFalse(DataHolder.isAllowedToDoEntry(24, device(104, liga(101, playedSeason()))));
        // A match id that does not exist in the data is refused as well.
        assertFalse(DataHolder.isAllowedToDoEntry(99, device(102, liga(101, playedSeason()))));
    }

    /** What is stored in the database comes back the same after a restart. */
    @Test
    public void wholeDataComesBackFromTheDatabase() throws Exception {
        Context context = device(101, liga(101, playedSeason()));
        WholeData stored = DataHolder.getWholeData(context);
        // A user title added to the stored data must survive the database round trip.
        stored.getUser().getUserStatistic().getUserTitles().add(new UserTitle(50, 101, 1, 1, "2020.02.01 10:00:00", "Ruhrliga", null));
        DataHolder.setWholeData(stored, context);
        // Clears the session, so the DAO below reads from the database and not from memory.
        forgetSession();

        WholeDataDAO dao = new WholeDataDAO(context);
        dao.open();
        WholeData loaded = dao.getWholedata(context);
        dao.close();
        assertEquals(101, loaded.getUser().getId());
        assertEquals(50, loaded.getUser().getUserStatistic().getUserTitles().get(0).getId());
        Liga liga = loaded.getLigas().get(0);
        assertFalse(liga.getTeilnehmer().get(1).isInLiga());
        Saison saison = liga.getSaisons().get(0);
        // The unplayed match 25 is stored and comes back too, so there are three matches.
        assertEquals(3, saison.getSpieltage().get(0).getSpielbegegnungen().size());
        // The scorer entry keeps its link to scorer 41, and that scorer's name comes back too.
        assertEquals(41, saison.getSpieltage().get(0).getSpielbegegnungen().get(0).getTorschuetzenEintraege().get(0).getSaisonTorschuetzeId());
        assertEquals("Seeler", saison.getSaisonTorschuetzen().get(0).getName());
        assertEquals(1, saison.getSaisonTitles().size());
    }
}
