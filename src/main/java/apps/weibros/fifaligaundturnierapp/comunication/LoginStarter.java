/*
 * Callback for a successful login, receiving the parsed response and the password entered.
 */
package apps.weibros.fifaligaundturnierapp.comunication;

import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;

public interface LoginStarter {
	
	public void loginSuccess(LoginResponse loginResponse, String pw);
}
