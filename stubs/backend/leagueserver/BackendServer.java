// Stand-in for the league server, which is not part of this project: a small HTTP server written
// from the app's side alone. It answers POST /v5/front_controller.php/<command> with form
// parameters, keeps its state in memory while it runs, and works out what the real server must:
// sessions, ligas, seasons, results, matchdays, titles and each user's statistic.
// Errors are a body that is exactly a negative number (error_<N> in the app's strings).
package leagueserver;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

    public static final String PATH = "/v5/front_controller.php/";

    static final int NAME_TAKEN = -1, WRONG_LOGIN = -2, LIGA_NAME_TAKEN = -3, WRONG_LIGA = -4,
            NOT_ALLOWED = -5, SEASON_RUNNING = -6, NOT_FOUND = -7, BAD_AUTH = -10,
            SESSION_EXPIRED = -30, SERVER_ERROR = -99;

    /** An answer that is an error code. */
    static class Refused extends Exception {
        final int code;

        Refused(int code) {
            this.code = code;
        }
    }

    private static class Account {
        User user;
        String pw;
        int session;
        String receiverId;
    }

    private static class League {
        Liga liga;
        final Map<Integer, Integer> members = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ENGLISH);
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final List<League> leagues = new ArrayList<>();
    private final List<UserTitle> userTitles = new ArrayList<>();
    private final Map<UserTitle, Integer> userTitleSaison = new HashMap<>();
    private int nextId = 1;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        backend.start(Integer.getInteger("backend.port", 8080));
        System.out.println("league server on http://127.0.0.1:" + backend.getPort() + PATH);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String command = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
        String body;
        try {
            synchronized (this) {
                body = gson.toJson(answer(command, params));
            }
        } catch (Refused refused) {
            body = String.valueOf(refused.code);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = String.valueOf(SERVER_ERROR);
        }
        byte[] bytes = toAscii(body).getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        return params;
    }

    /** The app decodes the answer in chunks, so every non-ASCII character goes as \\uXXXX. */
    private static String toAscii(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private Object answer(String command, Map<String, String> p) throws Refused {
        switch (command) {
            case "createUser":
                return createUser(p.get("username"), p.get("pw"), p.get("date"));
            case "loginUser":
                return loginUser(p.get("username"), p.get("pw"));
            default:
                break;
        }
        Account account = authenticate(p);
        Map<String, Object> result = new LinkedHashMap<>();
        switch (command) {
            case "getAllData":
                break;
            case "sendReceiverId":
                account.receiverId = p.get("receiverid");
                result.put("receiverId", nextId++);
                return result;
            case "createLiga":
                result.put("ligaid", createLiga(account, p.get("liganame"), p.get("ligapw"), p.get("date")));
                break;
            case "joinLiga":
                result.put("ligaid", joinLiga(account, p.get("liganame"), p.get("ligapw")));
                break;
            case "leaveLiga":
                result.put("ligaid", leaveLiga(account, intParam(p, "ligaid")));
                break;
            case "deleteLiga":
                result.put("ligaid", deleteLiga(account, intParam(p, "ligaid")));
                break;
            case "createSeason":
                result.put("saisonid", createSeason(account, gson.fromJson(p.get("json_season"), Saison.class)));
                break;
            case "cancelSaison":
                int saisonId = intParam(p, "saisonid");
                result.put("ligaid", cancelSaison(account, saisonId));
                result.put("saisonid", saisonId);
                break;
            case "sendResult":
                List<TorschuetzenEintrag> entries = gson.fromJson(p.get("torschuetzenEintraege"), new TypeToken<List<TorschuetzenEintrag>>() { }.getType());
                sendResult(account, intParam(p, "spielbegegnungid"), entries, intParam(p, "heimTore"), intParam(p, "gastTore"), p.get("finishDate"));
                break;
            default:
                throw new Refused(NOT_FOUND);
        }
        result.put("wholedata", wholeData(account));
        return result;
    }

    private static int intParam(Map<String, String> p, String name) throws Refused {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            throw new Refused(SERVER_ERROR);
        }
    }

    private String now() {
        return dateFormat.format(new Date());
    }

    private int newSession(Account account) {
        account.session = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        return account.session;
    }

    // ---- accounts ----

    private Object createUser(String username, String pw, String date) throws Refused {
        if (username == null || username.trim().isEmpty() || pw == null) {
            throw new Refused(SERVER_ERROR);
        }
        if (accountByName(username.trim()) != null) {
            throw new Refused(NAME_TAKEN);
        }
        Account account = new Account();
        int id = nextId++;
        account.user = new User(id, username.trim(), date == null ? now() : date,
                new UserStatistic(nextId++, id, 0, 0, 0, 0, 0, 0, 0, new ArrayList<>()), 1);
        account.pw = pw;
        accounts.put(id, account);
        return loginAnswer(account);
    }

    private Object loginUser(String username, String pw) throws Refused {
        Account account = username == null ? null : accountByName(username.trim());
        if (account == null || !account.pw.equals(pw)) {
            throw new Refused(WRONG_LOGIN);
        }
        return loginAnswer(account);
    }

    private Object loginAnswer(Account account) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sessionid", newSession(account));
        result.put("wholedata", wholeData(account));
        return result;
    }

    private Account accountByName(String username) {
        for (Account account : accounts.values()) {
            if (account.user.getUsername().equals(username)) {
                return account;
            }
        }
        return null;
    }

    /** userid and pw must match; a session id that is no longer the current one is stale. */
    private Account authenticate(Map<String, String> p) throws Refused {
        Account account = accounts.get(intParam(p, "userid"));
        if (account == null || !account.pw.equals(p.get("pw"))) {
            throw new Refused(BAD_AUTH);
        }
        if (account.session != intParam(p, "sessionid")) {
            throw new Refused(SESSION_EXPIRED);
        }
        return account;
    }

    private WholeData wholeData(Account account) {
        List<Liga> ligas = new ArrayList<>();
        for (League league : leagues) {
            if (Integer.valueOf(1).equals(league.members.get(account.user.getId()))) {
                List<User> teilnehmer = new ArrayList<>();
                for (Map.Entry<Integer, Integer> member : league.members.entrySet()) {
                    User user = accounts.get(member.getKey()).user;
                    teilnehmer.add(new User(user.getId(), user.getUsername(), user.getCreateDate(), user.getUserStatistic(), member.getValue()));
                }
                Liga liga = league.liga;
                ligas.add(new Liga(liga.getId(), liga.getName(), liga.getCreatorId(), liga.getLigaPw(), liga.getCreateDate(), teilnehmer, liga.getSaisons()));
            }
        }
        return new WholeData(account.user, ligas);
    }

    // ---- ligas ----

    private League league(int ligaId) throws Refused {
        for (League league : leagues) {
            if (league.liga.getId() == ligaId) {
                return league;
            }
        }
        throw new Refused(NOT_FOUND);
    }

    private int createLiga(Account account, String name, String ligaPw, String date) throws Refused {
        if (name == null || name.trim().isEmpty() || ligaPw == null) {
            throw new Refused(SERVER_ERROR);
        }
        for (League league : leagues) {
            if (league.liga.getName().equalsIgnoreCase(name.trim())) {
                throw new Refused(LIGA_NAME_TAKEN);
            }
        }
        League league = new League();
        league.liga = new Liga(nextId++, name.trim(), account.user.getId(), ligaPw, date == null ? now() : date, new ArrayList<>(), new ArrayList<>());
        league.members.put(account.user.getId(), 1);
        leagues.add(league);
        return league.liga.getId();
    }

    private int joinLiga(Account account, String name, String ligaPw) throws Refused {
        for (League league : leagues) {
            if (name != null && league.liga.getName().equals(name.trim()) && league.liga.getLigaPw().equals(ligaPw)) {
                league.members.put(account.user.getId(), 1);
                return league.liga.getId();
            }
        }
        throw new Refused(WRONG_LIGA);
    }

    private int leaveLiga(Account account, int ligaId) throws Refused {
        League league = league(ligaId);
        int userId = account.user.getId();
        if (!Integer.valueOf(1).equals(league.members.get(userId))) {
            throw new Refused(NOT_FOUND);
        }
        Saison running = runningSaison(league);
        if (league.liga.getCreatorId() == userId || (running != null && teamOf(running, userId) != null)) {
            throw new Refused(NOT_ALLOWED);
        }
        league.members.put(userId, 0);
        return ligaId;
    }

    private int deleteLiga(Account account, int ligaId) throws Refused {
        League league = league(ligaId);
        if (league.liga.getCreatorId() != account.user.getId()) {
            throw new Refused(NOT_ALLOWED);
        }
        for (Saison saison : league.liga.getSaisons()) {
            removeUserTitles(saison.getId());
        }
        leagues.remove(league);
        updateStatistics();
        return ligaId;
    }

    // ---- seasons ----

    private static Saison runningSaison(League league) {
        for (Saison saison : league.liga.getSaisons()) {
            if (saison.getCompleted() == 0) {
                return saison;
            }
        }
        return null;
    }

    private static Team teamOf(Saison saison, int userId) {
        for (Team team : saison.getTeams()) {
            for (User user : team.getTeamTeilnehmer()) {
                if (user.getId() == userId) {
                    return team;
                }
            }
        }
        return null;
    }

    private static Team team(Saison saison, int teamNumber) {
        for (Team team : saison.getTeams()) {
            if (team.getTeamNumber() == teamNumber) {
                return team;
            }
        }
        return null;
    }

    private int createSeason(Account account, Saison sent) throws Refused {
        if (sent == null) {
            throw new Refused(SERVER_ERROR);
        }
        League league = league(sent.getLigaId());
        if (league.liga.getCreatorId() != account.user.getId()) {
            throw new Refused(NOT_ALLOWED);
        }
        if (runningSaison(league) != null) {
            throw new Refused(SEASON_RUNNING);
        }
        List<Saison> saisons = league.liga.getSaisons();
        Saison saison = new Saison(nextId++, saisons.isEmpty() ? 1 : saisons.get(saisons.size() - 1).getSaisonNumber() + 1,
                league.liga.getId(), 0, account.user.getId(), now(), sent.getWithBackround(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (Team sentTeam : sent.getTeams()) {
            List<User> players = new ArrayList<>();
            for (User player : sentTeam.getTeamTeilnehmer()) {
                Account member = accounts.get(player.getId());
                if (member == null) {
                    member = accountByName(player.getUsername());
                }
                if (member == null || !league.members.containsKey(member.user.getId())) {
                    throw new Refused(NOT_FOUND);
                }
                players.add(member.user);
            }
            saison.getTeams().add(new Team(sentTeam.getTeamNumber(), sentTeam.getTeamName(), players));
        }
        for (Spieltag sentDay : sent.getSpieltage()) {
            Spieltag day = new Spieltag(nextId++, sentDay.getSpieltagNumber(), 0, saison.getId(), sentDay.getStarted() == 1 ? 1 : 0);
            day.setSpielbegegnungen(new ArrayList<>());
            for (Spielbegegnung sentMatch : sentDay.getSpielbegegnungen()) {
                day.getSpielbegegnungen().add(new Spielbegegnung(nextId++, sentMatch.getHeimTeamNumber(), sentMatch.getGastTeamNumber(),
                        day.getId(), -1, -1, 0, 0, null, -1, new ArrayList<>()));
            }
            saison.getSpieltage().add(day);
        }
        saison.getSpieltage().sort(Comparator.comparingInt(Spieltag::getSpieltagNumber));
        saisons.add(saison);
        updateStatistics();
        return saison.getId();
    }

    private int cancelSaison(Account account, int saisonId) throws Refused {
        for (League league : leagues) {
            for (Saison saison : league.liga.getSaisons()) {
                if (saison.getId() == saisonId) {
                    if (league.liga.getCreatorId() != account.user.getId()) {
                        throw new Refused(NOT_ALLOWED);
                    }
                    league.liga.getSaisons().remove(saison);
                    removeUserTitles(saisonId);
                    updateStatistics();
                    return league.liga.getId();
                }
            }
        }
        throw new Refused(NOT_FOUND);
    }

    private void sendResult(Account account, int matchId, List<TorschuetzenEintrag> entries, int toreHeim, int toreGast, String finishDate) throws Refused {
        for (League league : leagues) {
            for (Saison saison : league.liga.getSaisons()) {
                for (Spieltag day : saison.getSpieltage()) {
                    for (Spielbegegnung match : day.getSpielbegegnungen()) {
                        if (match.getId() == matchId) {
                            enterResult(account, league, saison, day, match, entries, toreHeim, toreGast, finishDate);
                            return;
                        }
                    }
                }
            }
        }
        throw new Refused(NOT_FOUND);
    }

    private void enterResult(Account account, League league, Saison saison, Spieltag day, Spielbegegnung match,
                             List<TorschuetzenEintrag> entries, int toreHeim, int toreGast, String finishDate) throws Refused {
        int userId = account.user.getId();
        Team own = teamOf(saison, userId);
        boolean plays = own != null && (own.getTeamNumber() == match.getHeimTeamNumber() || own.getTeamNumber() == match.getGastTeamNumber());
        if (saison.getCompleted() == 1 || !(plays || saison.getCreatorId() == userId) || toreHeim < 0 || toreGast < 0) {
            throw new Refused(NOT_ALLOWED);
        }
        match.setEdited(match.getCompleted() == 1 ? 1 : match.getEdited());
        match.setCompleted(1);
        match.setToreHeim(toreHeim);
        match.setToreGast(toreGast);
        match.setFinishDate(finishDate == null ? now() : finishDate);
        match.setEntryUserId(userId);
        List<TorschuetzenEintrag> stored = new ArrayList<>();
        for (TorschuetzenEintrag entry : entries == null ? new ArrayList<TorschuetzenEintrag>() : entries) {
            SaisonTorschuetze scorer = entry.getSaisonTorschuetzeId() == -1 ? newScorer(saison, entry.getSaisonTorschuetze()) : scorer(saison, entry.getSaisonTorschuetzeId());
            if (scorer == null) {
                throw new Refused(NOT_FOUND);
            }
            stored.add(new TorschuetzenEintrag(scorer.getId(), entry.getTore(), match.getId()));
        }
        match.setTorschuetzenEintraege(stored);

        if (day.getCompleted() == 0 && allCompleted(day)) {
            day.setCompleted(1);
            for (Spieltag next : saison.getSpieltage()) {
                if (next.getCompleted() == 0) {
                    next.setStarted(1);
                    break;
                }
            }
        }
        boolean seasonDone = true;
        for (Spieltag each : saison.getSpieltage()) {
            seasonDone &= each.getCompleted() == 1;
        }
        if (seasonDone) {
            saison.setCompleted(1);
            awardTitles(league, saison);
        }
        updateStatistics();
    }

    private static boolean allCompleted(Spieltag day) {
        for (Spielbegegnung match : day.getSpielbegegnungen()) {
            if (match.getCompleted() != 1) {
                return false;
            }
        }
        return true;
    }

    private static SaisonTorschuetze scorer(Saison saison, int id) {
        for (SaisonTorschuetze scorer : saison.getSaisonTorschuetzen()) {
            if (scorer.getId() == id) {
                return scorer;
            }
        }
        return null;
    }

    /** A new name in a team becomes a season scorer; a name the team already has is reused. */
    private SaisonTorschuetze newScorer(Saison saison, SaisonTorschuetze sent) throws Refused {
        if (sent == null || sent.getName() == null || sent.getName().trim().isEmpty() || team(saison, sent.getTeamNumber()) == null) {
            throw new Refused(SERVER_ERROR);
        }
        for (SaisonTorschuetze scorer : saison.getSaisonTorschuetzen()) {
            if (scorer.getTeamNumber() == sent.getTeamNumber() && scorer.getName().equals(sent.getName().trim())) {
                return scorer;
            }
        }
        SaisonTorschuetze scorer = new SaisonTorschuetze(nextId++, saison.getId(), sent.getName().trim(), sent.getTeamNumber());
        saison.getSaisonTorschuetzen().add(scorer);
        return scorer;
    }

    // ---- what the server works out ----

    /** Points (3 a win, 1 a draw), goal difference, goals: [points, difference, goals]. */
    private static Map<Integer, int[]> table(Saison saison) {
        Map<Integer, int[]> table = new LinkedHashMap<>();
        for (Team team : saison.getTeams()) {
            table.put(team.getTeamNumber(), new int[3]);
        }
        for (Spieltag day : saison.getSpieltage()) {
            for (Spielbegegnung match : day.getSpielbegegnungen()) {
                if (match.getCompleted() == 1) {
                    count(table.get(match.getHeimTeamNumber()), match.getToreHeim(), match.getToreGast());
                    count(table.get(match.getGastTeamNumber()), match.getToreGast(), match.getToreHeim());
                }
            }
        }
        return table;
    }

    private static void count(int[] row, int own, int other) {
        row[0] += own > other ? 3 : own == other ? 1 : 0;
        row[1] += own - other;
        row[2] += own;
    }

    private void awardTitles(League league, Saison saison) {
        String finishDate = now();
        Map<Integer, int[]> table = table(saison);
        int champion = -1;
        for (Map.Entry<Integer, int[]> row : table.entrySet()) {
            int[] best = table.get(champion);
            int[] r = row.getValue();
            if (best == null || r[0] > best[0] || (r[0] == best[0] && (r[1] > best[1] || (r[1] == best[1] && r[2] > best[2])))) {
                champion = row.getKey();
            }
        }
        List<SaisonTitle> titles = new ArrayList<>();
        titles.add(new SaisonTitle(nextId++, saison.getId(), finishDate, champion, null, 1));
        award(league, saison, team(saison, champion), 1, finishDate, null);

        Map<Integer, Integer> goals = new LinkedHashMap<>();
        for (Spieltag day : saison.getSpieltage()) {
            for (Spielbegegnung match : day.getSpielbegegnungen()) {
                for (TorschuetzenEintrag entry : match.getTorschuetzenEintraege()) {
                    goals.merge(entry.getSaisonTorschuetzeId(), entry.getTore(), Integer::sum);
                }
            }
        }
        SaisonTorschuetze top = null;
        for (Map.Entry<Integer, Integer> entry : goals.entrySet()) {
            if (entry.getValue() > 0 && (top == null || entry.getValue() > goals.get(top.getId()))) {
                top = scorer(saison, entry.getKey());
            }
        }
        if (top != null) {
            String info = top.getName() + " (" + goals.get(top.getId()) + " Tore)";
            titles.add(new SaisonTitle(nextId++, saison.getId(), finishDate, top.getTeamNumber(), info, 2));
            award(league, saison, team(saison, top.getTeamNumber()), 2, finishDate, info);
        }
        saison.setSaisonTitles(titles);
    }

    private void award(League league, Saison saison, Team team, int type, String finishDate, String info) {
        for (User user : team.getTeamTeilnehmer()) {
            UserTitle title = new UserTitle(nextId++, user.getId(), type, saison.getSaisonNumber(), finishDate, league.liga.getName(), info);
            userTitles.add(title);
            userTitleSaison.put(title, saison.getId());
        }
    }

    private void removeUserTitles(int saisonId) {
        userTitles.removeIf(title -> userTitleSaison.get(title) == saisonId);
    }

    /** Each user's statistic over all completed matches he played, his titles and his seasons. */
    private void updateStatistics() {
        for (Account account : accounts.values()) {
            UserStatistic statistic = account.user.getUserStatistic();
            int[] sums = new int[6];
            for (League league : leagues) {
                for (Saison saison : league.liga.getSaisons()) {
                    Team team = teamOf(saison, account.user.getId());
                    if (team == null) {
                        continue;
                    }
                    sums[5]++;
                    for (Spieltag day : saison.getSpieltage()) {
                        for (Spielbegegnung match : day.getSpielbegegnungen()) {
                            boolean heim = match.getHeimTeamNumber() == team.getTeamNumber();
                            if (match.getCompleted() == 1 && (heim || match.getGastTeamNumber() == team.getTeamNumber())) {
                                int own = heim ? match.getToreHeim() : match.getToreGast();
                                int other = heim ? match.getToreGast() : match.getToreHeim();
                                sums[0] += own;
                                sums[1] += other;
                                sums[own > other ? 2 : own < other ? 3 : 4]++;
                            }
                        }
                    }
                }
            }
            List<UserTitle> titles = new ArrayList<>();
            for (UserTitle title : userTitles) {
                if (title.getUserId() == account.user.getId()) {
                    titles.add(title);
                }
            }
            statistic.setTore(sums[0]);
            statistic.setGegentore(sums[1]);
            statistic.setSiege(sums[2]);
            statistic.setNiederlagen(sums[3]);
            statistic.setUnentschieden(sums[4]);
            statistic.setSaisons(sums[5]);
            statistic.setTitel(titles.size());
            statistic.setUserTitles(titles);
        }
    }
}
