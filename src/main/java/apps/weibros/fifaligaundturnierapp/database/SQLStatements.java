/*
 * Holds the SQLite schema of the app as string constants: a CREATE TABLE for each table and, for
 * most of them, a matching DROP TABLE. The tables chain through foreign keys, with user at the
 * root, liga and saison below it, spieltag under saison, spielbegegnung under spieltag, and
 * torschuetzenEintrag linking a match to a saisonTorschuetze. Dates are stored as VARCHAR text and
 * flags as BIT or INTEGER.
 */
package apps.weibros.fifaligaundturnierapp.database;

public class SQLStatements {

    /**
     * An id declared INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert that omits id gets a
     * fresh one. username is UNIQUE, so a second user with the same name is rejected with a
     * constraint error.
     */
    public static final String CREATE_USER_TABLE =
            "CREATE TABLE user(\n"
                    + "	id 			INTEGER 	NOT NULL		PRIMARY KEY,\n"
                    + "	username 	VARCHAR NOT NULL 	UNIQUE,\n"
                    + "	createDate 	VARCHAR NOT NULL\n"
                    + ");";

    /**
     * Without IF EXISTS this statement fails when the table is absent, so it must only run against
     * an existing schema.
     */
    public static final String DROP_USER_TABLE = "DROP TABLE user";

    /**
     * name is UNIQUE across all leagues, ligaPw may be NULL, and creatorId must name a user row.
     */
    public static final String CREATE_LIGA_TABLE =
            "CREATE TABLE liga(\n"
                    + "	id 			INTEGER 	NOT NULL	PRIMARY KEY,\n"
                    + "	name 		VARCHAR	NOT NULL	UNIQUE,\n"
                    + "	creatorId 	INTEGER		NOT NULL,\n"
                    + "	ligaPw 		VARCHAR	NULL,\n"
                    + "	createDate		VARCHAR NOT NULL,\n"
                    + "	\n"
                    + "	FOREIGN KEY(creatorId) REFERENCES user(id)\n"
                    + ");";

    public static final String DROP_LIGA_TABLE = "DROP TABLE liga";

    /**
     * saisonNumber carries no UNIQUE constraint, so keeping season numbers distinct within a
     * league is up to the inserting code. completed must be supplied on every insert, while
     * withBackround is nullable and has no default.
     */
    public static final String CREATE_SAISON_TABLE =
            "CREATE TABLE saison(\n"
                    + "	id 			INTEGER 	NOT NULL		PRIMARY KEY,\n"
                    + "	saisonNumber 		INTEGER		NOT NULL,\n"
                    + "	ligaId 		INTEGER		NOT NULL,\n"
                    + "	completed 	BIT		NOT NULL,\n"
                    + "	creatorId 	INTEGER		NOT NULL,\n"
                    + "	createDate  VARCHAR NOT NULL,\n"
                    + "	withBackround BIT,\n"
                    + "	\n"
                    + "	FOREIGN KEY(ligaId) REFERENCES liga(id),\n"
                    + "	FOREIGN KEY(creatorId) REFERENCES user(id)\n"
                    + ");";

    public static final String DROP_SAISON_TABLE = "DROP TABLE saison";

    /**
     * Links liga and user with no primary key or UNIQUE pair, so the schema accepts the same
     * ligaId and userId pair more than once. isInLiga may be NULL.
     */
    public static final String CREATE_LIGAUSER_TABLE =
            "CREATE TABLE ligaUser(\n"
                    + "	ligaId INTEGER	NOT NULL,\n"
                    + "	userId INTEGER	NOT NULL,\n"
                    + "	isInLiga INTEGER,\n"
                    + "	\n"
                    + "	FOREIGN KEY(ligaId) REFERENCES liga(id),\n"
                    + "	FOREIGN KEY(userId) REFERENCES user(id)\n"
                    + ");";

    public static final String DROP_LIGAUSER_TABLE = "DROP TABLE ligaUser";

    /**
     * completed and started default to 0 here, although the Spieltag entity starts the same fields
     * at -1.
     */
    public static final String CREATE_SPIELTAG_TABLE =
            "CREATE TABLE spieltag(\n"
                    + "	id 			INTEGER 	NOT NULL		PRIMARY KEY,\n"
                    + "	spieltagNumber INTEGER NOT NULL,\n"
                    + "	completed BIT DEFAULT 0,\n"
                    + "	saisonId INTEGER NOT NULL,\n"
                    + "	started BIT DEFAULT 0,\n"
                    + "\n"
                    + "	FOREIGN KEY(saisonId) REFERENCES saison(id)\n"
                    + ");";

    public static final String DROP_SPIELTAG_TABLE = "DROP TABLE spieltag";

    /**
     * Both the id pair and the teamNumber pair for the two sides are nullable. toreHeim and
     * toreGast stay NULL until a score is written, and completed and edited default to 0.
     */
    public static final String CREATE_SPIELBEGEGNUNG_TABLE =
            "CREATE TABLE spielbegegnung(\n"
                    + "	id 			INTEGER 	NOT NULL		PRIMARY KEY,\n"
                    + "	heimId		INTEGER NULL,\n"
                    + "	gastId		INTEGER NULL,\n"
                    + "	heimTeamNumber		INTEGER NULL,\n"
                    + "	gastTeamNumber		INTEGER NULL,\n"
                    + "	spieltagId INTEGER NOT NULL,\n"
                    + "	toreHeim INTEGER NULL,\n"
                    + "	toreGast INTEGER NULL,\n"
                    + "	completed BIT DEFAULT 0,\n"
                    + "	edited BIT DEFAULT 0,\n"
                    + "	finishDate VARCHAR NULL,\n"
                    + "	entryUserId INTEGER NULL,\n"
                    + "\n"
                    + "	FOREIGN KEY(spieltagId) REFERENCES spieltag(id), \n"
                    + "	FOREIGN KEY(entryUserId) REFERENCES user(id)\n"
                    + ");";

