/*
 * Sends a match result to the server on a background thread and hands the reply to the UI. The
 * constructor sets up an HTTP client with connect and read timeouts and a progress dialog.
 * onPreExecute shows the dialog, and doInBackground posts eight form fields: the stored account's
 * credentials plus the four string parameters. onPostExecute then reads the reply on the UI
 * thread. A negative integer body is an error code, and -30 also starts an automatic login. Any
 * other non-null body is parsed as JSON into SendResultResponse and passed to the starter. The
 * no_internet flag is the only state carried from the background step to the UI step.
 */
package apps.weibros.fifaligaundturnierapp.comunication.commands;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.SendResultStarter;
import apps.weibros.fifaligaundturnierapp.comunication.responses.SendResultResponse;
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
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * execute must get four strings in this order: match id, home goals, away goals, scorer entries.
 * The String result is the raw response body, or null when the request failed.
 */
public class SendResultAsyncCommand extends AsyncTask<String, Void, String> {
    private final String tag = "COMMUNICATION";
    private String urlString = Preferences.COMMUNICATION_URL + Preferences.COMMAND_SEND_RESULT;
    private ProgressDialog dialog;
    private FragmentActivity context = null;
    private SendResultStarter fragment = null;
    private final HttpClient httpClient;
    /**
     * Set only when doInBackground catches an IOException. onPostExecute checks it first and then
     * shows the no-internet message instead of parsing a result.
     */
    private boolean no_internet = false;

    public SendResultAsyncCommand(FragmentActivity context, SendResultStarter fragment) {
        this.context = context;
        this.fragment = fragment;

        // This system property is process-wide, so it turns off keep-alive for later connections
        // too, not only for this client.
        System.setProperty("http.keepAlive", "false");

        // onPreExecute resolves the waiting message through this dialog's own context.
        this.dialog = new ProgressDialog(context);

        BasicHttpParams httpParams = new BasicHttpParams();
        // One timeout value covers both connecting and waiting for data. A timeout reaches
        // doInBackground as an IOException, so it is reported as no internet.
        HttpConnectionParams.setConnectionTimeout(httpParams, Preferences.TIMEOUT_IN_MILLISECONDS);
        HttpConnectionParams.setSoTimeout(httpParams, Preferences.TIMEOUT_IN_MILLISECONDS);

        this.httpClient = new DefaultHttpClient(httpParams);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage(this.dialog.getContext().getResources().getString(R.string.wait_for_server));
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null if either exception below is caught.
        String result = null;
        try {
            HttpContext httpContext = new BasicHttpContext();

            HttpPost httpPost = new HttpPost(urlString);

            Log.d(tag, "url: " + urlString);

            // userid and sessionid are turned into strings with String.valueOf, while the password
            // is sent as stored.
            String userid = String.valueOf(DataHolder.getAccount(context).getUserId());
            String pw = DataHolder.getAccount(context).getPassword();
            String sessionid = String.valueOf(DataHolder.getAccount(context).getSessionId());
            // params must hold at least four entries; fewer throws ArrayIndexOutOfBoundsException,
            // which neither catch block handles.
            String spielbegegnungId = params[0];
            String heimTore = params[1];
            String gastTore = params[2];
            String torschuetzenEintraege = params[3];
            // The finish time is when the request is built, not a time passed in by the caller.
            Date finishDate = new Date();
            String finishDateString = Preferences.DB_DATE_FORMAT.format(finishDate);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);

            nameValuePairs.add(new BasicNameValuePair("userid", userid));
            nameValuePairs.add(new BasicNameValuePair("sessionid", sessionid));
            nameValuePairs.add(new BasicNameValuePair("spielbegegnungid", spielbegegnungId));
            nameValuePairs.add(new BasicNameValuePair("torschuetzenEintraege", torschuetzenEintraege));
            nameValuePairs.add(new BasicNameValuePair("heimTore", heimTore));
            nameValuePairs.add(new BasicNameValuePair("gastTore", gastTore));
            nameValuePairs.add(new BasicNameValuePair("finishDate", finishDateString));
            nameValuePairs.add(new BasicNameValuePair("pw", pw));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            Log.d(tag, "begin send result: spielbegegnungid: " + spielbegegnungId);

            // Blocks on the background thread until the response arrives; the body is then read
            // fully into a string.
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            result = this.getASCIIContentFromEntity(response);

            Log.d(tag, "end connection with result: " + result);

        } catch (ClientProtocolException e) {
            Log.e(tag, "ServerConnector: ClientProtocolException: " + e.getMessage(), e);
        } catch (IOException e) {
            Log.e(tag, "ServerConnector: IOException: " + e.getMessage(), e);
            no_internet = true;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if(!no_internet){
            try{
                // A body such as "-30" parses to -30. A JSON body, and also a null result, makes
                // parseInt throw NumberFormatException, which is swallowed, so those cases fall
                // through to the checks below.
                int errorCode = Integer.parseInt(result);
                // A non-negative integer body such as "5" passes this check and goes on to JSON
                // parsing.
                if(errorCode < 0){
                    //-30 = invalid session id -> log in again
                    if(errorCode == -30){
                        Account account = DataHolder.getAccount(context);

                        String username = account.getUsername();
                        String pw = account.getPassword();

                        // The starter must also implement AutoLoginStarter, or this cast throws
                        // ClassCastException. The stored username and password are passed as the
                        // login arguments.
                        AutoLoginAsyncCommand autoLoginAsyncCommand = new AutoLoginAsyncCommand(context, (AutoLoginStarter) fragment, this);
                        autoLoginAsyncCommand.execute(username, pw);

                        // The toast and dialog dismissal happen at once, without waiting for the
                        // login task.
                        showToast(Preferences.getErrorMessageByCode(errorCode, context));
                        dialog.dismiss();
                        // Returning here skips the shared dismissal at the end, because the dialog
                        // was already dismissed.
                        return;
                    } else {
                        showToast(Preferences.getErrorMessageByCode(errorCode, context));
                        dialog.dismiss();
                        return;
                    }


                }
            } catch (NumberFormatException e){
                //ignore this -> is only necessary for error handling
            }

            // Reached for non-numeric bodies, non-negative numbers and null results.
            if(result == null){
                Log.e(tag, "result==null");
                showToast(Preferences.getErrorMessageByCode(-99, context));
            } else{
                //there is no error
                try{
                    Gson gson = new Gson();
                    // A bare number such as "5" is not a JSON object, so Gson throws and the catch
                    // shows -99. The catch also covers exceptions thrown inside
                    // resultEntrySuccess.
                    SendResultResponse res = gson.fromJson(result, SendResultResponse.class);
                    fragment.resultEntrySuccess(res);
                } catch (Exception e){
                    Log.e(tag, "Exception: " + e.getMessage());
                    showToast(Preferences.getErrorMessageByCode(-99, context));
                }
            }
        } else {
            showToast(context.getResources().getString(R.string.no_internet));
        }
        // One dismissal for every path that did not return early.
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

        // Starting at 1 makes the loop read at least once.
        int n = 1;

        while (n > 0) {
            byte[] b = new byte[4096];
            n = in.read(b);

            if (n > 0)
                out.write(b, 0, n);
        }
        return out.toString();
    }

    private void showToast(String content){
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }
}
