/*
 * Holds one goal-scorer entry: how many goals a season scorer made in one match, linked by id to
 * that scorer and to the match, plus an optional reference to the scorer object. The copy
 * constructor copies only the three numeric fields, so the copy's scorer reference stays null.
 */
package apps.weibros.fifaligaundturnierapp.entities;

public class TorschuetzenEintrag {
    /**
     * Both ids default to -1, and the goal count to 0, when the no-argument constructor is used.
     */
    private int saisonTorschuetzeId = -1;
    private int tore;
    private int spielbegegnungId = -1;

    private SaisonTorschuetze saisonTorschuetze;

    public TorschuetzenEintrag() {

    }

    public TorschuetzenEintrag(int saisonTorschuetzeId, int tore, int spielbegegnungId) {
        this.saisonTorschuetzeId = saisonTorschuetzeId;
        this.tore = tore;
        this.spielbegegnungId = spielbegegnungId;
    }

    public TorschuetzenEintrag(TorschuetzenEintrag te) {
        this.saisonTorschuetzeId = te.getSaisonTorschuetzeId();
        this.tore = te.getTore();
        this.spielbegegnungId = te.getSpielbegegnungId();
    }

    public int getSaisonTorschuetzeId() {
        return this.saisonTorschuetzeId;
    }

    public void setSaisonTorschuetzeId(int saisonTorschuetzeId) {
        this.saisonTorschuetzeId = saisonTorschuetzeId;
    }

    public int getTore() {
        return this.tore;
    }

    public void setTore(int tore) {
        this.tore = tore;
    }

    public int getSpielbegegnungId() {
        return this.spielbegegnungId;
    }

    public void setSpielbegegnungId(int spielbegegnungId) {
        this.spielbegegnungId = spielbegegnungId;
    }

    public SaisonTorschuetze getSaisonTorschuetze() {
        return this.saisonTorschuetze;
    }

    public void setSaisonTorschuetze(SaisonTorschuetze saisonTorschuetze) {
        this.saisonTorschuetze = saisonTorschuetze;
    }
}
