/*
 * Signs a user in with a username and password. loginButtonClicked rejects empty input, hashes the
 * password with MD5Coder and runs LoginAsyncCommand, passing this activity as the LoginStarter
 * callback. On success loginSuccess builds an Account from the returned user, session id and hash,
 * stores it and the returned data in DataHolder, opens MainMenuActivity and finishes. The
 * savePassword toggle decides whether that Account is marked for saving.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.MD5Coder;
import apps.weibros.fifaligaundturnierapp.comunication.LoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.LoginAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class LoginActivity extends Activity  implements LoginStarter{

	/**
	 * Starts true; savePasswordClicked flips it, and loginSuccess copies it into the Account.
	 */
	private boolean savePassword = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_login);
		
	}

	public void loginButtonClicked(View v){
		
		// Both inputs are trimmed, so whitespace-only entries count as empty and are rejected
		// below.
		String username = ((TextView)findViewById(R.id.etLoginUsername)).getText().toString().trim();
		String password = ((TextView)findViewById(R.id.etLoginPassword)).getText().toString().trim();

		if(username.equals("") || password.equals("")){
			showToast(getResources().getString(R.string.validation_empty_value));
			return;
		}
		
		// Only the hash is passed to the command; it comes back in loginSuccess to be stored in
		// the Account.
		String passwordHash =  MD5Coder.getMD5HashOfString(password);
		
		new LoginAsyncCommand(this, this).execute(new String[]{username, passwordHash});
		
	}
	
	@Override
	public void loginSuccess(LoginResponse response, String passwordHash) {
		
		showToast(getResources().getString(R.string.login_success));
		
		User user = response.getWholedata().getUser();
		// The Account combines server-side user data with the local password hash and the session
		// id from the response.
		Account account = new Account(-1, user.getId(), user.getUsername(), passwordHash, user.getCreateDate(), response.getSessionid(), 1, null);
		account.setSaveAccount(savePassword);
		
		//----- MAKE LOGIN TO MainMenuActivity -----//
		DataHolder.setAccount(account, this);	
		DataHolder.setWholeData(response.getWholedata(), LoginActivity.this);
		Intent intent = new Intent(LoginActivity.this, 	MainMenuActivity.class);
		startActivity(intent);
		// finish() removes the login screen, so going back from the main menu does not return
		// here.
		finish() ;
	}
	
	//********** Toast **********//
	private void showToast(String text) {
		Toast.makeText(LoginActivity.this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Back always leads to StartActivity and closes this screen rather than popping the back
	 * stack.
	 */
	@Override
	public void onBackPressed() {
    	Intent intent = new Intent(LoginActivity.this, StartActivity.class);
    	startActivity(intent);
    	finish();
	}

	/**
	 * Each click flips the flag and swaps the icon so that it shows the new state.
	 */
	public void savePasswordClicked(View view){
		savePassword = !savePassword;
		if(savePassword){
			((ImageView)findViewById(R.id.iv_save_password)).setImageResource(R.drawable.preferences_on_2);
		} else{
			((ImageView)findViewById(R.id.iv_save_password)).setImageResource(R.drawable.preferences_off);
		}
	}
	
}
