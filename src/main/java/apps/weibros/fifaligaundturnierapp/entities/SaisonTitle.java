package apps.weibros.fifaligaundturnierapp.entities;

/**
 * A title won in a season: type 1 is the champion team, type 2 the top scorer, whose info says
 * who it is.
 */
public class SaisonTitle {

    /**
     * -1 means "not set or not yet stored". finishDate and info start null.
     */
    private int id = -1, saisonId = -1, teamNumber = -1, type = -1;
    private String finishDate = null, info = null;

    public SaisonTitle() {
    }

    public SaisonTitle(int id, int saisonId, String finishDate, int teamNumber, String info, int type) {
        this.id = id;
        this.saisonId = saisonId;
        this.finishDate = finishDate;
        this.teamNumber = teamNumber;
        this.info = info;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSaisonId() {
        return saisonId;
    }

    public void setSaisonId(int saisonId) {
        this.saisonId = saisonId;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public int getTeamNumber() {
        return teamNumber;
    }

    public void setTeamNumber(int teamNumber) {
        this.teamNumber = teamNumber;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
