/*
 * Groups a teamNumber, an optional name and the users playing as that team. It has no table of its
 * own in SQLStatements.
 */
package apps.weibros.fifaligaundturnierapp.entities;

import java.util.List;

public class Team {

    private int teamNumber;
    private List<User> teamTeilnehmer;
    private String teamName;

    /**
     * Sets teamNumber to -1 and teamTeilnehmer to null, and leaves teamName null as well, so
     * callers must set all three.
     */
    public Team() {
        teamNumber = -1;
        teamTeilnehmer = null;
    }

    public Team(int teamNumber, String teamName, List<User> teamTeilnehmer) {
        this.teamName = teamName;
        this.teamTeilnehmer = teamTeilnehmer;
        this.teamNumber = teamNumber;
    }

    public List<User> getTeamTeilnehmer() {
        return teamTeilnehmer;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamTeilnehmer(List<User> teamTeilnehmer) {
        this.teamTeilnehmer = teamTeilnehmer;
    }

    public int getTeamNumber() {
        return teamNumber;
    }

    public void setTeamNumber(int teamNumber) {
        this.teamNumber = teamNumber;
    }

}
