/*
 * Sends a username and password as a form-encoded HTTP POST to the server's login command on a
 * background thread, then reports the outcome on the UI thread. onPreExecute shows a progress
 * dialog and doInBackground returns the raw response body, or null on failure. onPostExecute turns
 * that body into an error toast or a parsed LoginResponse, which it hands to the LoginStarter. The
 * no_internet flag and the stored password carry state from the background step to the UI step.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.comunication.LoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;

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

public class LoginAsyncCommand extends AsyncTask<String, Void, String> {
	
	private final HttpClient httpClient;
	private final String tag = "COMMUNICATION";
	/**
	 * The full endpoint is the shared base URL followed by the login command path.
	 */
	private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_LOGIN;
	private ProgressDialog dialog;
	private String username = null;
	private String pw = null;
	/**
	 * Nimmt sich pointer auf die Activity um eine Dialog (toast) zu zeigen
	 */
	private Activity context;
	/**
	 * Set only when the request throws an IOException that is not a ClientProtocolException;
	 * onPostExecute then shows the no-internet message instead of parsing.
	 */
	private boolean no_internet = false;
	private LoginStarter loginStarter = null;

	public LoginAsyncCommand(final Activity context, LoginStarter loginStarter) {
		super();
		// Set timeout
		System.setProperty("http.keepAlive", "false");
		this.context = context;
		this.loginStarter = loginStarter;
		this.dialog = new ProgressDialog(context);
		HttpParams httpParams = new BasicHttpParams();
		// Opening the connection may take at most 3000 ms; waiting for data is bounded by the
		// shared socket timeout.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, Preferences.TIMEOUT_IN_MILLISECONDS);
		this.httpClient = new DefaultHttpClient(httpParams);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage(dialog.getContext().getResources().getString(R.string.wait_for_server));
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String resultString = null;

		try {
			final HttpContext localContext = new BasicHttpContext();
			final HttpPost httpPost = new HttpPost(this.urlString);
			Log.d(this.tag, "url: " + urlString);
			
			// params must hold the username at index 0 and the password at index 1. The password
			// stays in a field because onPostExecute passes it to loginSuccess.
			this.username = params[0];
			this.pw = params[1];
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username", this.username));
			nameValuePairs.add(new BasicNameValuePair("pw", this.pw));
			Log.d(this.tag, "ask for " + username + "; on " + this.urlString);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			Log.d(this.tag, "begin connection");
			
			final HttpResponse response = this.httpClient.execute(httpPost, localContext);
			resultString = getASCIIContentFromEntity(response);
			Log.d(this.tag, "end connection with result: " + resultString);
		} catch (final ClientProtocolException e) {
			// ClientProtocolException extends IOException and is caught first, so a protocol error
			// returns null with no_internet still false, which ends in the -99 message below.
			Log.e(this.tag, "ServerConnector: ClientProtocolException: " + e.getMessage(), e);
		} catch (final IOException e) {
			Log.e(this.tag, "ServerConnector: IOException: " + e.getMessage(), e);
			this.no_internet = true;
		}

		return resultString;
	}

	@Override
	protected void onPostExecute(String result) {//result string kommt auch bei fail an
		if(!no_internet){
			try {
				// The server signals failures with a bare negative number. Integer.parseInt also
				// throws NumberFormatException for null or JSON text, so those results fall
				// through to the checks below.
				final int errorCode = Integer.parseInt(result);
				if(errorCode < 0){
					showToast(Preferences.getErrorMessageByCode(errorCode, this.context));
					dialog.dismiss();
					// The dialog is dismissed here because this return skips the dismiss at the
					// end of the method.
					return;
	            }
			} catch(final NumberFormatException e) {
			}
			
			if(result == null){
				showToast(Preferences.getErrorMessageByCode(-99, this.context));
			}
			else {
				try {
					Gson gson = new Gson();
		    		LoginResponse response = gson.fromJson(result, LoginResponse.class);
		    		// Any exception from Gson or from loginSuccess itself lands in the catch below
		    		// and shows the -99 message.
		    		loginStarter.loginSuccess(response, pw);
				} catch (Exception e) {
					showToast(Preferences.getErrorMessageByCode(-99, this.context));
					Log.e(this.tag, "Fail while login success or parsing to response: " + e.getMessage(), e);
				}
			}
		}
		else{//no internet
			showToast(this.context.getResources().getString(R.string.no_internet));
		}
		
		dialog.dismiss();
		
		super.onPostExecute(result);
	}

	/**
	 * Buffers the whole body in 4096-byte reads until read returns -1; a 10000-byte body may
	 * arrive, for example, as 4096, 4096 and 1808 bytes. The bytes are decoded with the platform
	 * default charset.
	 */
	protected String getASCIIContentFromEntity(final HttpResponse response)
			throws IllegalStateException, IOException {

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

	private void showToast(String text){
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
	}

}
