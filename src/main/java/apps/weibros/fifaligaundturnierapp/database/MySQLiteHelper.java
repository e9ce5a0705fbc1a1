/*
 * Defines the SQLite schema of the app's local league database and the SQLiteOpenHelper that
 * creates and migrates the file FIFA_LIGA.db. Table and column names are public constants, so
 * other code can build queries with the same strings that this class uses in its DDL. The
 * framework calls onCreate when the file does not exist yet and onUpgrade when the version stored
 * in the file is lower than DATABASE_VERSION. Both methods receive an open database and run plain
 * execSQL statements. onCreate builds fourteen tables and seeds six settings rows. onUpgrade drops
 * every table except account and settings and rebuilds the other twelve empty, so login and
 * settings rows survive while league, season, match, title and statistics data is discarded.
 */
package apps.weibros.fifaligaundturnierapp.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opening is lazy: the constructor only records the name and version, and the file is created or
 * upgraded on the first getWritableDatabase or getReadableDatabase call, which is when onCreate or
 * onUpgrade runs.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Log tag for the messages written by onCreate and onUpgrade; getSimpleName yields
     * "MySQLiteHelper".
     */
    public static final String TAG = MySQLiteHelper.class.getSimpleName();
    private Context context = null;

    /**
     * Passed to the superclass, so every instance of this helper opens the same file in the app's
     * database directory.
     */
    private static final String DATABASE_NAME = "FIFA_LIGA.db";
    /**
     * SQLite stores this number in the file; an existing file with a lower number triggers
     * onUpgrade (for example oldVersion 2, newVersion 3), and a brand-new file gets onCreate
     * instead. Lowering it below the stored value makes the framework call onDowngrade, whose
     * default implementation throws.
     */
    private static final int DATABASE_VERSION = 3;

    // Table names
    public static final String TABLE_ACCOUNT = "account";
    /**
     * These strings are both the names used in the CREATE and DROP statements below and the names
     * other code queries by; in an existing file a table keeps its old name until onUpgrade
     * rebuilds it, and account and settings are never rebuilt there.
     */
    public static final String TABLE_USER = "user";
    public static final String TABLE_LIGAUSER = "ligaUser";
    public static final String TABLE_LIGA = "liga";
    public static final String TABLE_SAISON = "saison";
    public static final String TABLE_SAISONUSER = "saisonUser";
    public static final String TABLE_SAISONTITLE = "saisonTitle";
    public static final String TABLE_SPIELTAG = "spieltag";
    public static final String TABLE_SPIELBEGEGNUNG = "spielbegegnung";
    public static final String TABLE_USERSTATISTIC = "userStatistic";
    public static final String TABLE_USERTITLE = "userTitle";
    public static final String TABLE_SETTINGS = "settings";
    public static final String TABLE_TORSCHUETZEN_EINTRAG = "torschuetzenEintrag";
    public static final String TABLE_SAISON_TORSCHUETZE = "saisonTorschuetze";




    // ACCOUNT TABLE
    public static final String ACCOUNT_ID = "id";
    /**
     * Column constants are defined per table even when the strings repeat, such as "id", "userId"
     * or "createDate" in several tables; the prefix tells which table a constant belongs to, and
     * the string must match the column name already stored in existing files.
     */
    public static final String ACCOUNT_USERID = "userId";
    public static final String ACCOUNT_USERNAME = "username";
    public static final String ACCOUNT_PASSWORD = "password";
    public static final String ACCOUNT_CREATEDATE = "createDate";
    public static final String ACCOUNT_SESSIONID = "sessionId";
    /**
     * Declared INTEGER NOT NULL with no default in the account DDL, so every insert into account
     * must set it, as it must sessionId.
     */
    public static final String ACCOUNT_LOGGEDIN = "loggedIn";
    public static final String ACCOUNT_REGID = "regId";

    // USER TABLE
    public static final String USER_ID = "id";
    public static final String USER_USERNAME = "username";
    public static final String USER_CREATEDATE = "createDate";

    // LIGAUSER TABLE
    public static final String LIGAUSER_LIGAID = "ligaId";
    public static final String LIGAUSER_USERID = "userId";
    /**
     * The only nullable column of ligaUser; rows may leave it unset.
     */
    public static final String LIGAUSER_ISINLIGA = "isInLiga";

    // LIGA TABLE
    public static final String LIGA_ID = "id";
    public static final String LIGA_NAME = "name";
    public static final String LIGA_CREATORID = "creatorId";
    public static final String LIGA_LIGAPW = "ligaPw";
    public static final String LIGA_CREATEDATE = "createDate";

    // SAISON TABLE
    public static final String SAISON_ID = "id";
    public static final String SAISON_LIGAID = "ligaId";
    public static final String SAISON_SAISONNUMBER = "saisonNumber";
    public static final String SAISON_COMPLETED = "completed";
    public static final String SAISON_CREATORID = "creatorId";
    public static final String SAISON_CREATEDATE = "createDate";
    /**
     * The string is the stored column name, so its spelling must stay as it is or queries against
     * existing databases would name a column that does not exist; the column is BIT without NOT
     * NULL and may be null.
     */
    public static final String SAISON_WITHBACKROUND = "withBackround";

    // SAISONUSER TABLE
    public static final String SAISONUSER_USERID = "userId";
    public static final String SAISONUSER_SAISONID = "saisonId";
    /**
     * NOT NULL in saisonUser, so each user-to-season row must carry a team number.
     */
    public static final String SAISONUSER_TEAMNUMBER = "teamNumber";

    // TORSCHUETZEN_EINTRAG TABLE
    public static final String TORSCHUETZENEINTRAG_SAISON_TORSCHUETZE_ID = "saisonTorschuetzeId";
    public static final String TORSCHUETZENEINTRAG_TORE = "tore";
    public static final String TORSCHUETZENEINTRAG_SPIELBEGEGNUNG_ID = "spielbegegnungId";


    // SAISON_TORSCHUETZE TABLE
    public static final String SAISON_TORSCHUETZE_ID = "id";
    public static final String SAISON_TORSCHUETZE_NAME = "name";
    /**
     * Same string "teamNumber" as the season-user and season-title columns, but it belongs to the
     * saisonTorschuetze table.
     */
    public static final String SAISON_TORSCHUETZE_TEAM_NUMBER = "teamNumber";
    public static final String SAISON_TORSCHUETZE_SAISON_ID = "saisonId";


    // SAISONTITLE TABLE
    public static final String SAISONTITLE_ID ="id";
    public static final String SAISONTITLE_TEAMNUMBER ="teamNumber";
    public static final String SAISONTITLE_SAISONID ="saisonId";
    /**
     * Stored as INTEGER NOT NULL; the DDL does not restrict which numbers are allowed.
     */
    public static final String SAISONTITLE_TYPE ="type";
    public static final String SAISONTITLE_INFO ="info";
    public static final String SAISONTITLE_FINISHDATE ="finishDate";

    // SPIELTAG TABLE
    public static final String SPIELTAG_ID ="id";
    public static final String SPIELTAG_SAISONID="saisonId";
    public static final String SPIELTAG_SPIELTAGNUMBER = "spieltagNumber";
    /**
     * completed and started are BIT columns with DEFAULT 0, so a spieltag row inserted without
     * them reads back 0 for both.
     */
    public static final String SPIELTAG_COMPLETED = "completed";
    public static final String SPIELTAG_STARTED = "started";


    // SPIELBEGEGNUNG TABLE
    public static final String SPIELBEGEGNUNG_ID="id";
    /**
     * heimId, gastId, the two team numbers and both goal counts are nullable in the DDL, so a
     * match row can exist before its sides or result are known; only spieltagId is required.
     */
    public static final String SPIELBEGEGNUNG_HEIMID="heimId";
    public static final String SPIELBEGEGNUNG_GASTID="gastId";
    public static final String SPIELBEGEGNUNG_HEIMTEAMNUMBER="heimTeamNumber";
    public static final String SPIELBEGEGNUNG_GASTTEAMNUMBER="gastTeamNumber";
    public static final String SPIELBEGEGNUNG_SPIELTAGID="spieltagId";
    public static final String SPIELBEGEGNUNG_TOREHEIM = "toreHeim";
    public static final String SPIELBEGEGNUNG_TOREGAST = "toreGast";
    public static final String SPIELBEGEGNUNG_COMPLETED = "completed";
    /**
     * completed and edited default to 0 like the spieltag flags; finishDate and entryUserId stay
     * null unless set.
     */
    public static final String SPIELBEGEGNUNG_EDITED = "edited";
    public static final String SPIELBEGEGNUNG_FINISHDATE = "finishDate";
    public static final String SPIELBEGEGNUNG_ENTRYUSERID = "entryUserId";

    // USERSTATISTIC TABLE
    public static final String USERSTATISTIC_ID = "id";
    public static final String USERSTATISTIC_USERID = "userId";
    /**
     * Every counter from tore to saisons has DEFAULT 0, so inserting only id and userId gives a
     * row with all counters at zero.
     */
    public static final String USERSTATISTIC_TORE = "tore";
    public static final String USERSTATISTIC_SIEGE = "siege";
    public static final String USERSTATISTIC_NIEDERLAGEN = "niederlagen";
    public static final String USERSTATISTIC_UNENTSCHIEDEN = "unentschieden";
    public static final String USERSTATISTIC_GEGENTORE = "gegentore";
    public static final String USERSTATISTIC_TITEL = "titel";
    public static final String USERSTATISTIC_SAISONS = "saisons";

    // USERTITLE TABLE
    public static final String USERTITLE_ID = "id";
    public static final String USERTITLE_USERID = "userId";
    public static final String USERTITLE_TYPE = "type";
    /**
     * INTEGER NOT NULL; userTitle also keeps ligaName as free text rather than a foreign key, so a
     * title row does not depend on the liga row still existing.
     */
    public static final String USERTITLE_NUMBER ="number";
    public static final String USERTITLE_FINISHDATE = "finishDate";
    public static final String USERTITLE_LIGANAME = "ligaName";
    public static final String USERTITLE_INFO = "info";

    // SETTINGS TABLE
    public static final String SETTINGS_NAME = "name";
    /**
     * Declared INTEGER NOT NULL; the seed rows below store 1 in it.
     */
    public static final String SETTINGS_BOOLEAN_VALUE = "blnValue";

    /**
     * The concatenation yields one statement of the form INSERT INTO settings, many spaces,
     * (name,blnValue), spaces, VALUES ('notification_all',1); the long runs of spaces are just
     * whitespace to SQL and change nothing.
     */
    private static final String INSERT_SETTING_NOTIFICATION_ALL =
            "INSERT INTO " + TABLE_SETTINGS +
            "                                                        ("+SETTINGS_NAME+","+SETTINGS_BOOLEAN_VALUE+")" +
            "                                                        VALUES " +
            "('notification_all',1);";

    private static final String INSERT_SETTING_NOTIFICATION_RESULTS =
            "INSERT INTO " + TABLE_SETTINGS +
            "                                                        ("+SETTINGS_NAME+","+SETTINGS_BOOLEAN_VALUE+")" +
            "                                                        VALUES " +
            "('notification_results',1);";

    /**
     * Built the same way; the setting name in quotes is the row's primary key, so it must differ
     * from the other five seeds or the second insert fails on the uniqueness of that key.
     */
    private static final String INSERT_SETTING_NOTIFICATION_SAISON_START_AND_END =
            "INSERT INTO " + TABLE_SETTINGS +
            "                                                        ("+SETTINGS_NAME+","+SETTINGS_BOOLEAN_VALUE+")" +
            "                                                        VALUES " +
            "('notification_saison_start_and_end',1);";

    private static final String INSERT_SETTING_NOTIFICATION_SOUND =
                    "INSERT INTO " + TABLE_SETTINGS +
                    "                                                        ("+SETTINGS_NAME+","+SETTINGS_BOOLEAN_VALUE+")" +
                    "                                                        VALUES " +
                    "('notification_sound',1);";

    private static final String INSERT_SETTING_NOTIFICATION_VIBRATION =
                    "INSERT INTO " + TABLE_SETTINGS +
                    "                                                        ("+SETTINGS_NAME+","+SETTINGS_BOOLEAN_VALUE+")" +
                    "                                                        VALUES " +
                    "('notification_vibration',1);";

    /**
     * Sixth and last seed row; onCreate runs these only after creating the settings table, and
     * onUpgrade does not run them because the settings table is kept.
     */
    private static final String INSERT_SETTING_NOTIFICATION_LIGA =
                    "INSERT INTO " + TABLE_SETTINGS +
                    "                                                        ("+SETTINGS_NAME+","+SETTINGS_BOOLEAN_VALUE+")" +
                    "                                                        VALUES " +
                    "('notification_liga',1);";



    /**
     * Stores the context in the field; it is not used elsewhere in this class.
     */
    public MySQLiteHelper(Context context) {
        // The null argument is the CursorFactory, so queries use the framework's default cursor;
        // name and version are fixed constants, not caller input.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs once per new database file, inside the transaction that SQLiteOpenHelper opens around
     * it, before the stored version is set to DATABASE_VERSION.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Every statement below runs in order inside this try, so the first one that throws
        // SQLException skips all later tables and seed rows.
        try {

            // An INTEGER PRIMARY KEY column is an alias for SQLite's rowid, so an insert that
            // leaves id out gets a number chosen by SQLite, usually one more than the largest
            // existing id and 1 in an empty table; regId is the only other column here that may be
            // null.
            String CREATE_ACCOUNT_TABLE = "CREATE TABLE " + TABLE_ACCOUNT + "(\n" +
                    "\t" + ACCOUNT_ID + " \t\t\tINTEGER \tNULL\t\tPRIMARY KEY,\n" +
                    "\t" + ACCOUNT_USERID + "\t\tINTEGER NOT NULL,\n" +
                    "\t" + ACCOUNT_USERNAME + " VARCHAR NOT NULL,\n" +
                    "\t" + ACCOUNT_PASSWORD + "\t\tVARCHAR NOT NULL,\n" +
                    "\t" + ACCOUNT_CREATEDATE + " VARCHAR NOT NULL,\n" +
                    "\t" + ACCOUNT_SESSIONID + " INTEGER NOT NULL,\n" +
                    "\t" + ACCOUNT_LOGGEDIN + " INTEGER NOT NULL,\n" +
                    "\t" + ACCOUNT_REGID + " VARCHAR NULL\n" +
                    ");";

            // name is UNIQUE, so inserting a second liga with an existing name fails with a
            // constraint error; ligaPw may be null.
            String CREATE_LIGA_TABLE = "CREATE TABLE " + TABLE_LIGA + "(\n" +
                    "\t" + LIGA_ID + " \t\t\tINTEGER \tNOT NULL\tPRIMARY KEY,\n" +
                    "\t" + LIGA_NAME + " \t\tVARCHAR\tNOT NULL\tUNIQUE,\n" +
                    "\t" + LIGA_CREATORID + " \tINTEGER\t\tNOT NULL,\n" +
                    "\t" + LIGA_LIGAPW + " \t\tVARCHAR\tNULL,\n" +
                    "\t" + LIGA_CREATEDATE + "\t\tVARCHAR NOT NULL,\n" +
                    "\t\n" +
                    "\tFOREIGN KEY(" + LIGA_CREATORID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                    ");";

            // No primary key or unique constraint, so the same ligaId and userId pair can be
            // stored more than once; callers must avoid duplicates themselves.
            String CREATE_LIGAUSER_TABLE = "CREATE TABLE " + TABLE_LIGAUSER + "(\n" +
                    "\t" + LIGAUSER_LIGAID + " INTEGER\tNOT NULL,\n" +
                    "\t" + LIGAUSER_USERID + " INTEGER\tNOT NULL,\n" +
                    "\t" + LIGAUSER_ISINLIGA + " INTEGER,\n" +
                    "\t\n" +
                    "\tFOREIGN KEY(" + LIGAUSER_LIGAID + ") REFERENCES " + TABLE_LIGA + "(" + LIGA_ID + "),\n" +
                    "\tFOREIGN KEY(" + LIGAUSER_USERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                    ");";

            // completed is BIT NOT NULL without a default, so each insert must give it; SQLite
            // treats the BIT type name with NUMERIC affinity, so a value of 1 or 0 is stored as an
            // integer, while VARCHAR columns get TEXT affinity.
            String CREATE_SAISON_TABLE = "CREATE TABLE " + TABLE_SAISON + "(\n" +
                    "\t" + SAISON_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                    "\t" + SAISON_SAISONNUMBER + " \t\tINTEGER\t\tNOT NULL,\n" +
                    "\t" + SAISON_LIGAID + " \t\tINTEGER\t\tNOT NULL,\n" +
                    "\t" + SAISON_COMPLETED + " \tBIT\t\tNOT NULL,\n" +
                    "\t" + SAISON_CREATORID + " \tINTEGER\t\tNOT NULL,\n" +
                    "\t" + SAISON_CREATEDATE + " " + " VARCHAR NOT NULL,\n" +
                    "\t" + SAISON_WITHBACKROUND + " BIT,\n" +
                    "\t\n" +
                    "\tFOREIGN KEY(" + SAISON_LIGAID + ") REFERENCES " + TABLE_LIGA + "(" + LIGA_ID + "),\n" +
                    "\tFOREIGN KEY(" + SAISON_CREATORID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                    ");";

            // finishDate and info are the nullable columns; type, teamNumber and saisonId must
            // always be given.
            String CREATE_SAISONTITLE_TABLE = "CREATE TABLE " + TABLE_SAISONTITLE + "(\n" +
                    "\t" + SAISONTITLE_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                    "\t" + SAISONTITLE_TEAMNUMBER + " INTEGER\tNOT NULL,\n" +
                    "\t" + SAISONTITLE_SAISONID + " INTEGER\tNOT NULL,\n" +
                    "\t" + SAISONTITLE_FINISHDATE + " VARCHAR NULL,\t\n" +
                    "\t" + SAISONTITLE_TYPE + " INTEGER\tNOT NULL,\n" +
                    "\t" + SAISONTITLE_INFO + " VARCHAR NULL,\n" +
                    "\t\n" +
                    "\tFOREIGN KEY(" + SAISONTITLE_SAISONID + ") REFERENCES " + TABLE_SAISON + "(" + SAISON_ID + ")\n" +
                    ");";

            // Links users to seasons with a team number; like ligaUser it has no key, so duplicate
            // pairs are possible.
            String CREATE_SAISONUSER_TABLE = "CREATE TABLE " + TABLE_SAISONUSER + "(\n" +
                    "\t" + SAISONUSER_SAISONID + " INTEGER\tNOT NULL,\n" +
                    "\t" + SAISONUSER_USERID + " INTEGER\tNOT NULL,\n" +
                    "\t" + SAISONUSER_TEAMNUMBER + " INTEGER\tNOT NULL,\n" +
                    "\t\n" +
                    "\tFOREIGN KEY(" + SAISONUSER_SAISONID + ") REFERENCES " + TABLE_SAISON + "(" + SAISON_ID + "),\n" +
                    "\tFOREIGN KEY(" + SAISONUSER_USERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                    ");";

            // References spieltag, which is created after this table in the execSQL order below;
            // SQLite does not check that a referenced table exists when CREATE TABLE runs, so this
            // order is accepted.
            String CREATE_SPIELBEGEGNUNG_TABLE = "CREATE TABLE " + TABLE_SPIELBEGEGNUNG + "(\n" +
                    "\t" + SPIELBEGEGNUNG_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                    "\t" + SPIELBEGEGNUNG_HEIMID + "\t\tINTEGER NULL,\n" +
                    "\t" + SPIELBEGEGNUNG_GASTID + "\t\tINTEGER NULL,\n" +
                    "\t" + SPIELBEGEGNUNG_HEIMTEAMNUMBER + "\t\tINTEGER NULL,\n" +
                    "\t" + SPIELBEGEGNUNG_GASTTEAMNUMBER + "\t\tINTEGER NULL,\n" +
                    "\t" + SPIELBEGEGNUNG_SPIELTAGID + " INTEGER NOT NULL,\n" +
                    "\t" + SPIELBEGEGNUNG_TOREHEIM + " INTEGER NULL,\n" +
                    "\t" + SPIELBEGEGNUNG_TOREGAST + " INTEGER NULL,\n" +
                    "\t" + SPIELBEGEGNUNG_COMPLETED + " BIT DEFAULT 0,\n" +
                    "\t" + SPIELBEGEGNUNG_EDITED + " BIT DEFAULT 0,\n" +
                    "\t" + SPIELBEGEGNUNG_FINISHDATE + " VARCHAR NULL,\n" +
                    "\t" + SPIELBEGEGNUNG_ENTRYUSERID + " INTEGER NULL,\n\n" +
                    "\tFOREIGN KEY(" + SPIELBEGEGNUNG_SPIELTAGID + ") REFERENCES " + TABLE_SPIELTAG + "(" + SPIELTAG_ID + "), \n" +
                    "\tFOREIGN KEY(" + SPIELBEGEGNUNG_ENTRYUSERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                    ");";

            // Each matchday belongs to one saison via saisonId; spieltagNumber is required, the
            // two flags default to 0.
            String CREATE_SPIELTAG_TABLE = "CREATE TABLE " + TABLE_SPIELTAG + "(\n" +
                    "\t" + SPIELTAG_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                    "\t" + SPIELTAG_SPIELTAGNUMBER + " INTEGER NOT NULL,\n" +
                    "\t" + SPIELTAG_COMPLETED + " BIT DEFAULT 0,\n" +
                    "\t" + SPIELTAG_SAISONID + " INTEGER NOT NULL,\n" +
                    "\t" + SPIELTAG_STARTED + " BIT DEFAULT 0,\n\n" +
                    "\tFOREIGN KEY(" + SPIELTAG_SAISONID + ") REFERENCES " + TABLE_SAISON + "(" + SAISON_ID + ")\n" +
                    ");";

            // username is UNIQUE, so a second user row with the same name fails; most other tables
            // point at this table's id through their foreign keys.
            String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "(\n" +
                    "\t" + USER_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                    "\t" + USER_USERNAME + " \tVARCHAR NOT NULL \tUNIQUE,\n" +
                    "\t" + USER_CREATEDATE + " \tVARCHAR NOT NULL\n" +
                    ");";

            // userId is not unique here, so nothing in the schema prevents two statistic rows for
            // one user.
            String CREATE_USERSTATISTIC_TABLE = "CREATE TABLE " + TABLE_USERSTATISTIC + "(\n" +
                    "\t" + USERSTATISTIC_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                    "\t" + USERSTATISTIC_USERID + "\t\tINTEGER\t\tNOT NULL,\n" +
                    "\t" + USERSTATISTIC_TORE + " \t\tINTEGER\t\tDEFAULT 0,\n" +
                    "\t" + USERSTATISTIC_GEGENTORE + " \tINTEGER\t\tDEFAULT 0,\n" +
                    "\t" + USERSTATISTIC_SIEGE + " \t\tINTEGER\t\tDEFAULT 0,\n" +
                    "\t" + USERSTATISTIC_NIEDERLAGEN + " INTEGER\t\tDEFAULT 0,\n" +
                    "\t" + USERSTATISTIC_UNENTSCHIEDEN + " INTEGER\tDEFAULT 0,\n" +
                    "\t" + USERSTATISTIC_TITEL + " \t\tINTEGER\t\tDEFAULT 0,\n" +
                    "\t" + USERSTATISTIC_SAISONS + " \tINTEGER\t\tDEFAULT 0,\n" +
                    "\t\n" +
                    "\tFOREIGN KEY(" + USERSTATISTIC_USERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                    ");";

            // name is a VARCHAR primary key, not an INTEGER one, so it is a real uniqueness
            // constraint rather than a rowid alias; there is no line break before the closing
            // parenthesis, which SQL ignores.
            String CREATE_SETTINGS_TABLE = "CREATE TABLE " + TABLE_SETTINGS + "(\n" +
                    "\t" + SETTINGS_NAME + " VARCHAR \t NOT NULL\t\tPRIMARY KEY,\n" +
                    "\t" + SETTINGS_BOOLEAN_VALUE + "\t\tINTEGER NOT NULL" +
                    ");";

            // id is INTEGER PRIMARY KEY like in account, so it is filled by SQLite when omitted.
            String CREATE_USERTITLE_TABLE = "CREATE TABLE " + TABLE_USERTITLE + "(\n" +
                    "\t" + USERTITLE_ID + " \t\t\tINTEGER \tNULL\t\tPRIMARY KEY,\n" +
                    "\t" + USERTITLE_USERID + " INTEGER\tNOT NULL,\n" +
                    "\t" + USERTITLE_TYPE + " INTEGER\tNOT NULL,\n" +
                    "\t" + USERTITLE_NUMBER + " INTEGER NOT NULL,\n" +
                    "\t" + USERTITLE_FINISHDATE + " VARCHAR NULL,\n" +
                    "\t" + USERTITLE_LIGANAME + " VARCHAR NULL,\n" +
                    "\t" + USERTITLE_INFO + " VARCHAR NULL,\n" +
                    "\t\n" +
                    "\tFOREIGN KEY(" + USERTITLE_USERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                    ");";

            // Scorers are stored per season and team number with a free-text name; the same name
            // may appear in several rows.
            String CREATE_SAISON_TORSCHUETZE_TABLE = "CREATE TABLE " + TABLE_SAISON_TORSCHUETZE + "(\n" +
                    "\t" + SAISON_TORSCHUETZE_ID+ " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                    "\t" + SAISON_TORSCHUETZE_NAME + " VARCHAR NOT NULL,\n" +
                    "\t" + SAISON_TORSCHUETZE_TEAM_NUMBER + " INTEGER NOT NULL,\n" +
                    "\t" + SAISON_TORSCHUETZE_SAISON_ID + " INTEGER NOT NULL,\n" +
                    "\n" +
                    "\tFOREIGN KEY(" + SAISON_TORSCHUETZE_SAISON_ID + ") REFERENCES " + TABLE_SAISON + "(" + SAISON_ID+ ")\n" +
                    ");";

            // No primary key: one row records a goal count for a scorer in a match, and several
            // rows for the same scorer and match are not prevented.
            String CREATE_TORSCHUETZEN_EINTRAG_TABLE = "CREATE TABLE " + TABLE_TORSCHUETZEN_EINTRAG + "(\n" +
                    "\t" + TORSCHUETZENEINTRAG_SAISON_TORSCHUETZE_ID + " \t\t\tINTEGER \tNOT NULL\t,\n" +
                    "\t" + TORSCHUETZENEINTRAG_TORE + " INTEGER NOT NULL,\n" +
                    "\t" + TORSCHUETZENEINTRAG_SPIELBEGEGNUNG_ID + " INTEGER NOT NULL,\n" +
                    "\n" +
                    "\tFOREIGN KEY(" + TORSCHUETZENEINTRAG_SPIELBEGEGNUNG_ID + ") REFERENCES " + TABLE_SPIELBEGEGNUNG + "(" + SPIELBEGEGNUNG_ID + "),\n" +
                    "\tFOREIGN KEY(" + TORSCHUETZENEINTRAG_SAISON_TORSCHUETZE_ID + ") REFERENCES " + TABLE_SAISON_TORSCHUETZE + "(" + SAISON_TORSCHUETZE_ID + ")\n" +
                    ");";

            // Creation order does not follow the foreign key references (liga is created before
            // user, spielbegegnung before spieltag); SQLite only checks references when rows
            // change with foreign key enforcement on, so the order here is not a constraint on the
            // schema.
            database.execSQL(CREATE_ACCOUNT_TABLE);
            database.execSQL(CREATE_LIGA_TABLE);
            database.execSQL(CREATE_LIGAUSER_TABLE);
            database.execSQL(CREATE_SAISON_TABLE);
            database.execSQL(CREATE_SAISONTITLE_TABLE);
            database.execSQL(CREATE_SAISONUSER_TABLE);
            database.execSQL(CREATE_SPIELBEGEGNUNG_TABLE);
            database.execSQL(CREATE_SPIELTAG_TABLE);
            database.execSQL(CREATE_USER_TABLE);
            database.execSQL(CREATE_USERSTATISTIC_TABLE);
            database.execSQL(CREATE_SETTINGS_TABLE);
            database.execSQL(CREATE_USERTITLE_TABLE);
            database.execSQL(CREATE_SAISON_TORSCHUETZE_TABLE);
            database.execSQL(CREATE_TORSCHUETZEN_EINTRAG_TABLE);

            //insert default settings
            database.execSQL(INSERT_SETTING_NOTIFICATION_ALL);
            // These inserts depend on the settings table created above; together with the first
            // one they give six rows, each with blnValue 1.
            database.execSQL(INSERT_SETTING_NOTIFICATION_RESULTS);
            database.execSQL(INSERT_SETTING_NOTIFICATION_SAISON_START_AND_END);
            database.execSQL(INSERT_SETTING_NOTIFICATION_SOUND);
            database.execSQL(INSERT_SETTING_NOTIFICATION_VIBRATION);
            database.execSQL(INSERT_SETTING_NOTIFICATION_LIGA);


        } catch (SQLException e) {

            // Only a fixed message is logged, without the exception object, and onCreate then
            // returns normally instead of passing the error on.
            Log.e(TAG, "SQLException!");
        }
    }

    /**
     * oldVersion is the number read from the file and newVersion is DATABASE_VERSION; for a file
     * at version 2 this runs with 2 and 3. There is no try here, so an SQLException leaves the
     * method and the opening call fails.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Logs both version numbers before anything is dropped.
        Log.i(TAG,"UPGRADE! newVersion: " + newVersion + "; oldVersion: "+ oldVersion);

        // account and settings tables are kept; all other tables are rebuilt
        database.execSQL("DROP TABLE " + TABLE_USERSTATISTIC);
        // Drops go from tables that reference others to the tables they reference, ending with
        // liga and user; with foreign key enforcement on, dropping a referenced table while rows
        // still point at it could fail.
        database.execSQL("DROP TABLE " + TABLE_USERTITLE);
        database.execSQL("DROP TABLE " + TABLE_SAISONTITLE);
        database.execSQL("DROP TABLE " + TABLE_SAISONUSER);
        database.execSQL("DROP TABLE " + TABLE_LIGAUSER);
        // the scorer tables only exist from version 3 on
        if(oldVersion >= 3) {
            database.execSQL("DROP TABLE " + TABLE_TORSCHUETZEN_EINTRAG);
            database.execSQL("DROP TABLE " + TABLE_SAISON_TORSCHUETZE);
        }
        // Dropped after torschuetzenEintrag, whose rows reference spielbegegnung ids.
        database.execSQL("DROP TABLE " + TABLE_SPIELBEGEGNUNG);
        database.execSQL("DROP TABLE " + TABLE_SPIELTAG);
        database.execSQL("DROP TABLE " + TABLE_SAISON);
        database.execSQL("DROP TABLE " + TABLE_LIGA);
        // user goes last since liga, saison, ligaUser, saisonUser, spielbegegnung, userStatistic
        // and userTitle all reference it.
        database.execSQL("DROP TABLE " + TABLE_USER);


        // At this point account and settings are the only tables left.
        Log.i(TAG," all tables dropped: create new");

        // These statements repeat the onCreate DDL; a schema change has to be made in both places,
        // or fresh and upgraded installs end up with different tables.
        String CREATE_LIGA_TABLE = "CREATE TABLE " + TABLE_LIGA + "(\n" +
                "\t" + LIGA_ID + " \t\t\tINTEGER \tNOT NULL\tPRIMARY KEY,\n" +
                "\t" + LIGA_NAME + " \t\tVARCHAR\tNOT NULL\tUNIQUE,\n" +
                "\t" + LIGA_CREATORID + " \tINTEGER\t\tNOT NULL,\n" +
                "\t" + LIGA_LIGAPW + " \t\tVARCHAR\tNULL,\n" +
                "\t" + LIGA_CREATEDATE + "\t\tVARCHAR NOT NULL,\n" +
                "\t\n" +
                "\tFOREIGN KEY(" + LIGA_CREATORID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                ");";

        String CREATE_LIGAUSER_TABLE = "CREATE TABLE " + TABLE_LIGAUSER + "(\n" +
                "\t" + LIGAUSER_LIGAID + " INTEGER\tNOT NULL,\n" +
                "\t" + LIGAUSER_USERID + " INTEGER\tNOT NULL,\n" +
                "\t" + LIGAUSER_ISINLIGA + " INTEGER,\n" +
                "\t\n" +
                "\tFOREIGN KEY(" + LIGAUSER_LIGAID + ") REFERENCES " + TABLE_LIGA + "(" + LIGA_ID + "),\n" +
                "\tFOREIGN KEY(" + LIGAUSER_USERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                ");";

        String CREATE_SAISON_TABLE = "CREATE TABLE " + TABLE_SAISON + "(\n" +
                "\t" + SAISON_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                "\t" + SAISON_SAISONNUMBER + " \t\tINTEGER\t\tNOT NULL,\n" +
                "\t" + SAISON_LIGAID + " \t\tINTEGER\t\tNOT NULL,\n" +
                "\t" + SAISON_COMPLETED + " \tBIT\t\tNOT NULL,\n" +
                "\t" + SAISON_CREATORID + " \tINTEGER\t\tNOT NULL,\n" +
                "\t" + SAISON_CREATEDATE + " " + " VARCHAR NOT NULL,\n" +
                "\t" + SAISON_WITHBACKROUND + " BIT,\n" +
                "\t\n" +
                "\tFOREIGN KEY(" + SAISON_LIGAID + ") REFERENCES " + TABLE_LIGA + "(" + LIGA_ID + "),\n" +
                "\tFOREIGN KEY(" + SAISON_CREATORID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                ");";

        String CREATE_SAISONTITLE_TABLE = "CREATE TABLE " + TABLE_SAISONTITLE + "(\n" +
                "\t" + SAISONTITLE_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                "\t" + SAISONTITLE_TEAMNUMBER + " INTEGER\tNOT NULL,\n" +
                "\t" + SAISONTITLE_SAISONID + " INTEGER\tNOT NULL,\n" +
                "\t" + SAISONTITLE_FINISHDATE + " VARCHAR NULL,\t\n" +
                "\t" + SAISONTITLE_TYPE + " INTEGER\tNOT NULL,\n" +
                "\t" + SAISONTITLE_INFO + " VARCHAR NULL,\n" +
                "\t\n" +
                "\tFOREIGN KEY(" + SAISONTITLE_SAISONID + ") REFERENCES " + TABLE_SAISON + "(" + SAISON_ID + ")\n" +
                ");";

        String CREATE_SAISONUSER_TABLE = "CREATE TABLE " + TABLE_SAISONUSER + "(\n" +
                "\t" + SAISONUSER_SAISONID + " INTEGER\tNOT NULL,\n" +
                "\t" + SAISONUSER_USERID + " INTEGER\tNOT NULL,\n" +
                "\t" + SAISONUSER_TEAMNUMBER + " INTEGER\tNOT NULL,\n" +
                "\t\n" +
                "\tFOREIGN KEY(" + SAISONUSER_SAISONID + ") REFERENCES " + TABLE_SAISON + "(" + SAISON_ID + "),\n" +
                "\tFOREIGN KEY(" + SAISONUSER_USERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                ");";

        String CREATE_SPIELBEGEGNUNG_TABLE = "CREATE TABLE " + TABLE_SPIELBEGEGNUNG + "(\n" +
                "\t" + SPIELBEGEGNUNG_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                "\t" + SPIELBEGEGNUNG_HEIMID + "\t\tINTEGER NULL,\n" +
                "\t" + SPIELBEGEGNUNG_GASTID + "\t\tINTEGER NULL,\n" +
                "\t" + SPIELBEGEGNUNG_HEIMTEAMNUMBER + "\t\tINTEGER NULL,\n" +
                "\t" + SPIELBEGEGNUNG_GASTTEAMNUMBER + "\t\tINTEGER NULL,\n" +
                "\t" + SPIELBEGEGNUNG_SPIELTAGID + " INTEGER NOT NULL,\n" +
                "\t" + SPIELBEGEGNUNG_TOREHEIM + " INTEGER NULL,\n" +
                "\t" + SPIELBEGEGNUNG_TOREGAST + " INTEGER NULL,\n" +
                "\t" + SPIELBEGEGNUNG_COMPLETED + " BIT DEFAULT 0,\n" +
                "\t" + SPIELBEGEGNUNG_EDITED + " BIT DEFAULT 0,\n" +
                "\t" + SPIELBEGEGNUNG_FINISHDATE + " VARCHAR NULL,\n" +
                "\t" + SPIELBEGEGNUNG_ENTRYUSERID + " INTEGER NULL,\n\n" +
                "\tFOREIGN KEY(" + SPIELBEGEGNUNG_SPIELTAGID + ") REFERENCES " + TABLE_SPIELTAG + "(" + SPIELTAG_ID + "), \n" +
                "\tFOREIGN KEY(" + SPIELBEGEGNUNG_ENTRYUSERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                ");";

        String CREATE_SPIELTAG_TABLE = "CREATE TABLE " + TABLE_SPIELTAG + "(\n" +
                "\t" + SPIELTAG_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                "\t" + SPIELTAG_SPIELTAGNUMBER + " INTEGER NOT NULL,\n" +
                "\t" + SPIELTAG_COMPLETED + " BIT DEFAULT 0,\n" +
                "\t" + SPIELTAG_SAISONID + " INTEGER NOT NULL,\n" +
                "\t" + SPIELTAG_STARTED + " BIT DEFAULT 0,\n\n" +
                "\tFOREIGN KEY(" + SPIELTAG_SAISONID + ") REFERENCES " + TABLE_SAISON + "(" + SAISON_ID + ")\n" +
                ");";

        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "(\n" +
                "\t" + USER_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                "\t" + USER_USERNAME + " \tVARCHAR NOT NULL \tUNIQUE,\n" +
                "\t" + USER_CREATEDATE + " \tVARCHAR NOT NULL\n" +
                ");";

        String CREATE_USERSTATISTIC_TABLE = "CREATE TABLE " + TABLE_USERSTATISTIC + "(\n" +
                "\t" + USERSTATISTIC_ID + " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                "\t" + USERSTATISTIC_USERID + "\t\tINTEGER\t\tNOT NULL,\n" +
                "\t" + USERSTATISTIC_TORE + " \t\tINTEGER\t\tDEFAULT 0,\n" +
                "\t" + USERSTATISTIC_GEGENTORE + " \tINTEGER\t\tDEFAULT 0,\n" +
                "\t" + USERSTATISTIC_SIEGE + " \t\tINTEGER\t\tDEFAULT 0,\n" +
                "\t" + USERSTATISTIC_NIEDERLAGEN + " INTEGER\t\tDEFAULT 0,\n" +
                "\t" + USERSTATISTIC_UNENTSCHIEDEN + " INTEGER\tDEFAULT 0,\n" +
                "\t" + USERSTATISTIC_TITEL + " \t\tINTEGER\t\tDEFAULT 0,\n" +
                "\t" + USERSTATISTIC_SAISONS + " \tINTEGER\t\tDEFAULT 0,\n" +
                "\t\n" +
                "\tFOREIGN KEY(" + USERSTATISTIC_USERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                ");";

        String CREATE_USERTITLE_TABLE = "CREATE TABLE " + TABLE_USERTITLE + "(\n" +
                "\t" + USERTITLE_ID + " \t\t\tINTEGER \tNULL\t\tPRIMARY KEY,\n" +
                "\t" + USERTITLE_USERID + " INTEGER\tNOT NULL,\n" +
                "\t" + USERTITLE_TYPE + " INTEGER\tNOT NULL,\n" +
                "\t" + USERTITLE_NUMBER + " INTEGER NOT NULL,\n" +
                "\t" + USERTITLE_FINISHDATE + " VARCHAR NULL,\n" +
                "\t" + USERTITLE_LIGANAME + " VARCHAR NULL,\n" +
                "\t" + USERTITLE_INFO + " VARCHAR NULL,\n" +
                "\t\n" +
                "\tFOREIGN KEY(" + USERTITLE_USERID + ") REFERENCES " + TABLE_USER + "(" + USER_ID + ")\n" +
                ");";

        String CREATE_SAISON_TORSCHUETZE_TABLE = "CREATE TABLE " + TABLE_SAISON_TORSCHUETZE + "(\n" +
                "\t" + SAISON_TORSCHUETZE_ID+ " \t\t\tINTEGER \tNOT NULL\t\tPRIMARY KEY,\n" +
                "\t" + SAISON_TORSCHUETZE_NAME + " VARCHAR NOT NULL,\n" +
                "\t" + SAISON_TORSCHUETZE_TEAM_NUMBER + " INTEGER NOT NULL,\n" +
                "\t" + SAISON_TORSCHUETZE_SAISON_ID + " INTEGER NOT NULL,\n" +
                "\n" +
                "\tFOREIGN KEY(" + SAISON_TORSCHUETZE_SAISON_ID + ") REFERENCES " + TABLE_SAISON + "(" + SAISON_ID+ ")\n" +
                ");";

        String CREATE_TORSCHUETZEN_EINTRAG_TABLE = "CREATE TABLE " + TABLE_TORSCHUETZEN_EINTRAG + "(\n" +
                "\t" + TORSCHUETZENEINTRAG_SAISON_TORSCHUETZE_ID + " \t\t\tINTEGER \tNOT NULL\t,\n" +
                "\t" + TORSCHUETZENEINTRAG_TORE + " INTEGER NOT NULL,\n" +
                "\t" + TORSCHUETZENEINTRAG_SPIELBEGEGNUNG_ID + " INTEGER NOT NULL,\n" +
                "\n" +
                "\tFOREIGN KEY(" + TORSCHUETZENEINTRAG_SPIELBEGEGNUNG_ID + ") REFERENCES " + TABLE_SPIELBEGEGNUNG + "(" + SPIELBEGEGNUNG_ID + "),\n" +
                "\tFOREIGN KEY(" + TORSCHUETZENEINTRAG_SAISON_TORSCHUETZE_ID + ") REFERENCES " + TABLE_SAISON_TORSCHUETZE + "(" + SAISON_TORSCHUETZE_ID + ")\n" +
                ");";

        // The recreated tables start empty; account and settings are not created here because they
        // were never dropped, and the settings seed rows are not inserted again.
        database.execSQL(CREATE_LIGA_TABLE);
        database.execSQL(CREATE_LIGAUSER_TABLE);
        database.execSQL(CREATE_SAISON_TABLE);
        database.execSQL(CREATE_SAISONTITLE_TABLE);
        database.execSQL(CREATE_SAISONUSER_TABLE);
        database.execSQL(CREATE_SPIELBEGEGNUNG_TABLE);
        database.execSQL(CREATE_SPIELTAG_TABLE);
        database.execSQL(CREATE_USER_TABLE);
        database.execSQL(CREATE_USERSTATISTIC_TABLE);
        database.execSQL(CREATE_USERTITLE_TABLE);
        // The scorer tables are created unconditionally: for oldVersion below 3 they appear for
        // the first time, for 3 or higher they replace the dropped ones.
        database.execSQL(CREATE_SAISON_TORSCHUETZE_TABLE);
        database.execSQL(CREATE_TORSCHUETZEN_EINTRAG_TABLE);

        // Reached only if every drop and create above succeeded, since any exception ends the
        // method earlier.
        Log.i(TAG,"created!");
    }
}
