/*
 * Fetches the user's complete data set from the server in the background, authenticated with the
 * user id, session id and password of the account stored in DataHolder, and stores the parsed
 * result back into DataHolder. onPostExecute handles a network failure, a negative error code, a
 * missing body and a JSON body separately. Code -30 starts an automatic re-login instead of
 * failing. An optional AnimationDrawable, given through the second constructor, is stopped when
 * the result is handled, and it also decides whether the missing-body and success toasts appear.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.responses.RefreshDataResponse;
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

public class RefreshDataAsyncCommand extends
		AsyncTask<Void, Void, String> {

	private final HttpClient httpClient;
	private final String tag = "COMMUNICATION";
	private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_GET_ALL_DATA;
	private Context context;
	private RefreshDataStarter refreshDataStarter;
	/**
	 * Null when the two-argument constructor is used; every use below checks for null first.
	 */
	private AnimationDrawable refreshAnimation = null;
	
	/**
	 * Set only on an IOException that is not a ClientProtocolException; it selects the no-internet
	 * branch in onPostExecute.
	 */
	private boolean no_internet = false;

	public RefreshDataAsyncCommand(final Context context, final RefreshDataStarter refreshDataStarter) {
		super();
		// Set timeout
		System.setProperty("http.keepAlive", "false");
		this.context = context;
		this.refreshDataStarter = refreshDataStarter;
		
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, Preferences.TIMEOUT_IN_MILLISECONDS);
		this.httpClient = new DefaultHttpClient(httpParams);
	}
	
	/**
	 * Use this constructor while a refresh animation is running; onPostExecute stops it once the
	 * result is handled.
	 */
	public RefreshDataAsyncCommand(final Context context, final RefreshDataStarter refreshDataStarter, final AnimationDrawable refreshAnimation) {
		this(context, refreshDataStarter);
		this.refreshAnimation = refreshAnimation;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(final Void... params) {
		String resultString = null;
		try {
			final HttpContext localContext = new BasicHttpContext();
			final HttpPost httpPost = new HttpPost(this.urlString);
			Log.d(this.tag, "url: " + this.urlString);
			
			// Credentials come from the stored account when the request runs, not when the task is
			// built.
			final String userId = String.valueOf(DataHolder.getAccount(context).getUserId());
			final String sessionId = String.valueOf(DataHolder.getAccount(context).getSessionId());
			final String pw = DataHolder.getAccount(context).getPassword();
			
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("userid", userId));
			nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
			nameValuePairs.add(new BasicNameValuePair("pw", pw));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			Log.d(this.tag, "begin refresh");
			
			final HttpResponse response = this.httpClient.execute(httpPost, localContext);
			resultString = this.getASCIIContentFromEntity(response);
			Log.d(this.tag, "end connection with result: " + resultString);
		} catch (final ClientProtocolException e) {
			// ClientProtocolException is caught before its superclass IOException, so protocol
			// errors return null without setting no_internet.
			Log.e(this.tag, "ServerConnector: ClientProtocolException: " + e.getMessage(), e);
		} catch (final IOException e) {
			Log.e(this.tag, "ServerConnector: IOException: " + e.getMessage(), e);
			this.no_internet = true;
		}
		
		return resultString;
	}

	@Override
	protected void onPostExecute(String result) {
		if (!this.no_internet) {
			

			/*
			 * If on error in Backend occur
			 */
			try {
				final int errorCode = Integer.parseInt(result);
				if (errorCode < 0) {
					// -30 means the session has expired. An AutoLoginAsyncCommand is started with
					// the stored username and password, and this task is passed along with it. The
					// cast requires the refreshDataStarter given to the constructor to also
					// implement AutoLoginStarter; otherwise a ClassCastException is thrown here.
					if (errorCode == -30) { //sessionID to old, re login
						Account account = DataHolder.getAccount(context);
						
						AsyncTask<String, Void, String> loginCommand = new AutoLoginAsyncCommand(context, (AutoLoginStarter)refreshDataStarter, RefreshDataAsyncCommand.this);
						loginCommand.execute(account.getUsername(), account.getPassword());
						
						showToast(Preferences.getErrorMessageByCode(errorCode, context));
						if(this.refreshAnimation != null){
							this.refreshAnimation.stop();
						}
						return;
					}
					
					// Any other negative code is shown as its mapped message and ends the refresh
					// without touching DataHolder.
					showToast(Preferences.getErrorMessageByCode(errorCode, context));
					if(this.refreshAnimation != null){
						this.refreshAnimation.stop();
					}
					return;
				}
			} catch (final NumberFormatException e) {
			}
			
			if (result == null) {
				// The -99 toast for a missing body appears only when an animation was supplied;
				// without one, this branch does nothing.
				if(this.refreshAnimation != null){
					showToast(Preferences.getErrorMessageByCode(-99, context));
					if (this.refreshAnimation.isRunning()) {
						this.refreshAnimation.stop();
					}
				}
			}
			else { 
				try{
					Gson gson = new Gson();
					RefreshDataResponse refreshDataResponse = gson.fromJson(result, RefreshDataResponse.class);
				
					// Any exception from parsing or from storing the data lands in the catch
					// below.
					DataHolder.setWholeData(refreshDataResponse.getWholedata(), context);
					
		    		if(this.refreshAnimation != null){
						showToast(context.getResources().getString(R.string.refresh_data));
						if (this.refreshAnimation.isRunning()) {
							this.refreshAnimation.stop();
						}
					}
				}
				catch(Exception e){//fail to parse
					showToast(context.getResources().getString(R.string.error_server_not_reachable));
					if(this.refreshAnimation != null){
						showToast(context.getResources().getString(R.string.refresh_data));
						if (this.refreshAnimation.isRunning()) {
							this.refreshAnimation.stop();
						}
					}
				}
			}
		} else { // no internet
			showToast(context.getResources().getString(R.string.no_internet));
			if(this.refreshAnimation != null && this.refreshAnimation.isRunning()){
				this.refreshAnimation.stop();
			}
		}

		super.onPostExecute(result);
	}

	/**
	 * Reads the body in 4096-byte chunks until read returns -1, holds it all in memory and decodes
	 * it with the platform default charset.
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

	private void showToast(String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
	}
}
