package apps.weibros.fifaligaundturnierapp.entities;

/**
 * The login kept on this device, one row of the account table. userId is the server's user id,
 * id the local row id. saveAccount is no column: it only decides whether the login is stored.
 */
public class Account {

    /**
     * -1 means "not set or not yet stored". saveAccount starts true, as a stored login is kept.
     */
    private int id = -1, userId = -1, sessionId = -1, loggedIn = -1;
    private String username = null, password = null, createDate = null, regId = null;
    private boolean saveAccount = true;

    public Account() {
    }

    public Account(int id, int userId, String username, String password, String createDate, int sessionId, int loggedIn, String regId) {
        this.id = id;
        this.userId = userId;
        this.username = username;
        this.password = password;
        this.createDate = createDate;
        this.sessionId = sessionId;
        this.loggedIn = loggedIn;
        this.regId = regId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(int loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public boolean isSaveAccount() {
        return saveAccount;
    }

    public void setSaveAccount(boolean saveAccount) {
        this.saveAccount = saveAccount;
    }
}
