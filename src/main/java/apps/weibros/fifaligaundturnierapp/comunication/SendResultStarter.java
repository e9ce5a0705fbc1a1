/*
 * Callback receiving the parsed server response once a result entry succeeds.
 */
package apps.weibros.fifaligaundturnierapp.comunication;

import apps.weibros.fifaligaundturnierapp.comunication.responses.SendResultResponse;

public interface SendResultStarter {
	
	public void resultEntrySuccess(SendResultResponse resultResponse);

}
