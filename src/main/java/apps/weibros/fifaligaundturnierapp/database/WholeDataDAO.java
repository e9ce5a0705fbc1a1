/*
 * Copies a nested league snapshot into SQLite and rebuilds it from there. insertWholeData empties
 * the tables inside one transaction, then writes the tree top-down: the main user, then each Liga
 * with its participants, each Saison with its team members, scorers, Spieltage, matches with their
 * scorer entries, and titles. getWholedata reads bottom-up. Each get method loads its whole table
 * first, and the parent-level converter then picks its children out of that list by matching
 * foreign key ids, while teams, participants, scorers and titles are queried per parent row.
 * Callers must call open() before any read or write and close() afterwards.
 */
package apps.weibros.fifaligaundturnierapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTitle;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTorschuetze;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.Spieltag;
import apps.weibros.fifaligaundturnierapp.entities.Team;
import apps.weibros.fifaligaundturnierapp.entities.TorschuetzenEintrag;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;
import apps.weibros.fifaligaundturnierapp.entities.UserTitle;
import apps.weibros.fifaligaundturnierapp.entities.WholeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance owns one helper and, after open(), one writable database handle that every method
 * uses.
 */
public class WholeDataDAO {

    private static final String TAG = WholeData.class.getSimpleName();
    /**
     * Projections for the read queries. The converters find columns by name with getColumnIndex,
     * so the order inside each array does not matter, but a column a converter reads must be
     * listed or its lookup fails.
     */
    private String[] ligaColumns = {"id", "name",
            "creatorId", "ligaPw", "createDate"};
    private String[] saisonColumns = {"id", "saisonNumber",
            "ligaId", "completed", "creatorId",
            "createDate", "withBackround"};
    private String[] spieltagColumns = {"id", "spieltagNumber",
            "completed", "saisonId", "started"};
    private String[] spielbegegnungColumns = {"id", "heimId",
            "gastId", "heimTeamNumber", "gastTeamNumber",
            "spieltagId", "toreHeim", "toreGast",
            "completed", "finishDate", "edited", "entryUserId"};
    /**
     * The projection has no id column, so entries are read back only by their scorer id, match id
     * and goal count.
     */
    private String[] torschuetzenEintragsColumns = {"saisonTorschuetzeId", "spielbegegnungId", "tore"};
    private String[] userStatisticColumns = {"id", "userId",
            "tore", "gegentore", "siege",
            "niederlagen", "unentschieden",
            "titel", "saisons"};
    private String[] saisonTitleColumns = {"id", "teamNumber",
            "saisonId", "finishDate", "type",
            "info"};
    private String[] userTitleColumns = {"id", "userId",
            "type", "number", "finishDate",
            "ligaName", "info"};

    /**
     * Null until open() runs, and every insert, delete and query below dereferences it.
     */
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;

