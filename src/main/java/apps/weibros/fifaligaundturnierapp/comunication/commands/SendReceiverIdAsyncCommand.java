/*
 * Sends a receiver id, passed as the only execute parameter, to the server together with the
 * stored account's user id, session id and password. Unlike the other commands, it shows no dialog
 * and keeps no network-failure flag. onPostExecute reacts only to an expired session (-30), which
 * starts an automatic re-login, and to a parsed response with a usable receiver id, which goes to
 * the context when that context is a MainMenuActivity. Every other outcome ends without a message
 * to the user.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import apps.weibros.fifaligaundturnierapp.MainMenuActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.responses.SendReceiverIdResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class SendReceiverIdAsyncCommand extends
		AsyncTask<String, Void, String> {

	private final HttpClient httpClient;
	private final String tag = "COMMUNICATION";
	private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_SEND_RECEIVER_ID;
	/**
	 * For the -30 path this context must implement AutoLoginStarter, and only a MainMenuActivity
	 * receives the success callback.
	 */
	private Context context;

	public SendReceiverIdAsyncCommand(final Context context) {
		super();
		// Set timeout
		System.setProperty("http.keepAlive", "false");
		this.context = context;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, Preferences.TIMEOUT_IN_MILLISECONDS);
		this.httpClient = new DefaultHttpClient(httpParams);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(final String... params) {
		String resultString = null;
		try {
			final HttpContext localContext = new BasicHttpContext();
			final HttpPost httpPost = new HttpPost(this.urlString);
			Log.d(this.tag, "url: " + urlString);
			
			final String userId = String.valueOf(DataHolder.getAccount(context).getUserId());
			final String sessionId = String.valueOf(DataHolder.getAccount(context).getSessionId());
			final String pw = DataHolder.getAccount(context).getPassword();
			// The receiver id is the first execute parameter and is sent as given.
			String receiverId = params[0];
			
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("userid", userId));
			nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
			nameValuePairs.add(new BasicNameValuePair("receiverid", receiverId));
			nameValuePairs.add(new BasicNameValuePair("pw", pw));
			
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			Log.d(this.tag, "begin sending notification_sound receiver id to backend");
			
			final HttpResponse response = this.httpClient.execute(httpPost, localContext);
			resultString = this.getASCIIContentFromEntity(response);
			Log.d(this.tag, "end connection with result: " + resultString);
			
		} catch (final ClientProtocolException e) {
			Log.e(this.tag, "ServerConnector: ClientProtocolException: " + e.getMessage(), e);
		} catch (final IOException e) {
			// No flag is set here, so a network failure reaches onPostExecute as a plain null
			// result.
			Log.e(this.tag, "ServerConnector: IOException: " + e.getMessage(), e);
		}

		return resultString;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			final int errorCode = Integer.parseInt(result);
			if (errorCode < 0) {
				// -30 means the session expired. An AutoLoginAsyncCommand is started with the
				// stored credentials, the context cast to AutoLoginStarter, and this task.
				if (errorCode == -30) { //sessionID to old, re login
					Account account = DataHolder.getAccount(context);
					AsyncTask<String, Void, String> loginCommand = new AutoLoginAsyncCommand(context, (AutoLoginStarter)context, SendReceiverIdAsyncCommand.this);
					loginCommand.execute(account.getUsername(), account.getPassword());  //Senden wird wiederholt
					return;
				}
				
				// Any other negative code is dropped without logging.
				return;
            }
		} catch(final NumberFormatException e) {
		}
		
		try{
			Gson gson = new Gson();
			// For a null result, Gson returns null, so the getReceiverId call below throws a
			// NullPointerException and the empty catch ends the method.
			SendReceiverIdResponse response = gson.fromJson(result, SendReceiverIdResponse.class);
			
			// Both -1 and 0 count as a failed registration; any other value is accepted.
			if(response.getReceiverId() != -1 && response.getReceiverId() != 0){
				// A context that is not a MainMenuActivity receives nothing, even on success.
				if(context instanceof MainMenuActivity){
					((MainMenuActivity)context).onSendRegistrationIdToBackendSuccess(response);
				}
			}
			else{
				Log.e("MeinMenuActivity", "Registration for Notifications failed!! ReceiverId = 0");
			}
		}
		catch(Exception e){//fail to parse
		}

		super.onPostExecute(result);
	}

	/**
	 * Reads the body in 4096-byte chunks until read returns -1 and decodes the collected bytes
	 * with the platform default charset.
	 */
	protected String getASCIIContentFromEntity(final HttpResponse response) throws IllegalStateException, IOException {

		final InputStream in = response.getEntity().getContent();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = 1;
		while (n > 0) {
			final byte[] b = new byte[4096];
			n = in.read(b);
			if (n > 0) {
				out.write(b, 0, n);
			}
		}
		return out.toString();
	}
}
