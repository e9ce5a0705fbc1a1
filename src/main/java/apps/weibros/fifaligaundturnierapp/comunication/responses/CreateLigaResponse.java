/*
 * Plain holder of a league id, -1 until setLigaid is called, and a WholeData reference that stays
 * null until setWholedata assigns one.
 */
package apps.weibros.fifaligaundturnierapp.comunication.responses;

import apps.weibros.fifaligaundturnierapp.entities.WholeData;

public class CreateLigaResponse {

	private int ligaid = -1;
    private WholeData wholedata = null;

	public int getLigaid() {
		return ligaid;
	}

	public void setLigaid(int ligaid) {
		this.ligaid = ligaid;
	}

    public WholeData getWholedata() {
        return wholedata;
    }

    public void setWholedata(WholeData wholedata) {
        this.wholedata = wholedata;
    }
}
