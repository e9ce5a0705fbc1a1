/*
 * Plain holder of a league id and a season id, each -1 until its setter runs, plus a WholeData
 * reference that stays null until setWholedata assigns one.
 */
package apps.weibros.fifaligaundturnierapp.comunication.responses;

import apps.weibros.fifaligaundturnierapp.entities.WholeData;

public class CancelSaisonResponse {

	int ligaid = -1;
	int saisonid = -1;
    private WholeData wholedata = null;

    public WholeData getWholedata() {
        return wholedata;
    }

    public void setWholedata(WholeData wholedata) {
        this.wholedata = wholedata;
    }

    public int getLigaid() {
		return ligaid;
	}

	public void setLigaid(int ligaid) {
		this.ligaid = ligaid;
	}

	public int getSaisonid() {
		return saisonid;
	}

	public void setSaisonid(int saisonid) {
		this.saisonid = saisonid;
	}
}
