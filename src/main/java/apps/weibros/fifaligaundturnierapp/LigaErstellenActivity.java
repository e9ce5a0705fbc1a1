/*
 * Lets the user create a league from a name and password. A button click checks both fields and
 * runs a CreateLigaAsyncCommand with them. ligaErstellenSuccess stores the data returned for a
 * created league in DataHolder and opens LigaInvitationActivity with the new league id. As an
 * AutoLoginStarter it rebuilds and stores the account and data after a fresh login, then repeats
 * the creation when the login was made for a create command.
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
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.CreateLigaAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.CreateLigaResponse;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class LigaErstellenActivity extends Activity implements AutoLoginStarter {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_liga_erstellen);
	}
	
	public void ligaErstellenButtonClicked(View v) {
		String ligaName = ((TextView) findViewById(R.id.etLigaErstellenLigaName))
				.getText().toString().trim();
		String ligaPw = ((TextView) findViewById(R.id.etLigaErstellenPasswort))
				.getText().toString().trim();
		// Trimmed values are compared, so input made only of whitespace is rejected with the
		// validation toast and no request is sent.
		if ((!ligaName.equals("")) && (!ligaPw.equals(""))) {
			CreateLigaAsyncCommand command = new CreateLigaAsyncCommand(
					LigaErstellenActivity.this);
			command.execute(new String[] { ligaName, ligaPw });
		} else {
			showToast(getResources().getString(R.string.validation_empty_value));
		}
	}

	public void ligaErstellenSuccess(CreateLigaResponse successData) {
		showToast(this.getResources().getString(R.string.create_liga_success));
		int ligaid = successData.getLigaid();
		// Data must be stored before the next screen starts, because LigaInvitationActivity looks
		// the league up in DataHolder by the "ligaid" extra in its onCreate.
		DataHolder.setWholeData(successData.getWholedata(), this);
		Intent intentInvitation = new Intent(this, LigaInvitationActivity.class);
		intentInvitation.putExtra("ligaid", ligaid);
		this.startActivity(intentInvitation);
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void autoLoginSuccess(LoginResponse successResponse,String plainPw,AsyncTask t) {
		User user = successResponse.getWholedata().getUser();
		// Id, name and creation date come from the response's user, the password from the plain
		// value given. The registration id is taken from the account currently in DataHolder so it
		// is kept.
		Account account = new Account(-1, user.getId(),
				user.getUsername(),  plainPw, user.getCreateDate(),
				successResponse.getSessionid(),1,DataHolder.getAccount(this).getRegId());
		// The save-account flag is also kept from the account being replaced.
		account.setSaveAccount(DataHolder.getAccount(this).isSaveAccount());
		DataHolder.setAccount(account,this);
		DataHolder.setWholeData(successResponse.getWholedata(), this);
		// A finished AsyncTask cannot be executed again, so a new create command is built from the
		// fields' current contents.
		if(t instanceof CreateLigaAsyncCommand){
			String ligaName = ((TextView)findViewById(R.id.etLigaErstellenLigaName)).getText().toString().trim();
			String ligaPw = ((TextView)findViewById(R.id.etLigaErstellenPasswort)).getText().toString().trim();
			CreateLigaAsyncCommand command = new CreateLigaAsyncCommand(LigaErstellenActivity.this);
			command.execute(new String[]{ligaName,ligaPw});
		}
	}

}
