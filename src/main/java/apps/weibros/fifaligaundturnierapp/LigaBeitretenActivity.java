/*
 * Lets the user join an existing league by name and password. A button click checks both fields
 * and runs a JoinLigaAsyncCommand with them. ligaBeitretenSuccess takes a successful join
 * response, stores the returned data in DataHolder and opens LigaActivity for the new league id.
 * As an AutoLoginStarter it also accepts a fresh login: it rebuilds and stores the account and
 * data, then repeats the join if the login was made for a join command.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.MD5Coder;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.JoinLigaAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.JoinLigaResponse;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class LigaBeitretenActivity extends Activity implements AutoLoginStarter {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_liga_beitreten);
	}
	
	public void ligaBeitretenButtonClicked(View v){
		String ligaName = ((TextView)findViewById(R.id.etLigaBeitretenLigaName)).getText().toString().trim();
		String ligaPw = ((TextView)findViewById(R.id.etLigaBeitretenPasswort)).getText().toString().trim();
		// Both values are trimmed first, so a field holding only spaces counts as empty and shows
		// the validation toast instead of sending a request.
		if(!ligaName.equals("")&&(!ligaPw.equals(""))){
			JoinLigaAsyncCommand command = new JoinLigaAsyncCommand(LigaBeitretenActivity.this);
			command.execute(new String[]{ligaName,ligaPw});
		}
		else{
			showToast(getResources().getString(R.string.validation_empty_value));
		}
	}
	
	public void ligaBeitretenSuccess(JoinLigaResponse response){
		showToast(getResources().getString(R.string.join_liga_success));
		int ligaId = response.getLigaid();
		// The returned data is stored before LigaActivity starts, and the league id goes to it in
		// the "ligaid" extra.
		DataHolder.setWholeData(response.getWholedata(), this);
		Intent intentLiga = new Intent(this, LigaActivity.class);
		intentLiga.putExtra("ligaid", ligaId);
		this.startActivity(intentLiga);
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void autoLoginSuccess(LoginResponse successResponse,
			String plainPw,AsyncTask t) {
		User user = successResponse.getWholedata().getUser();
		// User id, name and creation date come from the login response and the password from the
		// plain value passed in. The registration id is read from the account already stored, so
		// it carries over to the new one.
		Account account = new Account(-1, user.getId(),
				user.getUsername(), plainPw, user.getCreateDate(),
				successResponse.getSessionid(),1,DataHolder.getAccount(this).getRegId());
		// The save-account flag is copied over from the stored account in the same way.
		account.setSaveAccount(DataHolder.getAccount(this).isSaveAccount());
		DataHolder.setAccount(account,this);
		DataHolder.setWholeData(successResponse.getWholedata(), this);
		// An AsyncTask instance runs only once, so the join is repeated with a new command built
		// from what the two fields hold now.
		if(t instanceof JoinLigaAsyncCommand){
			String ligaName = ((TextView)findViewById(R.id.etLigaBeitretenLigaName)).getText().toString().trim();
			String ligaPw = ((TextView)findViewById(R.id.etLigaBeitretenPasswort)).getText().toString().trim();
			JoinLigaAsyncCommand command = new JoinLigaAsyncCommand(LigaBeitretenActivity.this);
			command.execute(new String[]{ligaName,ligaPw});
		}
	}
}
