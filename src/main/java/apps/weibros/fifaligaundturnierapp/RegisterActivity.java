/*
 * Registration screen. registerButtonClicked reads the username and password, rejects them if
 * either is empty after trimming, hashes the password with MD5Coder and runs RegisterAsyncCommand
 * with the username and the hash. registerSuccess takes the server response and that hash, stores
 * a new Account and the returned whole data in DataHolder, and opens the main menu. The
 * save-password switch sets savePassword, which is copied into the stored account.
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
import apps.weibros.fifaligaundturnierapp.comunication.commands.RegisterAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.RegisterResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class RegisterActivity extends Activity{
	
	/**
	 * Starts true; savePasswordClicked flips it, and registerSuccess copies it into the account.
	 */
	private boolean savePassword = true; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_register);
	}
	
	public void registerButtonClicked(View v){
		TextView tvUsername = (TextView)findViewById(R.id.etRegisterUsername);
		String username = tvUsername.getText().toString().trim();
		
		TextView tvPassword = (TextView)findViewById(R.id.etRegisterPassword);
		String password = tvPassword.getText().toString().trim();
		// Both fields were trimmed, so input made only of spaces counts as empty.
		if(username.equals("") || password.equals("")){
			showToast(getResources().getString(R.string.validation_empty_value));
		}else{
			// Passwort hashen bevor es verschickt wird
			String passwordHash = MD5Coder.getMD5HashOfString(password);
			
			//Execute register async command
			RegisterAsyncCommand raCommand = new RegisterAsyncCommand(this);
			// Only the hash goes to the command; the plain password is not passed on.
			raCommand.execute(username, passwordHash);
		}
	}
	
	public void registerSuccess(RegisterResponse response, String passwordHash){
		showToast(getResources().getString(R.string.register_success));
		
		User user = response.getWholedata().getUser();
		// The values -1 and 1 are passed as they stand. The last argument is null here, while
		// SaisonsActivity passes the stored account's getRegId() in this position.
		Account account = new Account(-1,
				user.getId(),
				user.getUsername(),
				passwordHash,
				user.getCreateDate(),
				response.getSessionid(),
				1,
				null);
		account.setSaveAccount(savePassword);
		
		// User in DB speichern
		DataHolder.setAccount(account, this);
		
		// Wholedata im DataHolder setzten
		DataHolder.setWholeData(response.getWholedata(), this);
		
		//MainMenuActivity starten
		Intent mainIntent = new Intent(this, MainMenuActivity.class);
		// The main menu is started without finishing this screen.
		startActivity(mainIntent);
	}
	
	private void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Back always starts StartActivity explicitly and then finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		//StartActivity starten
		Intent mainIntent = new Intent(this, StartActivity.class);
		startActivity(mainIntent);
		finish();
	}
	
	public void savePasswordClicked(View v){
		// Flips the flag and swaps the image to match it.
		savePassword = !savePassword;
		
		if(savePassword){
			((ImageView)findViewById(R.id.iv_save_password)).setImageResource(R.drawable.preferences_on_2);
		}else{
			((ImageView)findViewById(R.id.iv_save_password)).setImageResource(R.drawable.preferences_off);
		}
	}
	
}