    public WholeDataDAO(Context context) {

        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Must run before any other method, because they all use the database field set here.
     */
    public void open() throws SQLException {

        database = dbHelper.getWritableDatabase();
    }

    /**
     * The field keeps its old reference after this, so further use needs a new open().
     */
    public void close() {

        dbHelper.close();
    }

    /**
     * Replaces the whole local copy. The deletes and all inserts run in one transaction:
     * setTransactionSuccessful is reached only if no step throws, and endTransaction in finally
     * then commits. If any step throws, endTransaction rolls back and the previous rows stay.
     */
    public void insertWholeData(WholeData wholeData) {

        database.beginTransaction();
        try {

            // -1 selects the full wipe, so both scorer tables are emptied too before the new
            // snapshot goes in.
            removeAll(-1);

            // The main user goes in first, so when the same id appears again as a league
            // participant insertUserIfNotExists skips it and the main user's statistic is the one
            // kept.
            insertUserIfNotExists(wholeData.getUser());
            insertLigas (wholeData.getLigas());

            database.setTransactionSuccessful();
        } finally {

            database.endTransaction();
        }
    }

    /**
     * Ten tables are always emptied completely. The argument only decides whether the two scorer
     * tables are emptied as well; no delete is filtered by it.
     */
    public void removeAll(int saisonId) {

        database.delete("ligaUser", null, null);
        database.delete("liga", null, null);
        database.delete("saison", null, null);
        database.delete("saisonUser", null, null);
        database.delete("saisonTitle", null, null);
        database.delete("spielbegegnung", null, null);
        database.delete("spieltag", null, null);
        database.delete("user", null, null);
        database.delete("userStatistic", null, null);
        database.delete("userTitle", null, null);

        // Example: removeAll(-1) or removeAll(5) clears the scorer tables, while removeAll(0),
        // removeAll(1) or removeAll(-3) leaves them untouched.
        if (saisonId == -1 || saisonId > 1) {

            database.delete("torschuetzenEintrag", null, null);
            database.delete("saisonTorschuetze", null, null);
        }
    }

    /**
     * For each league, the liga row is written before its participants and seasons. An empty list
     * inserts nothing, and a null list throws NullPointerException in the for-each.
     */
    private void insertLigas(List<Liga> ligas) {

        for (Liga liga : ligas) {

            ContentValues values = new ContentValues();
            values.put("id", liga.getId());
            values.put("name", liga.getName());
            values.put("creatorId", liga.getCreatorId());
            values.put("ligaPw", liga.getLigaPw());
            values.put("createDate", liga.getCreateDate());
            database.insert("liga", null, values);

            // Participants are inserted here, so their user rows exist before any season's team
            // join reads them back.
            insertLigaUsers(liga.getTeilnehmer(), liga.getId());
            insertSaisons(liga.getSaisons());
        }
    }

    /**
     * Season ids come from the entities rather than from the inserts. Child rows therefore use
     * saison.getId() and the saisonId fields inside the child entities as given.
     */
    private void insertSaisons(List<Saison> saisons) {

        for (Saison saison : saisons) {

            ContentValues values = new ContentValues();
            values.put("id", saison.getId());
            values.put("saisonNumber", saison.getSaisonNumber());
            values.put("ligaId", saison.getLigaId());
            values.put("completed", saison.getCompleted());
            values.put("creatorId", saison.getCreatorId());
            values.put("createDate", saison.getCreateDate());
            values.put("withBackround", saison.getWithBackround());
            database.insert("saison", null, values);

            insertSaisonUsers(saison.getTeams(), saison.getId());
            // The season's scorer rows are written before its Spieltage, whose matches carry
            // entries pointing at these scorer ids.
            insertSaisonTorschuetzen(saison.getSaisonTorschuetzen(), saison.getId());
            insertSpieltage(saison.getSpieltage());

            // Titles are optional and a null list is skipped, unlike teams and Spieltage, which
            // are iterated without a check.
            if (saison.getSaisonTitles() != null) {

                for (SaisonTitle title : saison.getSaisonTitles()) {

                    insertSaisonTitle(title);
                }
            }
        }
    }

    /**
     * Copies one title row; the saisonId stored is the one on the title, not the enclosing
     * season's id.
     */
    private void insertSaisonTitle(SaisonTitle saisonTitle) {

        ContentValues values = new ContentValues();
        values.put("id", saisonTitle.getId());
        values.put("teamNumber", saisonTitle.getTeamNumber());
        values.put("saisonId", saisonTitle.getSaisonId());
        values.put("finishDate", saisonTitle.getFinishDate());
        values.put("type", saisonTitle.getType());
        values.put("info", saisonTitle.getInfo());
        database.insert("saisonTitle", null, values);
    }

    /**
     * Each match row is written before its scorer entries, and a null or empty entry list writes
     * nothing more. spieltagId and each entry's spielbegegnungId come from the entities, so they
     * must equal the ids that cursorToSpieltag and cursorToSpielbegegnung match on when reading.
     */
    private void insertSpielbegegnungen(List<Spielbegegnung> spielbegegnungen) {

        for (Spielbegegnung spielbegegnung : spielbegegnungen) {

            ContentValues values = new ContentValues();
            values.put("id", spielbegegnung.getId());
            values.put("heimTeamNumber", spielbegegnung.getHeimTeamNumber());
            values.put("gastTeamNumber", spielbegegnung.getGastTeamNumber());
            values.put("spieltagId", spielbegegnung.getSpieltagId());
            values.put("toreHeim", spielbegegnung.getToreHeim());
            values.put("toreGast", spielbegegnung.getToreGast());
            values.put("completed", spielbegegnung.getCompleted());
            values.put("edited", spielbegegnung.getEdited());
            values.put("finishDate", spielbegegnung.getFinishDate());
            values.put("entryUserId", spielbegegnung.getEntryUserId());
            database.insert("spielbegegnung", null, values);

            if (spielbegegnung.getTorschuetzenEintraege() != null
                    && !spielbegegnung.getTorschuetzenEintraege().isEmpty()) {

                insertTorschuetzenEintraege(spielbegegnung.getTorschuetzenEintraege());
            }
        }
    }

    /**
     * Entries carry no id of their own, so each list element becomes one row and two equal entries
     * produce two rows.
     */
    private void insertTorschuetzenEintraege(List<TorschuetzenEintrag> torschuetzenEintraege) {

        for (TorschuetzenEintrag te : torschuetzenEintraege) {

            ContentValues values = new ContentValues();
            values.put("saisonTorschuetzeId", te.getSaisonTorschuetzeId());
            values.put("spielbegegnungId", te.getSpielbegegnungId());
            values.put("tore", te.getTore());
            database.insert("torschuetzenEintrag", null, values);
        }
    }

    private void insertSpieltage(List<Spieltag> spieltage) {

        for (Spieltag spieltag : spieltage) {

            ContentValues values = new ContentValues();
            values.put("id", spieltag.getId());
            values.put("spieltagNumber", spieltag.getSpieltagNumber());
            values.put("completed", spieltag.getCompleted());
            values.put("saisonId", spieltag.getSaisonId());
            values.put("started", spieltag.getStarted());
            database.insert("spieltag", null, values);

            insertSpielbegegnungen(spieltag.getSpielbegegnungen());
        }
    }

    /**
     * Writes one saisonUser row per team member. A team of two users gives two rows with the same
     * teamNumber, which getTeamsBySaisonId later groups back into one Team. Only the link is
     * written here; a member whose user row was not written elsewhere is dropped by the join when
     * reading.
     */
    private void insertSaisonUsers(List<Team> teams, int saisonId) {

        for (Team team : teams) {
            for (User user : team.getTeamTeilnehmer()) {

                ContentValues values = new ContentValues();
                values.put("saisonId", saisonId);
                values.put("userId", user.getId());
                values.put("teamNumber", team.getTeamNumber());
                database.insert("saisonUser", null, values);
            }
        }
    }

    /**
     * The user row is ensured before the link row, so the user JOIN ligaUser query in
     * getTeilnehmerByLigaId finds each participant. isInLiga is stored per league on the link row,
     * not on the user.
     */
    private void insertLigaUsers(List<User> teilnehmer, int ligaId) {

        for (User user : teilnehmer) {

            insertUserIfNotExists(user);

            ContentValues values = new ContentValues();
            values.put("ligaId", ligaId);
            values.put("userId", user.getId());
            values.put("isInLiga", user.getIsInLiga());
            database.insert("ligaUser", null, values);
        }
    }

    /**
     * The season id passed in is stored, not any saisonId on the scorer entity. A null list writes
     * nothing.
     */
    private void insertSaisonTorschuetzen(List<SaisonTorschuetze> ligaTorschuetzen, int saisonId) {

        if (ligaTorschuetzen != null) {

            for (SaisonTorschuetze saisonTroschuetze : ligaTorschuetzen) {

                ContentValues values = new ContentValues();
                values.put("saisonId", saisonId);
                values.put("id", saisonTroschuetze.getId());
                values.put("name", saisonTroschuetze.getName());
                values.put("teamNumber", saisonTroschuetze.getTeamNumber());
                database.insert("saisonTorschuetze", null, values);
            }
        }
    }

    /**
     * Only the first occurrence of a user id is written, together with that occurrence's
     * statistic and its titles. Later copies of the same user, including their statistics, are
     * ignored.
     */
    private void insertUserIfNotExists(User user) {

        // The check runs inside the caller's transaction, so rows inserted earlier in the same
        // insertWholeData are already visible to it.
        if (!userExists(user.getId())) {

            ContentValues values = new ContentValues();
            values.put("id", user.getId());
            values.put("username", user.getUsername());
            values.put("createDate", user.getCreateDate());
            database.insert("user", null, values);

            UserStatistic us = user.getUserStatistic();

            if (us != null) {

                ContentValues values2 = new ContentValues();
                values2.put("id", us.getId());
                values2.put("userId", us.getUserId());
                values2.put("tore", us.getTore());
                values2.put("gegentore", us.getGegentore());
                values2.put("siege", us.getSiege());
                values2.put("niederlagen", us.getNiederlagen());
                values2.put("unentschieden", us.getUnentschieden());
                values2.put("titel", us.getTitel());
                values2.put("saisons", us.getSaisons());
                database.insert("userStatistic", null, values2);

                // A statistic without a title list writes no userTitle rows. The titles keep their
                // own userId rather than taking the user's id.
                if (us.getUserTitles() != null) {

                    for (UserTitle userTitle : us.getUserTitles()) {

                        ContentValues values3 = new ContentValues();
                        values3.put("id", userTitle.getId());
                        values3.put("userId", userTitle.getUserId());
                        values3.put("type", userTitle.getType());
                        values3.put("number", userTitle.getNumber());
                        values3.put("finishDate", userTitle.getFinishDate());
                        values3.put("ligaName", userTitle.getLigaName());
                        values3.put("info", userTitle.getInfo());
                        database.insert("userTitle", null, values3);
                    }
                }
            }
        }
    }

    private boolean userExists(int userId) {

        // A full-row query is used only for its row count; zero rows means the id is not yet
        // stored.
        Cursor cursor = database.query("user", null, "id=" + userId, null, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        return (count > 0);
    }


    /**
     * Rebuilds the snapshot that insertWholeData stored. The main user comes from the logged-in
     * account held by AccountDAO, not from the user table, so its password and session id are
     * filled from the account. Its statistic is the first userStatistic row whose userId matches,
     * or null if none does.
     */
    public WholeData getWholedata(Context context) {

        AccountDAO accountDAO = new AccountDAO(context);
        accountDAO.open();
        Account account = accountDAO.getLoggedInAccount();
        accountDAO.close();

        // Statistics are loaded once and passed down the whole read path, so every User built for
        // the same id shares the same UserStatistic object.
        List<UserStatistic> userStatistics = getUserStatistics();
        UserStatistic us = null;

        for (UserStatistic userStatistic : userStatistics) {

            if (userStatistic.getUserId() == account.getUserId()){

                us = userStatistic;
                break;
            }
        }

        User user = new User(account.getUserId(), account.getUsername(), account.getPassword(), account.getCreateDate(), account.getSessionId());
        user.setUserStatistic(us);

        List<Liga> ligas = getLigas(userStatistics);

        return new WholeData(user, ligas);
    }

    /**
     * Seasons are fully built before the liga cursor opens. Each league then keeps those whose
     * ligaId equals its id, so a season with an unmatched ligaId is loaded but attached to no
     * league.
     */
    public List<Liga> getLigas(List<UserStatistic> userStatistics) {

        List<Saison> saisons = getSaisons(userStatistics);

        List<Liga> ligas = new ArrayList<>();

        Cursor cursor = database.query("liga", ligaColumns, null, null, null, null, null);

        // On an empty result moveToFirst fails and isAfterLast is true, so the loop does not run
        // and an empty list is returned; the same holds for every read loop below.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Liga liga = cursorToLiga(cursor, saisons, userStatistics);
            ligas.add(liga);
            cursor.moveToNext();
        }

        cursor.close();
        return ligas;
    }

    /**
     * All Spieltage are loaded first. Teams, scorers and titles are then queried once per season
     * inside cursorToSaison.
     */
    public List<Saison> getSaisons(List<UserStatistic> userStatistics) {

        List<Spieltag> spieltage = getSpieltage();

        List<Saison> saisons = new ArrayList<>();

        Cursor cursor = database.query("saison", saisonColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Saison saison = cursorToSaison(cursor, spieltage, userStatistics);
            saisons.add(saison);
            cursor.moveToNext();
        }

        cursor.close();
        return saisons;
    }

    /**
     * Every match row is loaded once, then each Spieltag scans the whole list for its matches, so
     * the work grows with Spieltage times matches.
     */
    public List<Spieltag> getSpieltage() {

        List<Spielbegegnung> spielbegegnungen = getSpielbegegnungen();

        List<Spieltag> spieltage = new ArrayList<>();

        Cursor cursor = database.query("spieltag", spieltagColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Spieltag spieltag = cursorToSpieltag(cursor, spielbegegnungen);
            spieltage.add(spieltag);
            cursor.moveToNext();
        }

        cursor.close();
        return spieltage;
    }

    /**
     * Every scorer entry is loaded once, and each match scans the full list for entries whose
     * spielbegegnungId equals its id.
     */
    public List<Spielbegegnung> getSpielbegegnungen() {

        List<TorschuetzenEintrag> torschuetzenEintraege = getTorschuetzenEintraege();

        List<Spielbegegnung> spielbegegnungen = new ArrayList<>();

        Cursor cursor = database.query("spielbegegnung", spielbegegnungColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Spielbegegnung spielbegegnung = cursorToSpielbegegnung(cursor, torschuetzenEintraege);
            spielbegegnungen.add(spielbegegnung);
            cursor.moveToNext();
        }

        cursor.close();
        return spielbegegnungen;
    }

    /**
     * Last step of the read chain: loads every scorer entry unfiltered, and the match converter
     * attaches them.
     */
    public List<TorschuetzenEintrag> getTorschuetzenEintraege() {

        List<TorschuetzenEintrag> torschuetzenEintraege = new ArrayList<>();

        Cursor cursor = database.query("torschuetzenEintrag", torschuetzenEintragsColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            TorschuetzenEintrag te = cursorToTorschuetzenEintrag(cursor);
            torschuetzenEintraege.add(te);
            cursor.moveToNext();
        }

        cursor.close();
        return torschuetzenEintraege;
    }


    /**
     * Each converted row calls getUserTitlesByUserId, which rereads the whole userTitle table;
     * with 3 statistics that table is scanned 3 times.
     */
    public List<UserStatistic> getUserStatistics() {

        List<UserStatistic> userStatistics = new ArrayList<>();

        Cursor cursor = database.query("userStatistic", userStatisticColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            UserStatistic userStatistic = cursorToUserStatistic(cursor);
            userStatistics.add(userStatistic);
            cursor.moveToNext();
        }

        cursor.close();
        return userStatistics;
    }

    /**
     * The int id is concatenated into the selection, so only rows with that saisonId are returned.
     */
    private List<SaisonTitle> getSaisonTitlesBySaisonId(int saisonId) {

        List<SaisonTitle> saisonTitles = new ArrayList<>();

        Cursor cursor = database.query("saisonTitle", saisonTitleColumns, "saisonId =" + saisonId, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            SaisonTitle saisonTitle = cursorToSaisonTitle(cursor);
            saisonTitles.add(saisonTitle);
            cursor.moveToNext();
        }

        cursor.close();
        return saisonTitles;
    }

    /**
     * Rows of the user and saisonUser join are grouped by teamNumber: rows with teamNumbers 1, 1,
     * 2 yield two teams, the first with two members. Team names are left empty. The list is built
     * from HashMap values, so its order is not guaranteed to follow teamNumber.
     */
    private List<Team> getTeamsBySaisonId(int saisonId, List<UserStatistic> userStatistics) {

        Map<Integer, Team> teams = new HashMap<>();

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables("user JOIN saisonUser ON id = userId");
        sqLiteQueryBuilder.appendWhere("saisonId=" + saisonId);

        Cursor c = sqLiteQueryBuilder.query(database, null, null, null, null, null, null);

        c.moveToFirst();

        while (!c.isAfterLast()) {

            cursorToSaisonUserAndPutIntoTeam(c, userStatistics, teams);
            c.moveToNext();
        }

        c.close();

        return new ArrayList<>(teams.values());
    }

    /**
     * Returns one User per ligaUser row that joins to a user row, with isInLiga read from the link
     * row; links without a user row are not returned.
     */
    private List<User> getTeilnehmerByLigaId(int ligaId, List<UserStatistic> userStatistics) {

        List<User> teilnehmer = new ArrayList<>();

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables("user JOIN ligaUser ON id = userId");
        sqLiteQueryBuilder.appendWhere("ligaId=" + ligaId);

        Cursor c = sqLiteQueryBuilder.query(database, null, null, null, null, null, null);

        c.moveToFirst();

        while (!c.isAfterLast()) {

            User user = cursorToUser(c, userStatistics);
            teilnehmer.add(user);
            c.moveToNext();
        }

        c.close();

        return teilnehmer;
    }

    /**
     * The projection is null, so every saisonTorschuetze column is read, including the saisonId
     * that cursorToSaisonTorschuetze needs.
     */
    private List<SaisonTorschuetze> getLigaTorschuetzenBySaisonId(int saisonId) {

        List<SaisonTorschuetze> ligaTorschuetzen = new ArrayList<>();

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables("saisonTorschuetze");
        sqLiteQueryBuilder.appendWhere("saisonId=" + saisonId);

        Cursor c = sqLiteQueryBuilder.query(database, null, null, null, null, null, null);

        c.moveToFirst();

        while (!c.isAfterLast()) {

            SaisonTorschuetze torschuetze = cursorToSaisonTorschuetze(c);
            ligaTorschuetzen.add(torschuetze);
            c.moveToNext();
        }

        c.close();

        return ligaTorschuetzen;
    }

    /**
     * Reads the entire userTitle table and filters by userId in Java, not in the query. A user
     * with no titles gets an empty list, never null.
     */
    private List<UserTitle> getUserTitlesByUserId(int userId) {

        List<UserTitle> usertitles = new ArrayList<>();

        Cursor cursor = database.query("userTitle", userTitleColumns, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            UserTitle usertitle = cursorToUserTitle(cursor);
            if (usertitle.getUserId() == userId)
                usertitles.add(usertitle);
            cursor.moveToNext();
        }

        cursor.close();
        return usertitles;
    }

    /**
     * Attaches every entry from the preloaded list whose spielbegegnungId equals this id, in that
     * list's order; a match without entries gets an empty list.
     */
    private Spielbegegnung cursorToSpielbegegnung(Cursor cursor, List<TorschuetzenEintrag> torschuetzenEintraege) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int heimTeamNumber = cursor.getInt(cursor.getColumnIndex("heimTeamNumber"));
        int gastTeamNumber = cursor.getInt(cursor.getColumnIndex("gastTeamNumber"));
        int spieltagId = cursor.getInt(cursor.getColumnIndex("spieltagId"));
        int toreHeim = cursor.getInt(cursor.getColumnIndex("toreHeim"));
        int toreGast = cursor.getInt(cursor.getColumnIndex("toreGast"));
        int completed = cursor.getInt(cursor.getColumnIndex("completed"));
        int edited = cursor.getInt(cursor.getColumnIndex("edited"));
        String finishDate = cursor.getString(cursor.getColumnIndex("finishDate"));
        int entryUserId = cursor.getInt(cursor.getColumnIndex("entryUserId"));

        List<TorschuetzenEintrag> matchEintraege = new ArrayList<>();

        for (TorschuetzenEintrag te : torschuetzenEintraege) {

            if (id == te.getSpielbegegnungId())
                matchEintraege.add(te);
        }

        return new Spielbegegnung(id, heimTeamNumber, gastTeamNumber, spieltagId, toreHeim, toreGast,
                completed, edited, finishDate, entryUserId, matchEintraege);
    }
    /**
     * The constructor takes tore before spielbegegnungId, unlike the column array, so the argument
     * order here must follow the constructor.
     */
    private TorschuetzenEintrag cursorToTorschuetzenEintrag(Cursor cursor) {

        int saisonTorschuetzeId = cursor.getInt(cursor.getColumnIndex("saisonTorschuetzeId"));
        int tore = cursor.getInt(cursor.getColumnIndex("tore"));
        int spielbegegnungId = cursor.getInt(cursor.getColumnIndex("spielbegegnungId"));

        return new TorschuetzenEintrag(saisonTorschuetzeId, tore, spielbegegnungId);
    }

