/*
 * Keeps the logged-in account, the whole league data and the boolean settings in static fields,
 * loading each from its DAO on first read and writing it through to the DAO on set. Screens that
 * implement RefreshDataStarter attach as observers: setWholeData stores the new data, replaces the
 * cache and then calls dataWasRefreshed on each one, and the detach methods drop screens tied to a
 * liga or a season. The other static helpers walk the cached tree of ligas, saisons, spieltage and
 * spielbegegnungen to look up entities or to total goals, results and points for the logged-in
 * user or a whole liga. Helpers that reach getTeamBySaisonIdAndTeamNumber read the static field
 * directly, so the whole data must already be loaded.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.util.Log;

import apps.weibros.fifaligaundturnierapp.AktuelleSaisonActivity;
import apps.weibros.fifaligaundturnierapp.LigaActivity;
import apps.weibros.fifaligaundturnierapp.LigaStatistikActivity;
import apps.weibros.fifaligaundturnierapp.LigaTeamsActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.SaisonsActivity;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.database.AccountDAO;
import apps.weibros.fifaligaundturnierapp.database.SettingsDAO;
import apps.weibros.fifaligaundturnierapp.database.WholeDataDAO;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTorschuetze;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.Spieltag;
import apps.weibros.fifaligaundturnierapp.entities.Team;
import apps.weibros.fifaligaundturnierapp.entities.TorschuetzenEintrag;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;
import apps.weibros.fifaligaundturnierapp.entities.WholeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * the data holder class holds the account, the wholedata and the settings in static fields
 * setWholeData stores the wholedata and notifies all attached observers
 */
public class DataHolder {

    /**
     * Log tag built from the simple class name; getSaisonTorschuetze logs under it when a lookup
     * fails.
     */
    public static final String DATA_HOLDER_LOG = DataHolder.class.getSimpleName();

    //observer
    private static List<RefreshDataStarter> wholeDataObservers = new ArrayList<RefreshDataStarter>();

    /**
     * Cached logged-in account; null until getAccount loads it or setAccount assigns it.
     */
    private static Account account = null;
    /**
     * Cached copy of everything the screens show; filled on first getWholeData or by setWholeData.
     */
    private static WholeData wholedata = null;
    /**
     * Setting name mapped to 1 for on and 0 for off, loaded in one go from SettingsDAO on the
     * first getSetting.
     */
    private static Map<String,Integer> settingMap = null;
    /**
     * Ids of received GCM messages, used by isLastReceivedGCMMessage to recognise a message seen
     * before. The list is private and only ever appended to, so it grows for the life of the
     * process.
     */
    private static List<Integer> lastReceivedGCMMessages = new ArrayList<Integer>();

    /**
     * The same observer can be added more than once; it is then notified once per entry.
     */
    public static void attachWholeDataObserver(RefreshDataStarter refreshDataStarter) {
        wholeDataObservers.add(refreshDataStarter);
    }

    /**
     * Observers are called in attach order, and null entries are skipped.
     */
    private static void notifyAllWholeDataObservers() {
        for(RefreshDataStarter refreshDataStarter : wholeDataObservers) {
            if(refreshDataStarter != null)
            {
                refreshDataStarter.dataWasRefreshed();
            }
        }
    }

    /**
     * Removes every observer, whatever screen or liga it belongs to.
     */
    public static void dettachAllWholeDataObservers() {
        wholeDataObservers.clear();
    }

