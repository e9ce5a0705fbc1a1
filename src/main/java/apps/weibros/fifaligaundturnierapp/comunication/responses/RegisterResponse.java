package apps.weibros.fifaligaundturnierapp.comunication.responses;

/**
 * The server answers a registration as it answers a login: the new session id and the whole data.
 */
public class RegisterResponse extends LoginResponse {
}
