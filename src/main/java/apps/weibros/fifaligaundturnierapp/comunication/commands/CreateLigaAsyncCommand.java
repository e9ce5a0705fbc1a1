/*
 * Asks the server to create a league from a name and a league password, with a progress dialog
 * shown while the request runs. The request also sends the stored account's user id, session id
 * and password, plus the current date formatted with DB_DATE_FORMAT. onPostExecute picks one
 * outcome. An IOException shows a no-internet toast. Code -30 starts an AutoLoginAsyncCommand with
 * the activity as callback and this task as the earlier task. Other negative codes show their
 * mapped message. A null reply or unparsable JSON shows the -99 message. Otherwise the parsed
 * CreateLigaResponse goes to ligaErstellenSuccess.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.LigaErstellenActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.responses.CreateLigaResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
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
 * Sendet eine Anfrage zum Erstellen einer Liga via HTTP-Post Request an einen Server. Die Antwort wird zurueck geliefert
 * und an einen Verantwortlichen Beobachter uebergeben.
 */
public class CreateLigaAsyncCommand extends AsyncTask<String, Void, String>
{

    /**
     * The activity serves as Context, as result receiver and as AutoLoginStarter for a re-login.
     */
    private LigaErstellenActivity context = null;
    private ProgressDialog dialog = null;
    
    /**
     * Set only on IOException. A ClientProtocolException leaves it false, so that case shows the
     * -99 message rather than the no-internet toast.
     */
    private boolean no_internet= false;
    
    private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_CREATE_LIGA;
    private final String tag = "COMMUNICATION";
    private final HttpClient httpClient;
    		
    public CreateLigaAsyncCommand(LigaErstellenActivity context) 
    {
    	// Sets a process-wide system property, so the value outlives this command and is seen by
    	// any later code that reads http.keepAlive.
    	System.setProperty("http.keepAlive", "false");
    	
    	
    	this.context = context;
    	this.dialog = new ProgressDialog(context);
    	
    	HttpParams params = new BasicHttpParams();
    	HttpConnectionParams.setConnectionTimeout(params, 3000);
    	// Connect timeout is fixed at 3000 ms; the read timeout comes from
    	// Preferences.TIMEOUT_IN_MILLISECONDS.
    	HttpConnectionParams.setSoTimeout(params, Preferences.TIMEOUT_IN_MILLISECONDS);
        this.httpClient = new DefaultHttpClient(params);

    }
 
    
    @Override
    protected void onPreExecute() {
	    this.dialog.setMessage(this.dialog.getContext().getResources().getString(R.string.wait_for_server));
	    this.dialog.show();
	    super.onPreExecute();
    }
    
    @Override
    protected String doInBackground(String... params) {
    	String tmpResult = null;
    	
    	try 
    	{
            HttpContext localContext = new BasicHttpContext();
            
            HttpPost httppost = new HttpPost(urlString);
            Log.d(tag, "url: " + urlString);
            
            int anzParameter = 6;
            
            int paramsIndex = 0;
            // Credentials come from the account held by DataHolder, not from the execute
            // arguments.
            String userId = String.valueOf(DataHolder.getAccount(context).getUserId());
            String sessionId = String.valueOf(DataHolder.getAccount(context).getSessionId());
            String accountPw = DataHolder.getAccount(context).getPassword();
	    	// execute must receive the league name first and the league password second.
	    	String ligaName = params[paramsIndex++];
	    	String ligaPw = params[paramsIndex++];
	    	
	    	// The date is taken on the background thread when the request is built, so it reflects
	    	// send time, not the time the task was created.
	    	Date date = new Date();
	    	String dateString = Preferences.DB_DATE_FORMAT.format(date);
	    	
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(anzParameter);
            nameValuePairs.add(new BasicNameValuePair("userid", userId));
            nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
            nameValuePairs.add(new BasicNameValuePair("liganame", ligaName));
            nameValuePairs.add(new BasicNameValuePair("ligapw", ligaPw));
            nameValuePairs.add(new BasicNameValuePair("date", dateString));
            // pw carries the account password, while ligapw carries the password of the new
            // league.
            nameValuePairs.add(new BasicNameValuePair("pw", accountPw));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            Log.d(tag, "begin connection");
            //Server anfragen
            HttpResponse response = this.httpClient.execute(httppost, localContext);
            
            //Antwort serialisieren
            tmpResult = getASCIIContentFromEntity(response);
            Log.d(tag, "end connection with result: " + tmpResult);
		} 
    	catch (ClientProtocolException e) 
		{
		    Log.e(tag, "ServerConnector: ClientProtocolException: " + e.getMessage(), e);
		} 
    	catch (IOException e) {
		    Log.e(tag, "ServerConnector: IOException: " + e.getMessage(), e);
		    no_internet = true;
		}
        return tmpResult;
    }

    
    @Override
    protected void onPostExecute(String result)
    {
    	if(!no_internet){
	    	try{
	    		int errorCode = Integer.parseInt(result);
	    		if(errorCode < 0){
	    			// -30 starts a re-login with the stored username and password. This request is
	    			// not resent here; it is only handed over as the earlier task.
	    			if(errorCode == -30){
	    				Account account = DataHolder.getAccount(context);
	    	    		String username = account.getUsername();
	    	    		String pw = account.getPassword();
	    	    		
	    				AutoLoginAsyncCommand autoLoginAsyncCommand = new AutoLoginAsyncCommand(context, context, this);
	    				autoLoginAsyncCommand.execute(username, pw);
	    				showToast(Preferences.getErrorMessageByCode(errorCode, context));
	    				// These early returns skip the dismiss at the end of the method, so each
	    				// branch dismisses the dialog itself.
	    				dialog.dismiss();
	    				return;
	    			}
		    		
	    			showToast(Preferences.getErrorMessageByCode(errorCode, context));
					dialog.dismiss();
					return;
	    		}
	    	}
	    	catch(NumberFormatException nfe){
	    		// do nothing
	    	}
	    	
	    	// Reached when the reply is null, as after a ClientProtocolException, or when it is
	    	// JSON or a non-negative number.
	    	if(result == null){
	    		showToast(Preferences.getErrorMessageByCode(-99, context));
	    	}
	    	else{
	    		try{
		    		Gson gson = new Gson();
		    		CreateLigaResponse response = gson.fromJson(result, CreateLigaResponse.class);
		    		context.ligaErstellenSuccess(response);
	    		}catch(Exception e){
	    			showToast(Preferences.getErrorMessageByCode(-99, context));
	    		}
	    	}
    	}else{
    		showToast(context.getResources().getString(R.string.no_internet));
    	}
    	dialog.dismiss();
    	super.onPostExecute(result);
	}
    
    
    /**
     * Reads the whole entity in 4096-byte chunks until read returns -1, then decodes with the
     * platform default charset.
     */
    protected String getASCIIContentFromEntity(HttpResponse response) throws IllegalStateException, IOException 
    {

        InputStream in = response.getEntity().getContent();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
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
     * Long toast on the activity context, called only from onPostExecute on the UI thread.
     */
    private void showToast(String message) {
	    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);    		
	    toast.show();
	}
}