    public static final String DROP_SPIELBEGEGNUNG_TABLE = "DROP TABLE spielbegegnung";

    public static final String CREATE_SAISONTITLE_TABLE =
            "CREATE TABLE saisonTitle(\n"
                    + "	id 			INTEGER 	NOT NULL		PRIMARY KEY,\n"
                    + "	teamNumber INTEGER	NOT NULL,\n"
                    + "	saisonId INTEGER	NOT NULL,\n"
                    + "	finishDate VARCHAR NULL,	\n"
                    + "	type INTEGER	NOT NULL,\n"
                    + "	info VARCHAR NULL,\n"
                    + "	\n"
                    + "	FOREIGN KEY(saisonId) REFERENCES saison(id)\n"
                    + ");";

    public static final String DROP_SAISONTITLE_TABLE = "DROP TABLE saisonTitle";

    /**
     * id is declared NULL, yet as INTEGER PRIMARY KEY it still aliases the rowid. ligaName is
     * plain text rather than a key into liga.
     */
    public static final String CREATE_USERTITLE_TABLE =
            "CREATE TABLE userTitle(\n"
                    + "	id 			INTEGER 	NULL		PRIMARY KEY,\n"
                    + "	userId INTEGER	NOT NULL,\n"
                    + "	type INTEGER	NOT NULL,\n"
                    + "	number INTEGER NOT NULL,\n"
                    + "	finishDate VARCHAR NULL,\n"
                    + "	ligaName VARCHAR NULL,\n"
                    + "	info VARCHAR NULL,\n"
                    + "	\n"
                    + "	FOREIGN KEY(userId) REFERENCES user(id)\n"
                    + ");";

    public static final String DROP_USERTITLE_TABLE = "DROP TABLE userTitle";

    /**
     * Every counter defaults to 0, so an insert that gives only userId starts all totals at zero.
     * userId is not UNIQUE, so the table itself allows several rows per user.
     */
    public static final String CREATE_USERSTATISTIC_TABLE =
            "CREATE TABLE userStatistic(\n"
                    + "	id 			INTEGER 	NOT NULL		PRIMARY KEY,\n"
                    + "	userId		INTEGER		NOT NULL,\n"
                    + "	tore 		INTEGER		DEFAULT 0,\n"
                    + "	gegentore 	INTEGER		DEFAULT 0,\n"
                    + "	siege 		INTEGER		DEFAULT 0,\n"
                    + "	niederlagen INTEGER		DEFAULT 0,\n"
                    + "	unentschieden INTEGER	DEFAULT 0,\n"
                    + "	titel 		INTEGER		DEFAULT 0,\n"
                    + "	saisons 	INTEGER		DEFAULT 0,\n"
                    + "	\n"
                    + "	FOREIGN KEY(userId) REFERENCES user(id)\n"
                    + ");";

    public static final String DROP_USERSTATISTIC_TABLE = "DROP TABLE userStatistic";

    public static final String CREATE_SAISON_TORSCHUETZE_TABLE =
            "CREATE TABLE saisonTorschuetze(\n"
                    + "	id 			INTEGER 	NOT NULL		PRIMARY KEY,\n"
                    + "	name VARCHAR NOT NULL,\n"
                    + "	teamNumber INTEGER NOT NULL,\n"
                    + "	saisonId INTEGER NOT NULL,\n"
                    + "\n"
                    + "	FOREIGN KEY(saisonId) REFERENCES saison(id)\n"
                    + ");";

    public static final String DROP_SAISON_TORSCHUETZE_TABLE = "DROP TABLE saisonTorschuetze";

    /**
     * Has no primary key: each row records the tore of one scorer in one match, and the schema
     * does not stop a second row for the same pair.
     */
    public static final String CREATE_TORSCHUETZEN_EINTRAG_TABLE =
            "CREATE TABLE torschuetzenEintrag(\n"
                    + "	saisonTorschuetzeId 			INTEGER 	NOT NULL	,\n"
                    + "	tore INTEGER NOT NULL,\n"
                    + "	spielbegegnungId INTEGER NOT NULL,\n"
                    + "\n"
                    + "	FOREIGN KEY(spielbegegnungId) REFERENCES spielbegegnung(id),\n"
                    + "	FOREIGN KEY(saisonTorschuetzeId) REFERENCES saisonTorschuetze(id)\n"
                    + ");";

    public static final String DROP_TORSCHUETZEN_EINTRAG_TABLE = "DROP TABLE torschuetzenEintrag";

    /**
     * name is the primary key, so each setting name exists only once; SettingsDAO reads blnValue
     * back as an int.
     */
    public static final String CREATE_SETTINGS_TABLE =
            "CREATE TABLE settings(\n"
                    + "	name VARCHAR 	 NOT NULL		PRIMARY KEY,\n"
                    + "	blnValue		INTEGER NOT NULL);";

    /**
     * userId has no FOREIGN KEY clause, unlike the user references in the other tables. regId is
     * the only optional column.
     */
    public static final String CREATE_ACCOUNT_TABLE =
            "CREATE TABLE account(\n"
                    + "	id 			INTEGER 	NULL		PRIMARY KEY,\n"
                    + "	userId		INTEGER NOT NULL,\n"
                    + "	username VARCHAR NOT NULL,\n"
                    + "	password		VARCHAR NOT NULL,\n"
                    + "	createDate VARCHAR NOT NULL,\n"
                    + "	sessionId INTEGER NOT NULL,\n"
                    + "	loggedIn INTEGER NOT NULL,\n"
                    + "	regId VARCHAR NULL\n"
                    + ");";
}
