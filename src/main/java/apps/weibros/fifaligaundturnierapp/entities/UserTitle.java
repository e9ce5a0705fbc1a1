/*
 * Holds one title won by a user as plain data. Its ids, type and season number are ints, and its
 * finish date, liga name and info are strings. Every value comes only through the full constructor
 * or the setters, and none is checked or converted on the way in.
 */
package apps.weibros.fifaligaundturnierapp.entities;

/**
 * A title of one user: type 1 a won season, type 2 the top scorer. number is the season's number.
 */
public class UserTitle {

    /**
     * -1 means "not set or not yet stored". The strings start null.
     */
    private int id = -1, userId = -1, type = -1, number = -1;
    /**
     * ligaName keeps the liga's name as text; no liga id is stored, so the title names its liga
     * without a Liga object.
     */
    private String finishDate = null, ligaName = null, info = null;

    public UserTitle() {
    }

    /**
     * Takes the four ints first, in field order, then finishDate, ligaName and info. Each value is
     * stored as given, so passing -1 or null keeps the "not set" meaning.
     */
    public UserTitle(int id, int userId, int type, int number, String finishDate, String ligaName, String info) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.number = number;
        this.finishDate = finishDate;
        this.ligaName = ligaName;
        this.info = info;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getLigaName() {
        return ligaName;
    }

    public void setLigaName(String ligaName) {
        this.ligaName = ligaName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
