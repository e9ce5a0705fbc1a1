/*
 * Wraps one WholeData reference; the no-argument constructor leaves it null, while the
 * one-argument constructor or setWholedata stores the given value.
 */
package apps.weibros.fifaligaundturnierapp.comunication.responses;

import apps.weibros.fifaligaundturnierapp.entities.WholeData;

public class RefreshDataResponse {

    private WholeData wholedata = null;

    public RefreshDataResponse() {
    }

    public RefreshDataResponse(WholeData wholedata) {
        this.wholedata = wholedata;
    }

    public WholeData getWholedata() {
        return wholedata;
    }

    public void setWholedata(WholeData wholedata) {
        this.wholedata = wholedata;
    }
}
