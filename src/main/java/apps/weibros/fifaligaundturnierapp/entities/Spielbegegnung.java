/*
 * In-memory match that mirrors a spielbegegnung row, plus its list of scorer entries. Both
 * constructors identify the two sides by heimTeamNumber and gastTeamNumber. heimId and gastId are
 * reachable only through their setters and otherwise stay -1.
 */
package apps.weibros.fifaligaundturnierapp.entities;

import java.util.List;

public class Spielbegegnung {

    /**
     * All ints start at -1, unlike the table, which defaults completed and edited to 0 and leaves
     * the scores NULL.
     */
    private int id = -1, heimId = -1, gastId = -1, heimTeamNumber = -1, gastTeamNumber = -1, spieltagId = -1, toreHeim = -1, toreGast = -1, completed = -1, edited = -1, entryUserId = -1;
    private String finishDate = null;
    /**
     * Has no initializer, so this list is null unless the 11-argument constructor or
     * setTorschuetzenEintraege provides one; callers must check for null before iterating.
     */
    private List<TorschuetzenEintrag> torschuetzenEintraege;

    public Spielbegegnung() {
    }

    /**
     * Takes every stored column except heimId and gastId, and keeps the given list itself rather
     * than a copy.
     */
    public Spielbegegnung(int id, int heimTeamNumber, int gastTeamNumber, int spieltagId, int toreHeim, int toreGast, int completed, int edited, String finishDate, int entryUserId, List<TorschuetzenEintrag> torschuetzenEintraege) {
        this.id = id;
        this.heimTeamNumber = heimTeamNumber;
        this.gastTeamNumber = gastTeamNumber;
        this.spieltagId = spieltagId;
        this.toreHeim = toreHeim;
        this.toreGast = toreGast;
        this.completed = completed;
        this.edited = edited;
        this.finishDate = finishDate;
        this.entryUserId = entryUserId;
        this.torschuetzenEintraege = torschuetzenEintraege;
    }


    /**
     * Builds a match before it has an id, so id stays -1 and torschuetzenEintraege stays null.
     */
    public Spielbegegnung(int heimTeamNumber, int gastTeamNumber, int spieltagId, int toreHeim, int toreGast, int completed, int edited, String finishDate, int entryUserId) {
        this.heimTeamNumber = heimTeamNumber;
        this.gastTeamNumber = gastTeamNumber;
        this.spieltagId = spieltagId;
        this.toreHeim = toreHeim;
        this.toreGast = toreGast;
        this.completed = completed;
        this.edited = edited;
        this.finishDate = finishDate;
        this.entryUserId = entryUserId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHeimId(int heimId) {
        this.heimId = heimId;
    }

    public int getGastTeamNumber() {
        return gastTeamNumber;
    }

    public int getHeimTeamNumber() {
        return heimTeamNumber;
    }

    public void setGastTeamNumber(int gastTeamNumber) {
        this.gastTeamNumber = gastTeamNumber;
    }

    public void setHeimTeamNumber(int heimTeamNumber) {
        this.heimTeamNumber = heimTeamNumber;
    }

    public void setGastId(int gastId) {
        this.gastId = gastId;
    }

    public int getSpieltagId() {
        return spieltagId;
    }

    public void setSpieltagId(int spieltagId) {
        this.spieltagId = spieltagId;
    }

    public int getToreHeim() {
        return toreHeim;
    }

    public void setToreHeim(int toreHeim) {
        this.toreHeim = toreHeim;
    }

    public int getToreGast() {
        return toreGast;
    }

    public void setToreGast(int toreGast) {
        this.toreGast = toreGast;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getEdited() {
        return edited;
    }

    public void setEdited(int edited) {
        this.edited = edited;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public int getEntryUserId() {
        return entryUserId;
    }

    public void setEntryUserId(int entryUserId) {
        this.entryUserId = entryUserId;
    }

    /**
     * Returns the live list, or null.
     */
    public List<TorschuetzenEintrag> getTorschuetzenEintraege() {
        return torschuetzenEintraege;
    }

    public void setTorschuetzenEintraege(List<TorschuetzenEintrag> torschuetzenEintraege) {
        this.torschuetzenEintraege = torschuetzenEintraege;
    }
}
