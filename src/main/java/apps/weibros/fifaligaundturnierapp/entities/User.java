package apps.weibros.fifaligaundturnierapp.entities;

/**
 * A player, as the main user of the whole data, as a liga member and as a team member.
 */
public class User {

    /**
     * -1 means "not set". isInLiga is 1 for a current liga member and 0 for a former one; it starts
     * at 1 as the database does when the column is missing. password and sessionId are transient,
     * so they never go out with a season's json.
     */
    private int id = -1, isInLiga = 1;
    private String username = null, createDate = null;
    private UserStatistic userStatistic = null;
    private transient String password = null;
    private transient int sessionId = -1;

    public User() {
    }

    public User(int id, String username, String createDate, UserStatistic userStatistic, int isInLiga) {
        this.id = id;
        this.username = username;
        this.createDate = createDate;
        this.userStatistic = userStatistic;
        this.isInLiga = isInLiga;
    }

    public User(int id, String username, String password, String createDate, int sessionId) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.createDate = createDate;
        this.sessionId = sessionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public UserStatistic getUserStatistic() {
        return userStatistic;
    }

    public void setUserStatistic(UserStatistic userStatistic) {
        this.userStatistic = userStatistic;
    }

    public int getIsInLiga() {
        return isInLiga;
    }

    public void setIsInLiga(int isInLiga) {
        this.isInLiga = isInLiga;
    }

    public boolean isInLiga() {
        return isInLiga == 1;
    }
}