    /**
     * Picks this Spieltag's matches from the preloaded list by spieltagId; a Spieltag with no
     * matches gets an empty list.
     */
    private Spieltag cursorToSpieltag(Cursor cursor, List<Spielbegegnung> spielbegegnungen) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int spieltagNumber = cursor.getInt(cursor.getColumnIndex("spieltagNumber"));
        int completed = cursor.getInt(cursor.getColumnIndex("completed"));
        int saisonId = cursor.getInt(cursor.getColumnIndex("saisonId"));
        int started = cursor.getInt(cursor.getColumnIndex("started"));

        List<Spielbegegnung> matchBegegnungen = new ArrayList<>();

        for (Spielbegegnung sb : spielbegegnungen) {

            if (id == sb.getSpieltagId())
                matchBegegnungen.add(sb);
        }

        return new Spieltag(id, spieltagNumber, completed, saisonId, started, matchBegegnungen);
    }
    /**
     * Each season runs three further queries, for teams, scorers and titles, while its Spieltage
     * come from the preloaded list; ten seasons mean thirty extra queries.
     */
    private Saison cursorToSaison(Cursor cursor, List<Spieltag> spieltage, List<UserStatistic> userStatistics) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int saisonNumber = cursor.getInt(cursor.getColumnIndex("saisonNumber"));
        int ligaId = cursor.getInt(cursor.getColumnIndex("ligaId"));
        int completed = cursor.getInt(cursor.getColumnIndex("completed"));
        int creatorId = cursor.getInt(cursor.getColumnIndex("creatorId"));
        String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
        int withBackround = cursor.getInt(cursor.getColumnIndex("withBackround"));

        List<Team> teams = getTeamsBySaisonId(id, userStatistics);
        List<SaisonTorschuetze> saisonTorschuetzen = getLigaTorschuetzenBySaisonId(id);

        List<Spieltag> matchSpieltag = new ArrayList<>();
        for (Spieltag st : spieltage) {

            if (id == st.getSaisonId())
                matchSpieltag.add(st);
        }

        List<SaisonTitle> saisonTitles = getSaisonTitlesBySaisonId(id);

        return new Saison(id, saisonNumber, ligaId, completed, creatorId, createDate, withBackround, matchSpieltag, teams, saisonTitles, saisonTorschuetzen);
    }

    /**
     * Participants are queried per league, while seasons are filtered from the preloaded list by
     * ligaId.
     */
    private Liga cursorToLiga(Cursor cursor, List<Saison> saisons, List<UserStatistic> userStatistics) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int creatorId = cursor.getInt(cursor.getColumnIndex("creatorId"));
        String ligaPw = cursor.getString(cursor.getColumnIndex("ligaPw"));
        String createDate = cursor.getString(cursor.getColumnIndex("createDate"));

        List<User> teilnehmer = getTeilnehmerByLigaId(id, userStatistics);

        List<Saison> matchSaisons = new ArrayList<>();
        for (Saison s : saisons) {

            if (id == s.getLigaId())
                matchSaisons.add(s);
        }

        return new Liga(id, name, creatorId, ligaPw, createDate, teilnehmer, matchSaisons);
    }

    /**
     * Adds the user on the current joined row to the Team for that row's teamNumber, creating the
     * Team the first time that number appears. The map is shared by all calls for one season.
     */
    private void cursorToSaisonUserAndPutIntoTeam(Cursor cursor, List<UserStatistic> userStatistics, Map<Integer, Team> teams) {

        User user = cursorToUser(cursor, userStatistics);

        int teamNumber = cursor.getInt(cursor.getColumnIndex("teamNumber"));

        Team team = teams.get(teamNumber);
        if (team == null) {

            List<User> teilnehmer = new ArrayList<>();
            team = new Team(teamNumber, "", teilnehmer);
            teams.put(teamNumber, team);
        }

        // The member list is changed in place, so the list created above must stay modifiable.
        team.getTeamTeilnehmer().add(user);
    }

    /**
     * Used by both joins; id, username and createDate are read by name from the joined row. The
     * statistic is matched by user id from the preloaded list and stays null when none exists.
     */
    private User cursorToUser(Cursor cursor, List<UserStatistic> userStatistics) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String username = cursor.getString(cursor.getColumnIndex("username"));
        String createDate = cursor.getString(cursor.getColumnIndex("createDate"));

        int isInLiga = 1;

        try {
            isInLiga = cursor.getInt(cursor.getColumnIndex("isInLiga"));
        } catch (Exception e) {

            // column is missing outside the ligaUser join, keep the default
        }

        UserStatistic userStatistic = null;

        for (UserStatistic us : userStatistics) {

            if (id == us.getUserId()) {

                userStatistic = us;
                break;
            }
        }

        return new User(id, username, createDate, userStatistic, isInLiga);
    }

    /**
     * The argument order differs from the read order: the constructor takes saisonId second and
     * teamNumber last.
     */
    private SaisonTorschuetze cursorToSaisonTorschuetze(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int teamNumber = cursor.getInt(cursor.getColumnIndex("teamNumber"));
        int saisonId = cursor.getInt(cursor.getColumnIndex("saisonId"));

        return new SaisonTorschuetze(id, saisonId, name, teamNumber);
    }


    /**
     * The constructor order is id, saisonId, finishDate, teamNumber, info, type, which differs
     * from the column list.
     */
    private SaisonTitle cursorToSaisonTitle(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int teamNumber = cursor.getInt(cursor.getColumnIndex("teamNumber"));
        int saisonId = cursor.getInt(cursor.getColumnIndex("saisonId"));
        String finishDate = cursor.getString(cursor.getColumnIndex("finishDate"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String info = cursor.getString(cursor.getColumnIndex("info"));

        return new SaisonTitle(id, saisonId, finishDate, teamNumber, info, type);
    }

    /**
     * The title lookup runs once per statistic row and opens a second cursor while the statistic
     * cursor is still open.
     */
    private UserStatistic cursorToUserStatistic(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int userId = cursor.getInt(cursor.getColumnIndex("userId"));
        int tore = cursor.getInt(cursor.getColumnIndex("tore"));
        int gegentore = cursor.getInt(cursor.getColumnIndex("gegentore"));
        int siege = cursor.getInt(cursor.getColumnIndex("siege"));
        int niederlagen = cursor.getInt(cursor.getColumnIndex("niederlagen"));
        int unentschieden = cursor.getInt(cursor.getColumnIndex("unentschieden"));
        int titel = cursor.getInt(cursor.getColumnIndex("titel"));
        int saisons = cursor.getInt(cursor.getColumnIndex("saisons"));

        List<UserTitle>usertitles = getUserTitlesByUserId(userId);

        return new UserStatistic(id, userId, tore, gegentore, siege, niederlagen, unentschieden, titel, saisons, usertitles);
    }

    /**
     * Plain row mapping; the constructor order matches userTitleColumns.
     */
    private UserTitle cursorToUserTitle(Cursor cursor) {

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        int userId = cursor.getInt(cursor.getColumnIndex("userId"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int number = cursor.getInt(cursor.getColumnIndex("number"));
        String finishDate = cursor.getString(cursor.getColumnIndex("finishDate"));
        String ligaName = cursor.getString(cursor.getColumnIndex("ligaName"));
        String info = cursor.getString(cursor.getColumnIndex("info"));

        return new UserTitle(id, userId, type, number, finishDate, ligaName, info);
    }

}
