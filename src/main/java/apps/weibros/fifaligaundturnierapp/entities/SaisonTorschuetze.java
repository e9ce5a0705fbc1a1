package apps.weibros.fifaligaundturnierapp.entities;

/**
 * A named goal scorer of one team in one season.
 */
public class SaisonTorschuetze {

    /**
     * -1 means "not set or not yet stored"; a new scorer goes to the server with id -1.
     */
    private int id = -1, saisonId = -1, teamNumber = -1;
    private String name = null;

    public SaisonTorschuetze() {
    }

    public SaisonTorschuetze(int id, int saisonId, String name, int teamNumber) {
        this.id = id;
        this.saisonId = saisonId;
        this.name = name;
        this.teamNumber = teamNumber;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTeamNumber() {
        return teamNumber;
    }

    public void setTeamNumber(int teamNumber) {
        this.teamNumber = teamNumber;
    }
}
