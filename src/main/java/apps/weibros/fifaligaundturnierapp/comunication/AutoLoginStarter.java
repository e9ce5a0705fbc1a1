/*
 * Callback for an automatic re-login, receiving the parsed response, the password used and the
 * task that started it.
 */
package apps.weibros.fifaligaundturnierapp.comunication;

import android.os.AsyncTask;

import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;

public interface AutoLoginStarter {
	
	public void autoLoginSuccess(LoginResponse loginResponse, String pw, AsyncTask beforeExecutedTask);
}
