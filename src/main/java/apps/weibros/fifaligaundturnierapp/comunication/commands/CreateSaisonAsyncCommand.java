/*
 * Posts one season, passed in as a JSON string, to the create-season endpoint and hands the parsed
 * reply to the LigaActivity. AsyncTask fixes the order of calls: onPreExecute shows a progress
 * dialog, and doInBackground sends the stored account's credentials with the season off the UI
 * thread. onPostExecute then turns the raw body into an error toast, a re-login or a success
 * callback. The no_internet flag carries a network failure from the background step to the UI
 * step.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.LigaActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.responses.CreateSaisonResponse;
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

public class CreateSaisonAsyncCommand extends AsyncTask<String, Void, String> {
	private final String tag = "COMMUNICATION";
	
	/**
	 * Set only by an IOException other than ClientProtocolException in doInBackground;
	 * onPostExecute then skips parsing and shows the no-internet message.
	 */
	private boolean no_internet = false;
	private LigaActivity context;
	private ProgressDialog dialog;
	private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_CREATE_SAISON; 
	private final HttpClient httpClient;
	
	
	/**
	 * Connecting may take at most 3000 ms and each read at most
	 * Preferences.TIMEOUT_IN_MILLISECONDS; the keep-alive property is process-wide, not per
	 * client.
	 */
	public CreateSaisonAsyncCommand(LigaActivity context) {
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

			String userid = String.valueOf(DataHolder.getAccount(context)
					.getUserId());
			String sessionid = String.valueOf(DataHolder.getAccount(context)
					.getSessionId());
			String pw = DataHolder.getAccount(context).getPassword();
			// Needs params[0], the season JSON; it is posted unchanged as the json_season field.
			String json_season = params[0];

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("userid", userid));
			nameValuePairs.add(new BasicNameValuePair("sessionid", sessionid));
			nameValuePairs.add(new BasicNameValuePair("json_season",
					json_season));
			nameValuePairs.add(new BasicNameValuePair("pw", pw));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			Log.d(tag, "begin connection");
			HttpResponse response = httpClient.execute(httpPost, localContext);
			// The body is read whatever the HTTP status, so an error page also becomes the result
			// string.
			result = getASCIIContentFromEntity(response);

			Log.d(tag, "end connection with result: " + result);

		} catch (ClientProtocolException cpe) {
			// ClientProtocolException is an IOException caught first, so no_internet stays false
			// and the null result later shows error -99.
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
		if(!no_internet){
			try {
				// Non-numeric text and null both throw NumberFormatException and fall through to
				// the checks below. Example: "-12" shows the message for -12 and returns; "7" is
				// not negative and continues to Gson.
				int result_int = Integer.parseInt(result);
				if (result_int < 0){
					// Only -30 also starts an AutoLoginAsyncCommand with the stored username and
					// password, passing this task along.
					if (result_int == -30) {
						Account account = DataHolder.getAccount(context);	
						AutoLoginAsyncCommand cmd = new AutoLoginAsyncCommand(context, context, this);
						cmd.execute(new String[]{ account.getUsername(), account.getPassword() });
						showToast(Preferences.getErrorMessageByCode(result_int, context));
						dialog.dismiss();
						return;
					}else{
						showToast(Preferences.getErrorMessageByCode(result_int, context));
						dialog.dismiss();
						return;
					}
					
				}
			} catch (NumberFormatException e) {}
			
			if(result == null){
				showToast(Preferences.getErrorMessageByCode(-99, context));
			}else{
				try{
				Gson gson = new Gson();
				// A failure in parsing or inside createSaisonSuccess is reported the same way, as
				// error -99.
				CreateSaisonResponse response = gson.fromJson(result, CreateSaisonResponse.class);
				context.createSaisonSuccess(response);
				}catch(Exception e){
					showToast(Preferences.getErrorMessageByCode(-99, context));
				}
			}
				
		}else{
			showToast(context.getResources().getString(R.string.no_internet)); 
		}
		// Reached on all paths except the two early returns, which dismiss the dialog themselves.
		dialog.dismiss();
		super.onPostExecute(result);
	}
	
	/**
	 * Reads the whole body in 4096-byte chunks until read returns 0 or -1. The bytes are decoded
	 * together with the platform default charset.
	 */
	protected String getASCIIContentFromEntity(HttpResponse response) throws IllegalStateException, IOException {
	       
		    InputStream in = response.getEntity().getContent();
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        // Starting at 1 makes the loop run at least once; only the n bytes actually read are
	        // copied.
	        int n = 1;
	        while (n>0) {
	            byte[] b = new byte[4096];
	            n =  in.read(b);
	            if (n>0) out.write(b, 0, n);
	        }
	        return out.toString();
	  }

	private void showToast(String message){
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}
}
