/*
 * In-memory matchday that mirrors a spieltag row and holds its matches in spielbegegnungen. The
 * constructors differ only in whether id is known and whether a ready list of matches is handed
 * in.
 */
package apps.weibros.fifaligaundturnierapp.entities;

import java.util.ArrayList;
import java.util.List;

public class Spieltag {

    /**
     * All of these start at -1, while the table defaults completed and started to 0.
     */
    private int id = -1, spieltagNumber = -1, completed = -1, saisonId = -1, started = -1;

    private List<Spielbegegnung> spielbegegnungen = new ArrayList<>();

    public Spieltag() {
    }

    /**
     * For a matchday that is not yet stored, so id stays -1.
     */
    public Spieltag(int spieltagNumber, int completed, int saisonId, int started) {
        this.spieltagNumber = spieltagNumber;
        this.completed = completed;
        this.saisonId = saisonId;
        this.started = started;
    }

    public Spieltag(int id, int spieltagNumber, int completed, int saisonId, int started) {
        this.id = id;
        this.spieltagNumber = spieltagNumber;
        this.completed = completed;
        this.saisonId = saisonId;
        this.started = started;
    }

    /**
     * Replaces the default empty list with the caller's list itself. Passing null makes
     * addSpielbegegnung throw NullPointerException.
     */
    public Spieltag(int id, int spieltagNumber, int completed, int saisonId, int started, List<Spielbegegnung> spielbegegnungen) {
        this.id = id;
        this.spieltagNumber = spieltagNumber;
        this.completed = completed;
        this.saisonId = saisonId;
        this.started = started;
        this.spielbegegnungen = spielbegegnungen;
    }


    /**
     * Appends to the current list, which may be shared with whoever supplied it through the
     * constructor or setter.
     */
    public void addSpielbegegnung(Spielbegegnung spielbegegnung) {
        spielbegegnungen.add(spielbegegnung);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpieltagNumber() {
        return spieltagNumber;
    }

    public void setSpieltagNumber(int spieltagNumber) {
        this.spieltagNumber = spieltagNumber;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getSaisonId() {
        return saisonId;
    }

    public void setSaisonId(int saisonId) {
        this.saisonId = saisonId;
    }

    public int getStarted() {
        return started;
    }

    public void setStarted(int started) {
        this.started = started;
    }

    public List<Spielbegegnung> getSpielbegegnungen() {
        return spielbegegnungen;
    }

    public void setSpielbegegnungen(List<Spielbegegnung> spielbegegnungen) {
        this.spielbegegnungen = spielbegegnungen;
    }
}
