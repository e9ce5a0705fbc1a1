/*
 * Asks the server to delete the league whose id is passed as params[0], then hands the parsed
 * reply to MeineLigenActivity. The work splits across AsyncTask's phases: a progress dialog
 * appears first, and the form POST with the stored account's user id, session id and password runs
 * on a worker thread. The UI-thread callback then classifies the body as a network failure, a
 * negative error code or JSON. Only no_internet is shared between the worker and UI phases.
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
import apps.weibros.fifaligaundturnierapp.comunication.responses.DeleteLigaResponse;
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

public class DeleteLigaAsyncCommand extends AsyncTask<String, Void, String> {
	private final String tag = "COMMUNICATION";
	
	/**
	 * True only after an IOException other than ClientProtocolException; decides between the
	 * no-internet message and normal result handling.
	 */
	private boolean no_internet = false;
	private MeineLigenActivity context;
	private ProgressDialog dialog;
	private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_DELETE_LIGA;
	private final HttpClient httpClient;

	public DeleteLigaAsyncCommand(MeineLigenActivity context) {
		// This setting is process-wide; the client below gets a 3000 ms connect limit and the read
		// limit from Preferences.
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

	/**
	 * Returns the raw body, or null when the request threw; params[0] must be present.
	 */
	@Override
	protected String doInBackground(String... params) {

		String result = null;

		try {
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(urlString);

			Log.d(tag, "url: " + urlString);

			// DataHolder.getAccount is called once per field, each time with the activity as
			// context.
			String userid = String.valueOf(DataHolder.getAccount(context)
					.getUserId());
			String sessionid = String.valueOf(DataHolder.getAccount(context)
					.getSessionId());
			String pw = DataHolder.getAccount(context).getPassword();
			String ligaid = params[0];

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
			nameValuePairs.add(new BasicNameValuePair("userid", userid));
			nameValuePairs.add(new BasicNameValuePair("sessionid", sessionid));
			nameValuePairs.add(new BasicNameValuePair("ligaid", ligaid));
			nameValuePairs.add(new BasicNameValuePair("pw", pw));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			Log.d(tag, "begin connection");
			HttpResponse response = httpClient.execute(httpPost, localContext);
			// No status check is made, so any response body, error page or not, ends up in result.
			result = getASCIIContentFromEntity(response);

			Log.d(tag, "end connection with result: " + result);

		} catch (ClientProtocolException cpe) {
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
		// A protocol exception leaves no_internet false with a null result, which leads to error
		// -99 below.
		if (!no_internet) {
			try {
				// Throws NumberFormatException for null or JSON text, which is swallowed so those
				// cases reach the null check and Gson. Example: "-5" reports code -5 and returns
				// early; "0" is not negative and is handed to Gson.
				int result_int = Integer.parseInt(result);
				if (result_int < 0){
					if (result_int == -30) {
						Account account = DataHolder.getAccount(context);
						// The activity serves as both constructor arguments, and this task is
						// passed along; the -30 message is shown too.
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
			} catch (NumberFormatException e) {}

			if (result == null){
				showToast(Preferences.getErrorMessageByCode(-99, context));
			} else {
				try {
					Gson gson = new Gson();
					DeleteLigaResponse response = gson.fromJson(result,
							DeleteLigaResponse.class);
					// Exceptions thrown by deleteLigaSuccess are caught here as well and shown as
					// error -99.
					context.deleteLigaSuccess(response);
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
	 * Collects the body in 4096-byte reads until read returns 0 or -1. The bytes become one String
	 * using the platform default charset.
	 */
	protected String getASCIIContentFromEntity(HttpResponse response)
			throws IllegalStateException, IOException {

		InputStream in = response.getEntity().getContent();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = 1;
		while (n > 0) {
			byte[] b = new byte[4096];
			// read returns -1 at end of stream, which ends the loop; a new buffer is made on each
			// pass.
			n = in.read(b);
			if (n > 0)
				out.write(b, 0, n);
		}
		return out.toString();
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}
}