    /**
     * Matches observers by their concrete screen class and compares the liga id each one reports.
     * Any observer of some other class is kept. Matches are gathered first and removed in a second
     * loop, because removing from wholeDataObservers while the for-each walks it would throw
     * ConcurrentModificationException.
     */
    public static void dettachLigaWholeDataObservers(int ligaId) {
        List<RefreshDataStarter> deleteObservers = new ArrayList<RefreshDataStarter>();
        for(RefreshDataStarter refreshDataStarter : wholeDataObservers) {
            if(refreshDataStarter instanceof LigaActivity)
            {
                if(refreshDataStarter != null && ((LigaActivity) refreshDataStarter).getLigaid() == ligaId)
                {
                    deleteObservers.add(refreshDataStarter);
                }
            }
            else if(refreshDataStarter instanceof AktuelleSaisonActivity)
            {
                // A season screen whose season is gone has no liga to match and stays attached.
                if(refreshDataStarter != null && ((AktuelleSaisonActivity) refreshDataStarter).getActualSaison() != null && ((AktuelleSaisonActivity) refreshDataStarter).getActualSaison().getLigaId() == ligaId)
                {
                    deleteObservers.add(refreshDataStarter);
                }
            }
            else if(refreshDataStarter instanceof SaisonsActivity)
            {
                if(refreshDataStarter != null && ((SaisonsActivity) refreshDataStarter).getLigaId() == ligaId)
                {
                    deleteObservers.add(refreshDataStarter);
                }
            }
            else if(refreshDataStarter instanceof LigaStatistikActivity)
            {
                if(refreshDataStarter != null && ((LigaStatistikActivity) refreshDataStarter).getLigaid() == ligaId)
                {
                    deleteObservers.add(refreshDataStarter);
                }
            }
            else if(refreshDataStarter instanceof LigaTeamsActivity)
            {
                if(refreshDataStarter != null && ((LigaTeamsActivity) refreshDataStarter).getLigaId() == ligaId)
                {
                    deleteObservers.add(refreshDataStarter);
                }
            }
        }

        // Second pass; the list is no longer being iterated, so removal is allowed here.
        for(RefreshDataStarter refreshDataStarter : deleteObservers)
        {
            wholeDataObservers.remove(refreshDataStarter);
        }
    }

    /**
     * Only AktuelleSaisonActivity observers are considered; one is removed when its current season
     * has both the given liga id and the given season number. A season number alone is not enough,
     * since two ligas can hold seasons with the same number.
     */
    public static void dettachSaisonWholeDataObservers(int saisonNumber, int ligaId) {
        List<RefreshDataStarter> deleteObservers = new ArrayList<RefreshDataStarter>();
        for(RefreshDataStarter refreshDataStarter : wholeDataObservers) {
            if(refreshDataStarter instanceof AktuelleSaisonActivity)
            {
                if(refreshDataStarter != null && ((AktuelleSaisonActivity) refreshDataStarter).getActualSaison() != null
                        && ((AktuelleSaisonActivity) refreshDataStarter).getActualSaison().getLigaId() == ligaId
                        && ((AktuelleSaisonActivity) refreshDataStarter).getActualSaison().getSaisonNumber() == saisonNumber)
                {
                    deleteObservers.add(refreshDataStarter);
                }
            }
        }

        for(RefreshDataStarter refreshDataStarter : deleteObservers)
        {
            wholeDataObservers.remove(refreshDataStarter);
        }
    }

    /**
     * Loads the logged-in account from the database on the first call and caches it. If the DAO
     * returns null, the field stays null and the next call queries again.
     */
    public static Account getAccount(Context context) {
        if(account == null) {
            AccountDAO accountDAO = new AccountDAO(context);
            accountDAO.open();
            account = accountDAO.getLoggedInAccount();
            accountDAO.close();
        }
        return account;
    }

    /**
     * The account is written to the database only when isSaveAccount is true, but it is cached in
     * either case, so an unsaved login lasts only until the process ends.
     */
    public static void setAccount(Account account, Context context) {
        if(account.isSaveAccount()) {
            Log.d("save", "save the account: " + account.getUsername());
            AccountDAO accountDAO = new AccountDAO(context);
            accountDAO.open();
            accountDAO.createOrUpdateAccount(account);
            accountDAO.close();
        }
        DataHolder.account = account;
    }

    /**
     * Lazy load: the DAO is opened, read and closed once, and later calls return the cached tree
     * without touching the database.
     */
    public static WholeData getWholeData(Context context) {
        if(wholedata == null) {
            WholeDataDAO wholeDataDAO = new WholeDataDAO(context);
            wholeDataDAO.open();
            wholedata = wholeDataDAO.getWholedata(context);
            wholeDataDAO.close();
        }
        return wholedata;
    }

