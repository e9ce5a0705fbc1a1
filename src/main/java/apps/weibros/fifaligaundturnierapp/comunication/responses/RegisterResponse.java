package apps.weibros.fifaligaundturnierapp.comunication.responses;

import apps.weibros.fifaligaundturnierapp.entities.WholeData;

/**
 * sessionid defaults to -1 and wholedata to null; both keep these values until set.
 */
public class RegisterResponse {

	private int sessionid = -1;
    private WholeData wholedata = null;

	public int getSessionid() {
		return sessionid;
	}

	public void setSessionid(int sessionid) {
		this.sessionid = sessionid;
	}

    public WholeData getWholedata() {
        return wholedata;
    }

    public void setWholedata(WholeData wholedata) {
        this.wholedata = wholedata;
    }
}
