/*
 * Runs a background login with a username and password while a progress dialog is shown.
 * doInBackground posts the two values as form fields and reads the whole reply into a string.
 * onPostExecute, on the UI thread, treats a negative integer reply as an error code and a null
 * reply as a failed connection. Any other reply is parsed as JSON into LoginResponse and handed to
 * the AutoLoginStarter, along with the password and the earlier task. The other commands shown
 * start this task after a -30 reply and pass themselves as that earlier task.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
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

/**
 * Sendet eine Login-Anfrage via HTTP-Post Request an einen Server. Die Antwort wird zurueck geliefert
 * und an einen Verantwortlichen Beobachter uebergeben.
 */
public class AutoLoginAsyncCommand extends AsyncTask<String, Void, String>
{

    private AutoLoginStarter loginStarter = null;
    
    private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_LOGIN;
    private final String tag = "COMMUNICATION";
    /**
     * One client per command instance, created in the constructor with a 3000 ms connect timeout
     * and a 5000 ms socket read timeout.
     */
    private final HttpClient httpClient;
    
    private String username = null;
    /**
     * Set in doInBackground and read in onPostExecute. AsyncTask makes fields written in the
     * background visible to its UI-thread callbacks.
     */
    private String pw = null;
    
    private ProgressDialog dialog = null;
    
    /**
     * Only handed on unchanged to autoLoginSuccess, never run or inspected here.
     */
    private AsyncTask beforeExecutedTask = null;

    public AutoLoginAsyncCommand(Context ctx, AutoLoginStarter loginStarter, AsyncTask beforeExecutedTask) 
    {
    	this.dialog = new ProgressDialog(ctx);
    	this.loginStarter = loginStarter;
    	this.beforeExecutedTask = beforeExecutedTask;
    	
    	HttpParams params = new BasicHttpParams();
    	HttpConnectionParams.setConnectionTimeout(params, 3000);
    	HttpConnectionParams.setSoTimeout(params, 5000);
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
            
            int anzParameter = 2;
            
            int paramsIndex = 0;
            // execute must receive the username first and the password second. Fewer than two
            // arguments throw an ArrayIndexOutOfBoundsException, which these catch blocks do not
            // handle.
            username = params[paramsIndex++];
            pw = params[paramsIndex++];

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(anzParameter);
            nameValuePairs.add(new BasicNameValuePair("username", username));
            nameValuePairs.add(new BasicNameValuePair("pw", pw));

            // Encodes the pairs as application/x-www-form-urlencoded. The constructor may throw
            // UnsupportedEncodingException, which is an IOException and so is caught below.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            Log.d(tag, "begin auto login");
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
		    // After either failure tmpResult stays null, which onPostExecute treats as a failed
		    // login.
		    Log.e(tag, "ServerConnector: IOException: " + e.getMessage(), e);
		}
        return tmpResult;
    }

    
    @Override
    protected void onPostExecute(String result){
    	 
    	try{
    		// Integer.parseInt(null) also throws NumberFormatException, so a null result falls
    		// through to the null check. A reply such as "-12" stops here. A non-negative number
    		// or JSON goes on to parsing.
    		int errorCode = Integer.parseInt(result);
    		if(errorCode < 0){
    			Log.e(tag, "Error " + result);
    			dialog.dismiss();
    			return;
    		}
    	}
    	catch(NumberFormatException nfe){
    	}
    	
    	if(result == null) {
    		Log.e(tag, "Result is null while auto login!!! ");
    		dialog.dismiss();
    	}
    	else{
    		// Parse errors and exceptions thrown by the callback itself are both caught and only
    		// logged, so execution still reaches the final dismiss.
    		try{
    			Gson gson = new Gson();
    			LoginResponse loginResponse = gson.fromJson(result, LoginResponse.class);
    			loginStarter.autoLoginSuccess(loginResponse, pw, beforeExecutedTask);
    		}
    		catch(Exception e){
    			Log.e(tag, "Fail while auto login success or parsing to response: " + e.getMessage(), e);
    		}
    	}
    	
    	dialog.dismiss();
    	super.onPostExecute(result);
	}
    
    
    /**
     * Reads the entity stream to its end in 4096-byte chunks. read returns -1 at end of stream,
     * which ends the loop. toString decodes the bytes with the platform default charset.
     */
    protected String getASCIIContentFromEntity(HttpResponse response) throws IllegalStateException, IOException 
    {

        InputStream in = response.getEntity().getContent();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starts above zero so the loop body runs at least once.
        int n = 1;
        while (n > 0) {
            byte[] b = new byte[4096];
            n = in.read(b);
            if (n > 0)
                out.write(b, 0, n);
        }

        return out.toString();
    }
}
