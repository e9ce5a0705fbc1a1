/*
 * Entry screen. If a stored account reports getLoggedIn() == 1, the main menu opens at once, and
 * on every creation all whole-data observers are detached from DataHolder. The register button
 * opens RegisterActivity. The login button opens LoginExistingAccountActivity if any accounts are
 * stored and LoginActivity otherwise. Back asks for confirmation before closing the app's
 * activities.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.YesNoDialog;
import apps.weibros.fifaligaundturnierapp.database.AccountDAO;
import apps.weibros.fifaligaundturnierapp.entities.Account;

import java.util.List;

public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);
		
		// Wenn man bereits angemeldet ist
		// MainMenuActivity starten
		Account account = DataHolder.getAccount(this);
		// A null account, or any other logged-in value, keeps the user on this screen.
		if(account != null && account.getLoggedIn() == 1){
			Intent mainMenueIntent = new Intent(this, MainMenuActivity.class);
			startActivity(mainMenueIntent);
		}
		
		//Alle WholeData Observer löschen
		DataHolder.dettachAllWholeDataObservers();
	}
	
	public void register(View v){
		Intent registerIntent = new Intent(this, RegisterActivity.class);
		startActivity(registerIntent);
	}
	
	public void login(View v){
		// Accounts aus DB lesen
		AccountDAO accDAO = new AccountDAO(getBaseContext());
		// The DAO is opened only for this read and closed straight after it.
		accDAO.open();
		List<Account> accounts = accDAO.getAllAccounts();
		accDAO.close();
		
		// A null or empty account list goes to the plain login screen.
		if(accounts != null && accounts.size() > 0){
			// Intent LoginExistingAccountActvity
			Intent loginExistingAccountIntent = new Intent(this, LoginExistingAccountActivity.class);
			startActivity(loginExistingAccountIntent);
		}else{
			// Intent LoginActvity
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		}
	}
	
	@Override
	public void onBackPressed() {
		YesNoDialog dialog = new YesNoDialog(this, 
				getResources().getString(R.string.yes_no_dialog_quit_app_header), 
				getResources().getString(R.string.yes_no_dialog_quit_app_subtext));
		dialog.setYesOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finishAffinity finishes this activity and every activity below it in the current
				// task with the same affinity.
				finishAffinity();
			}
		});
		dialog.show();
	}
}
