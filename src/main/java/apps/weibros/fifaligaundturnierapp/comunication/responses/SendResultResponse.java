/*
 * Holds a single WholeData reference, null until setWholedata stores one; no other fields are
 * carried.
 */
package apps.weibros.fifaligaundturnierapp.comunication.responses;

import apps.weibros.fifaligaundturnierapp.entities.WholeData;

public class SendResultResponse {

    private WholeData wholedata = null;

    public WholeData getWholedata() {
        return wholedata;
    }

    public void setWholedata(WholeData wholedata) {
        this.wholedata = wholedata;
    }

}
