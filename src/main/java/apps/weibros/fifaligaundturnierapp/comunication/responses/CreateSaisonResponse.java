/*
 * Plain holder of a season id, -1 until setSaisonid is called, and a WholeData reference that
 * stays null until setWholedata assigns one.
 */
package apps.weibros.fifaligaundturnierapp.comunication.responses;

import apps.weibros.fifaligaundturnierapp.entities.WholeData;

public class CreateSaisonResponse {
	
	private int saisonid = -1;
    private WholeData wholedata = null;
	
	public int getSaisonid() {
		return saisonid;
	}
	public void setSaisonid(int saisonid) {
		this.saisonid = saisonid;
	}

    public WholeData getWholedata() {
        return wholedata;
    }

    public void setWholedata(WholeData wholedata) {
        this.wholedata = wholedata;
    }
}
