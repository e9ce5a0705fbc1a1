/*
 * Joins a league by name and league password, sending both with the stored account's credentials
 * as a form POST, and passes the parsed reply to ligaBeitretenSuccess. A progress dialog is shown
 * before the request and dismissed on every outcome. doInBackground returns the raw body or null.
 * onPostExecute reads that together with the no_internet flag to pick a no-internet toast, a
 * numeric error toast, a re-login or the success callback.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.LigaBeitretenActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.responses.JoinLigaResponse;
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

public class JoinLigaAsyncCommand extends AsyncTask<String, Void, String> {
	private final String tag = "COMMUNICATION";
	
	/**
	 * Written on the worker thread only for a plain IOException, then read on the UI thread in
	 * onPostExecute.
	 */
	private boolean no_internet = false;
	private LigaBeitretenActivity context;
	private ProgressDialog dialog;
	private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_JOIN_LIGA; 
	private final HttpClient httpClient;

	/**
	 * Each instance owns its own DefaultHttpClient with a 3000 ms connect timeout and the socket
	 * timeout from Preferences.
	 */
	public JoinLigaAsyncCommand(LigaBeitretenActivity context) {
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
		dialog.setMessage(dialog.getContext().getResources()
				.getString(R.string.wait_for_server));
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

			String userid = String.valueOf(DataHolder.getAccount(context)
					.getUserId());
			String sessionid = String.valueOf(DataHolder.getAccount(context)
					.getSessionId());
			String pw = DataHolder.getAccount(context).getPassword();
			// Expects two params: the league name at index 0 and its password at index 1.
			String liganame = params[0];
			String ligapw = params[1];

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("userid", userid));
			nameValuePairs.add(new BasicNameValuePair("sessionid", sessionid));
			nameValuePairs.add(new BasicNameValuePair("liganame", liganame));
			nameValuePairs.add(new BasicNameValuePair("ligapw", ligapw));
			nameValuePairs.add(new BasicNameValuePair("pw", pw));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			Log.d(tag, "begin connection");
			HttpResponse response = httpClient.execute(httpPost, localContext);
			// Read fully regardless of HTTP status, so a non-200 body is treated like any other
			// reply.
			result = getASCIIContentFromEntity(response);

			Log.d(tag, "end connection with result: " + result);

		} catch (ClientProtocolException cpe) {
			// Caught before IOException, its superclass, so this case keeps no_internet false and
			// ends as error -99.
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
				// A result of null or JSON makes parseInt throw, and the empty catch lets it
				// continue. Example: "-7" shows the -7 message and returns; "3" is not negative
				// and goes on to Gson.
				int result_int = Integer.parseInt(result);
				if (result_int < 0) {
					// Code -30 alone triggers an AutoLoginAsyncCommand with the saved username and
					// password besides the toast.
					if (result_int == -30) {
						Account account = DataHolder.getAccount(context);
						AutoLoginAsyncCommand cmd = new AutoLoginAsyncCommand(
								context, context, this);
						cmd.execute(new String[] { account.getUsername(),
								account.getPassword() });
						showToast(Preferences.getErrorMessageByCode(result_int,
								context));
						dialog.dismiss();
						return;
					} else {
						showToast(Preferences.getErrorMessageByCode(result_int,
								context));
						dialog.dismiss();
						return;
					}
				}
			} catch (NumberFormatException e) {
			}

			// Null here can only come from the ClientProtocolException path.
			if (result == null) {
				showToast(Preferences.getErrorMessageByCode(-99, context));
			} else {
				try {
					Gson gson = new Gson();
					JoinLigaResponse response = gson.fromJson(result,
							JoinLigaResponse.class);
					// An exception inside ligaBeitretenSuccess also lands in the catch and is
					// shown as error -99.
					context.ligaBeitretenSuccess(response);
				} catch (Exception e) {
					showToast(Preferences.getErrorMessageByCode(-99, context));
				}
			}

		} else {
			showToast(context.getResources().getString(R.string.no_internet));
		}
		dialog.dismiss();
		super.onPostExecute(result);
	}

	/**
	 * Reads the body in 4096-byte chunks until read returns 0 or -1. The bytes are decoded
	 * together with the default charset.
	 */
	protected String getASCIIContentFromEntity(HttpResponse response)
			throws IllegalStateException, IOException {

		InputStream in = response.getEntity().getContent();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// n is primed to 1 so the first read happens; the loop stops once read returns -1 at end
		// of stream.
		int n = 1;
		while (n > 0) {
			byte[] b = new byte[4096];
			n = in.read(b);
			if (n > 0)
				out.write(b, 0, n);
		}
		return out.toString();
	}

	/**
	 * Shows a long toast on the activity; it is only called from onPostExecute on the UI thread.
	 */
	private void showToast(String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}
}
