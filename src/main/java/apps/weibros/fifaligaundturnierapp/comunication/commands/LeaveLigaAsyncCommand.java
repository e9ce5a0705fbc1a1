/*
 * Posts a league id from params[0] with the stored account's credentials to the leave-liga command
 * URL and reports back through leaveLigaSuccess. Calls follow AsyncTask's order: the dialog opened
 * in onPreExecute stays up while doInBackground posts userid, sessionid, ligaid and pw.
 * onPostExecute closes it on each outcome. An IOException other than ClientProtocolException sets
 * no_internet, the only field written after construction, which switches onPostExecute to the
 * no-internet toast.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.MeineLigenActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LeaveLigaResponse;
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

/**
 * Provides async task to send HTTP request with leave liga params to server.
 * Also displays error messages on HTTP communication error or server responded
 * with error. On success the parsed response is passed to the activity.
 */
public class LeaveLigaAsyncCommand extends AsyncTask<String, Void, String> {
	private final String tag = "COMMUNICATION";
	
	private boolean no_internet = false;
	private MeineLigenActivity context;
	private ProgressDialog dialog;
	/**
	 * Built once from the base URL and the leave-liga path in Preferences.
	 */
	private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_LEAVE_LIGA; 
	private final HttpClient httpClient;

	public LeaveLigaAsyncCommand(MeineLigenActivity context) {
		// JVM-wide property; the timeouts below apply only to this task's client: 3000 ms to
		// connect, Preferences.TIMEOUT_IN_MILLISECONDS per read.
		System.setProperty("http.keepAlive", "false");
		this.context = context;
		dialog = new ProgressDialog(context);
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, Preferences.TIMEOUT_IN_MILLISECONDS);
		httpClient = new DefaultHttpClient(httpParams);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage(dialog.getContext().getResources().getString(R.string.wait_for_server));
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		String result = null;

		try {
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(urlString);

			Log.d(tag, "url: " + urlString);

			// Each of the three lookups calls DataHolder.getAccount again with the activity as
			// context.
			String userid = String.valueOf(DataHolder.getAccount(context).getUserId());
			String sessionid = String.valueOf(DataHolder.getAccount(context).getSessionId());
			String pw = DataHolder.getAccount(context).getPassword();
			String ligaid = params[0];

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("userid", userid));
			nameValuePairs.add(new BasicNameValuePair("sessionid", sessionid));
			nameValuePairs.add(new BasicNameValuePair("ligaid", ligaid));
			nameValuePairs.add(new BasicNameValuePair("pw", pw));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			Log.d(tag, "begin connection");

			HttpResponse response = httpClient.execute(httpPost, localContext);
			// The response is consumed without looking at the status code, so any body becomes the
			// result.
			result = getASCIIContentFromEntity(response);
			Log.d(tag, "end connection with result: " + result);

		} catch (ClientProtocolException cpe) {
			// As a subclass of IOException handled first, it leaves no_internet false; the null
			// result then shows error -99.
			Log.e(tag, "ServerConnector: ClientProtocolException: "
					+ cpe.getMessage(), cpe);

		} catch (IOException ioe) {
			Log.e(tag, "ServerConnector: IOException: " + ioe.getMessage(), ioe);
			no_internet = true;
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!no_internet) {
			try {
				// parseInt rejects null and JSON with NumberFormatException, swallowed below so
				// both reach the later checks. Example: "-3" shows the -3 message and returns;
				// "12" is not negative and is parsed as JSON.
				int result_int = Integer.parseInt(result);
				if (result_int < 0) {
					if (result_int == -30) {
						Account account = DataHolder.getAccount(context);
						// On -30 the activity is passed twice and this task once; the stored
						// username and password are the login params.
						AutoLoginAsyncCommand cmd = new AutoLoginAsyncCommand(context, context, this);
						cmd.execute(new String[] { account.getUsername(), account.getPassword() });
						showToast(Preferences.getErrorMessageByCode(result_int, context));
						dialog.dismiss();
						return;
					} else {
						showToast(Preferences.getErrorMessageByCode(result_int, context));
						dialog.dismiss();
						return;
					}
				}

			} catch (NumberFormatException e) {}

			if (result == null){
				showToast(Preferences.getErrorMessageByCode(-99, context));
			} else {
				try {
					Gson gson = new Gson();
					// A parse failure here or any exception from leaveLigaSuccess yields the same
					// -99 toast.
					LeaveLigaResponse response = gson.fromJson(result, LeaveLigaResponse.class);
					context.leaveLigaSuccess(response);
				} catch (Exception e) {
					showToast(Preferences.getErrorMessageByCode(-99, context));
				}
			}

		} else {
			showToast(context.getResources().getString(R.string.no_internet));
		}
		// Only the two early returns skip this line, and each dismisses the dialog itself.
		dialog.dismiss();
		super.onPostExecute(result);
	}

	/**
	 * Appends 4096-byte reads until read returns 0 or -1. The bytes are decoded together with
	 * the platform default charset.
	 */
	protected String getASCIIContentFromEntity(HttpResponse response)
			throws IllegalStateException, IOException {

		InputStream in = response.getEntity().getContent();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = 1;
		while (n > 0) {
			byte[] b = new byte[4096];
			// Returns -1 at end of stream, ending the loop; a fresh 4096-byte buffer is made on
			// each pass.
			n = in.read(b);
			if (n > 0)
				out.write(b, 0, n);
		}
		return out.toString();
	}

	/**
	 * Long toast on the activity; every caller runs on the UI thread in onPostExecute.
	 */
	private void showToast(String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}
}