    /**
     * The order matters: the data is persisted first, then cached, then observers are notified.
     * Observers that call getWholeData from dataWasRefreshed therefore get the new object and no
     * database read.
     */
    public static void setWholeData(WholeData wholedata, Context context) {
        WholeDataDAO wholeDataDAO = new WholeDataDAO(context);
        wholeDataDAO.open();
        wholeDataDAO.insertWholeData(wholedata);
        wholeDataDAO.close();

        DataHolder.wholedata = wholedata;

        notifyAllWholeDataObservers();
    }

    /**
     * Loads all settings into settingMap on the first call. A setting counts as on only when its
     * stored value is exactly 1.
     */
    public static boolean getSetting(String name, Context context) {
        if(settingMap == null) {
            SettingsDAO settingsDAO = new SettingsDAO(context);
            settingsDAO.open();
            settingMap = settingsDAO.getAllSettings();
            settingsDAO.close();
        }
        return (settingMap.get(name) == 1);
    }

    /**
     * Writes 1 or 0 to the database and then mirrors the same value into settingMap, so getSetting
     * returns the new value without re-reading.
     */
    public static void setSetting(String name, boolean value, Context context) {
        SettingsDAO settingsDAO = new SettingsDAO(context);
        settingsDAO.open();
        settingsDAO.updateSetting(name, (value) ? (1) : (0));
        settingsDAO.close();

        settingMap.put(name, (value) ? (1) : (0));
    }

    public static void addGCMMessageId(int id) {
        lastReceivedGCMMessages.add(id);
    }

    /**
     * Each Integer in the list is unboxed before the comparison, so ids are compared by value, not
     * by object identity.
     */
    public static boolean isLastReceivedGCMMessage(int id) {
        if(lastReceivedGCMMessages != null) {
            for (Integer messageId : lastReceivedGCMMessages) {
                if (messageId == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches the participants of every liga first and stops at the first match. Only if none
     * matches is the user object carried directly on the whole data checked; null is returned when
     * neither has the id.
     */
    public static User getUserByUserId(int id, Context context)
    {
        User toReturn= null;
        for(Liga liga : DataHolder.getWholeData(context).getLigas())
        {
            for(User user : liga.getTeilnehmer())
            {
                if(user.getId() == id)
                {
                    toReturn = user;
                    // This break leaves only the participant loop; the check below ends the liga
                    // loop as well.
                    break;
                }
            }
            if(toReturn != null)
            {
                break;
            }
        }
        if(toReturn == null)
        {
            User user = DataHolder.getWholeData(context).getUser();
            if(id == user.getId())
            {
                toReturn = user;
            }
        }
        return toReturn;
    }

    /**
     * Builds the logged-in user's totals over all seasons of one liga and returns null if no liga
     * has the id. Only completed matches count, and the home side is checked first. For example, a
     * completed 3:1 with the user in the home team adds 3 goals, 1 goal received and one win,
     * while the same result with the user in the guest team adds 1, 3 and one loss.
     */
    public static UserStatistic getUserStatisticByLigaId(int ligaId, Context context) {
        int userId = getAccount(context).getUserId();

        UserStatistic toReturn  = null;

        for(Liga liga : getWholeData(context).getLigas())
        {
            if(liga.getId() == ligaId)
            {
                int goalsAmount = 0;
                int goalsReceivedAmount = 0;
                int wins = 0;
                int losses = 0;
                int draws = 0;
                // This counts every season of the liga, finished or not, unlike
                // getSaisonsAmountByLiga.
                int saisonsAmount = liga.getSaisons().size();

                for(Saison saison : liga.getSaisons())
                {
                    for(Spieltag spieltag : saison.getSpieltage())
                    {
                        for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen())
                        {
                            if(spielbegegnung.getCompleted() == 1)
                            {
                                if(userIsInTeam(saison.getId(), userId, spielbegegnung.getHeimTeamNumber()))
                                {
                                    goalsAmount += spielbegegnung.getToreHeim();
                                    goalsReceivedAmount += spielbegegnung.getToreGast();
                                    if (spielbegegnung.getToreHeim() > spielbegegnung.getToreGast())
                                    {
                                        wins++;
                                    }
                                    else if (spielbegegnung.getToreHeim() == spielbegegnung.getToreGast())
                                    {
                                        draws++;
                                    }
                                    else
                                    {
                                        losses++;
                                    }
                                }
                                else if(userIsInTeam(saison.getId(), userId, spielbegegnung.getGastTeamNumber()))
                                {
                                    goalsAmount += spielbegegnung.getToreGast();
                                    goalsReceivedAmount += spielbegegnung.getToreHeim();
                                    if (spielbegegnung.getToreGast() > spielbegegnung.getToreHeim())
                                    {
                                        wins++;
                                    }
                                    else if (spielbegegnung.getToreGast() == spielbegegnung.getToreHeim())
                                    {
                                        draws++;
                                    }
                                    else
                                    {
                                        losses++;
                                    }

                                }
                            }
                        }
                    }
                }

                // -1 is passed in the seventh position, and the season count from the liga in the
                // last.
                toReturn = new UserStatistic(getAccount(context).getUserId(), goalsAmount, goalsReceivedAmount, wins, losses, draws, -1, saisonsAmount);

                break;
            }
        }

        return toReturn;
    }

    /**
     * Resolves the team from the saison id and team number and returns true when any team member
     * has the user id.
     */
    public static boolean userIsInTeam(int saisonId, int userId, int teamnumber)
    {
        Team team = getTeamBySaisonIdAndTeamNumber(saisonId, teamnumber);

        boolean value = false;

        for(User user : team.getTeamTeilnehmer())
        {
            if(user.getId() == userId)
            {
                value = true;
                break;
            }
        }
        return value;
    }

    /**
     * Same totals as getUserStatisticByLigaId but over the matches of one season; both of the last
     * two arguments are -1 here.
     */
    public static UserStatistic getUserStatisticBySaisonId(int id, Context context) {
        Saison saison = getSaisonById(id, context);
        Account account = getAccount(context);

        UserStatistic userstatistic  = null;

        int goalsAmount = 0;
        int goalsReceivedAmount = 0;
        int wins = 0;
        int losses = 0;
        int draws = 0;

        for(Spieltag spieltag : saison.getSpieltage())
        {
            for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen())
            {
                if(spielbegegnung.getCompleted() == 1)
                {
                    if(userIsInTeam(saison.getId(), account.getUserId(), spielbegegnung.getHeimTeamNumber()))
                    {
                        goalsAmount += spielbegegnung.getToreHeim();
                        goalsReceivedAmount += spielbegegnung.getToreGast();
                        if (spielbegegnung.getToreHeim() > spielbegegnung.getToreGast()) {
                            wins++;
                        } else if (spielbegegnung.getToreHeim() == spielbegegnung.getToreGast()) {
                            draws++;
                        } else {
                            losses++;
                        }
                    }
                    else if(userIsInTeam(saison.getId(), account.getUserId(), spielbegegnung.getGastTeamNumber()))
                    {
                        goalsAmount += spielbegegnung.getToreGast();
                        goalsReceivedAmount += spielbegegnung.getToreHeim();
                        if (spielbegegnung.getToreGast() > spielbegegnung.getToreHeim()) {
                            wins++;
                        } else if (spielbegegnung.getToreGast() == spielbegegnung.getToreHeim()) {
                            draws++;
                        } else {
                            losses++;
                        }
                    }
                }
            }
        }

        userstatistic = new UserStatistic(getAccount(context).getUserId(), goalsAmount, goalsReceivedAmount, wins, losses, draws, -1, -1);
        return userstatistic;
    }

    /**
     * Returns the first season, in list order, whose completed flag is 0. The break after the
     * matching liga stops the search, so null comes back both for an unknown liga and for a liga
     * whose seasons are all completed.
     */
    public static Saison getActualSaisonByLigaId(int id, Context context) {
        for(Liga liga : getWholeData(context).getLigas())
        {
            if(liga.getId() == id)
            {
                for(Saison saison : liga.getSaisons()) {
                    Log.d("getActualSaison", "saison.completed = " + saison.getCompleted());
                    if(saison.getCompleted() == 0) {
                        Log.d("getActualSaison", "return this saison");
                        return saison;
                    }
                }
                break;
            }
        }
        return null;
    }

    /**
     * Returns null when no liga has the id.
     */
    public static Saison getLastSaisonByLigaId(int id, Context context) {
        for(Liga liga : getWholeData(context).getLigas())
        {
            if(liga.getId() == id)
            {
                // The last element of the list is taken as the last saison. A liga with no saisons
                // has none.
                return liga.getSaisons().isEmpty() ? null : liga.getSaisons().get(liga.getSaisons().size()-1);
            }
        }
        return null;
    }

    /**
     * Linear search over the cached ligas; null when the id is unknown.
     */
    public static Liga getLigaById(int id, Context context) {
        for(Liga liga : getWholeData(context).getLigas())
        {
            if(liga.getId() == id)
            {
                return liga;
            }
        }
        return null;
    }

    /**
     * Returns the username of the first liga participant with the id, or an empty string if none
     * matches. Unlike getUserByUserId, it does not fall back to the user on the whole data.
     */
    public static String getUsernameById(int id, Context context) {
        String username = "";
        for(Liga liga : getWholeData(context).getLigas())
        {
            for(User user : liga.getTeilnehmer())
            {
                if(user.getId() == id)
                {
                    return user.getUsername();
                }
            }
        }
        return username;
    }

    /**
     * Does not stop at the first hit, so if two seasons shared an id the one found last would be
     * returned; null when none matches.
     */
    public static Saison getSaisonById(int id, Context context) {
        Saison saison = null;
        for(Liga liga : getWholeData(context).getLigas())
        {
            for(Saison s : liga.getSaisons())
            {
                if(s.getId() == id)
                {
                    saison = s;
                }
            }
        }
        return saison;
    }

    /**
     * Counts completed matchdays across every season of the liga, including seasons still running.
     */
    public static int getSpieltageAmountByLiga(Liga liga) {
        int spieltageAmount = 0;
        for(Saison saison : liga.getSaisons())
        {
            for(Spieltag spieltag : saison.getSpieltage())
            {
                if(spieltag.getCompleted() == 1)
                {
                    spieltageAmount++;
                }
            }
        }
        return spieltageAmount;
    }

    /**
     * Linear search of the season's scorer entries by id; logs an error and returns null when the
     * id is absent.
     */
    public static SaisonTorschuetze getSaisonTorschuetze(Saison saison, long saisonTorschuetzeId)
    {
        for(SaisonTorschuetze saisonTorschuetze : saison.getSaisonTorschuetzen())
        {
            if(saisonTorschuetze.getId() == saisonTorschuetzeId)
            {
                return saisonTorschuetze;
            }
        }
        Log.e(DATA_HOLDER_LOG, "saisonTorschuetze with id " + saisonTorschuetzeId + " was not found in saison with id " + saison.getId());
        return null;
    }

    /**
     * Always returns a new list, empty when no entry has the team number.
     */
    public static List<SaisonTorschuetze> getSaisonTorschuetzenForTeamnumber(Saison saison, int teamNumber)
    {
        List<SaisonTorschuetze> returnList = new ArrayList<SaisonTorschuetze>();
        for(SaisonTorschuetze saisonTorschuetze : saison.getSaisonTorschuetzen())
        {
            if(saisonTorschuetze.getTeamNumber() == teamNumber)
            {
                returnList.add(saisonTorschuetze);
            }
        }
        return returnList;
    }

    /**
     * Returns the first season holding a match with the id, or null when no season does.
     */
    public static Saison getSaisonBySpielbegegnugId(int spielbegegnungId, Context context) {
        for(Liga liga : getWholeData(context).getLigas())
        {
            for(Saison saison : liga.getSaisons()) {
                for (Spieltag spieltag : saison.getSpieltage()) {
                    for (Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen()) {
                        if (spielbegegnung.getId() == spielbegegnungId) {
                            return saison;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Counts completed matches across all seasons; open matches are ignored.
     */
    public static int getSpieleAmountByLiga(Liga liga) {
        int spieleAmount = 0;
        for(Saison saison : liga.getSaisons())
        {
            for(Spieltag spieltag : saison.getSpieltage())
            {
                for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen())
                {
                    if(spielbegegnung.getCompleted() == 1)
                    {
                        spieleAmount++;
                    }
                }
            }
        }
        return spieleAmount;
    }

    /**
     * A completed match counts as a draw when both sides scored the same, including 0:0.
     */
    public static int getDrawAmountByLiga(Liga liga) {
        int drawAmount = 0;
        for(Saison saison : liga.getSaisons())
        {
            for(Spieltag spieltag : saison.getSpieltage())
            {
                for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen())
                {
                    if(spielbegegnung.getCompleted() == 1 && spielbegegnung.getToreGast() == spielbegegnung.getToreHeim())
                    {
                        drawAmount++;
                    }
                }
            }
        }
        return drawAmount;
    }

    /**
     * Each completed draw adds 1 and each other completed match adds Preferences.POINTS_WIN, so
     * two draws and one decided match give 2 + POINTS_WIN.
     */
    public static int getPointAmountByLiga(Liga liga) {
        int pointAmount = 0;
        for(Saison saison : liga.getSaisons())
        {
            for(Spieltag spieltag : saison.getSpieltage())
            {
                for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen())
                {
                    if(spielbegegnung.getCompleted() == 1 && spielbegegnung.getToreGast() == spielbegegnung.getToreHeim())
                    {
                        pointAmount++;
                    }
                    else if(spielbegegnung.getCompleted() == 1)
                    {
                             pointAmount += Preferences.POINTS_WIN;
                    }
                }
            }
        }
        return pointAmount;
    }

    /**
     * Adds both sides' goals of each completed match, so a 2:1 adds 3.
     */
    public static int getGoalsAmountByLiga(Liga liga) {
        int goalsAmount = 0;
        for(Saison saison : liga.getSaisons())
        {
            for(Spieltag spieltag : saison.getSpieltage())
            {
                for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen())
                {
                    if(spielbegegnung.getCompleted() == 1)
                    {
                        goalsAmount += spielbegegnung.getToreGast();
                        goalsAmount += spielbegegnung.getToreHeim();
                    }
                }
            }
        }
        return goalsAmount;
    }

    /**
     * Counts only seasons whose completed flag is 1.
     */
    public static int getSaisonsAmountByLiga(Liga liga) {
        int saisonsAmount = 0;
        for(Saison saison : liga.getSaisons())
        {
            if(saison.getCompleted() == 1)
            {
                saisonsAmount++;
            }
        }
        return saisonsAmount;
    }

    /**
     * Walks the ligas in order. A liga created by the logged-in user returns true at once, before
     * its matches are looked at. Otherwise the liga's matches are searched, and a match with the
     * id gives true only when the user is in its home or guest team.
     */
    public static boolean isAllowedToDoEntry(int spielbegegnungId, Context context)
    {
        int userId = getAccount(context).getUserId();
        boolean flag = false;
        for(Liga liga : getWholeData(context).getLigas())
        {
            if(liga.getCreatorId() == userId)
            {
                flag = true;
                break;
            }

            for(Saison saison : liga.getSaisons())
            {
                for(Spieltag spieltag : saison.getSpieltage())
                {
                    for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen())
                    {
                        if(spielbegegnung.getId() == spielbegegnungId)
                        {
                            if(userIsInTeam(saison.getId(), userId, spielbegegnung.getHeimTeamNumber()) || userIsInTeam(saison.getId(), userId, spielbegegnung.getGastTeamNumber()))
                            {
                                flag = true;
                                break;
                            }
                        }
                    }
                    // The flag checks carry the inner break out through every enclosing loop.
                    if(flag) {
                        break;
                    }
                }
                if(flag) {
                    break;
                }
            }
            if(flag) {
                break;
            }
        }
        return flag;
    }

    /**
     * Finds the liga whose tree holds the match, then compares that liga's creator id with the
     * logged-in user id. An unknown match id gives false.
     */
    public static boolean isMeLigaCreatorOfSpielbegegnung(int spielbegegnungId, Context context)
    {
        int userId = getAccount(context).getUserId();
        Liga toCompareLiga = null;

        for(Liga liga : getWholeData(context).getLigas())
        {
            for(Saison saison : liga.getSaisons())
            {
                for(Spieltag spieltag : saison.getSpieltage())
                {
                    for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen())
                    {
                        if(spielbegegnung.getId() == spielbegegnungId)
                        {
                            toCompareLiga = liga;
                        }
                    }
                    if(toCompareLiga != null) {
                        break;
                    }
                }
                if(toCompareLiga != null) {
                    break;
                }
            }
            if(toCompareLiga != null) {
                break;
            }
        }

        if(toCompareLiga != null)
        {
            if(toCompareLiga.getCreatorId() == userId)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the liga's current season and returns true when any of its teams lists the
     * logged-in user id.
     */
    public static boolean isUserInActualSaison(int ligaId, Context context)
    {
        Saison saison = getActualSaisonByLigaId(ligaId, context);
        int userId = getAccount(context).getUserId();
        boolean value= false;

        if(saison.getCompleted() == 0)
        {
            for(Team team : saison.getTeams())
            {
                for(User user : team.getTeamTeilnehmer())
                {
                    if(user.getId() == userId) {
                        value = true;
                        break;
                    }
                }
            }
        }
        return value;
    }

    /**
     * True as soon as one participant of the liga reports isInLiga as false; false for a liga
     * without participants.
     */
    public static boolean ligaHasNonMembers(Liga liga)
    {
        for(User user : liga.getTeilnehmer())
        {
            if(!user.isInLiga())
            {
                return true;
            }
        }
        return false;
    }

    //convert px to dp
    public static float dpFromPx(final Context context, final float px) {
        // Divides by the display density, so 100 px at density 2.0 gives 50 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    //convert dp to px
    public static float pxFromDp(final Context context, final float dp) {
        // Multiplies by the display density, so 50 dp at density 2.0 gives 100 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }


    /**
     * Existence is a full search by getSaisonById, so the cost grows with the number of seasons.
     */
    public static boolean saisonExists(int saisonId, Context context) {
        return getSaisonById(saisonId, context) != null;
    }

    public static boolean ligaExists(int ligaId, Context context) {
        return getLigaById(ligaId, context) != null;
    }

     /**
      * Finds the season with the id in any liga and returns its first team with the number, or
      * null when either is absent.
      */
     public static Team getTeamBySaisonIdAndTeamNumber(int saisonId, int teamNumber)
     {
        // Reads the static field directly instead of calling getWholeData; callers load the whole
        // data first by getWholeData or setWholeData. userIsInTeam and every statistic built on
        // it depend on this.
        for(Liga liga : wholedata.getLigas())
        {
            for(Saison saison : liga.getSaisons())
            {
                if(saison.getId() == saisonId)
                {
                    for(Team team : saison.getTeams())
                    {
                        if(team.getTeamNumber() == teamNumber)
                        {
                            return team;
                        }
                    }
                }
            }
        }
        return null;
     }

     /**
      * Returns the first team in the given list with the number, or null.
      */
     public static Team getTeamByTeamNumber(List<Team> listOfTeams, int teamNumber)
     {
         for(Team team : listOfTeams)
         {
             if(team.getTeamNumber() == teamNumber)
             {
                 return team;
             }
         }
         return null;
     }

    /**
     * Returns the first team in list order that has a member with the user id; null when no team
     * has one.
     */
    public static Team getTeamFromAllTeamsByUserId(List<Team> listOfTeams, int userId)
    {
        for (Team team : listOfTeams) {
            for (User user : team.getTeamTeilnehmer()) {
                if (user.getId() == userId) {
                    return team;
                }
            }
        }
        return null;
    }

     /**
      * Joins the members' usernames with the delimiter placed only between names, so members A and
      * B with " & " give "A & B". An empty team gives an empty string.
      */
     public static String getTeamStringByTeam(Team team, String delimiterOfTeampartners)
     {
         String value = "";
         boolean isFirst = true;
         for(User user : team.getTeamTeilnehmer())
         {
             if(isFirst) {
                 value += user.getUsername();
                 isFirst = false;

             }
             else
             {
                 value += delimiterOfTeampartners +user.getUsername();
             }
         }

         return value;
     }

    /**
     * Sums the goals of all entries; an empty list gives 0.
     */
    public static int getGoalsByTorschuetzenEintraege(List<TorschuetzenEintrag> torschuetzenEintraege)
    {
        int toReturn = 0;
        for(TorschuetzenEintrag torschuetzenEintrag : torschuetzenEintraege)
        {
            toReturn += torschuetzenEintrag.getTore();
        }
        return toReturn;
    }
}
