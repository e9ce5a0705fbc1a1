/*
 * Offers a login button for each account saved in the local database, read once through AccountDAO
 * in onCreate. When nothing is saved, it opens LoginActivity straight away; startOtherLogin does
 * the same on demand. This activity is not finished, so it stays below LoginActivity on the back
 * stack.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import apps.weibros.fifaligaundturnierapp.businesslogic.MyAccountButton;
import apps.weibros.fifaligaundturnierapp.database.AccountDAO;
import apps.weibros.fifaligaundturnierapp.entities.Account;

import java.util.List;

public class LoginExistingAccountActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_login_existing_account);
		
		
		AccountDAO dao = new AccountDAO(getBaseContext());
		// The DAO is opened only for this single read and closed right after it.
		dao.open();
        List<Account> accountList = dao.getAllAccounts();
        dao.close();
        
        // A null list and an empty list are both treated as no saved accounts.
        if(accountList != null && accountList.size() > 0){
        	addAccountButtons(accountList);
        } else{
        	//Als Default zur LoginActivity, wenn kein Account gespeichert
        	startOtherLogin(null);
        }
        
	}
	
	/**
	 * Called from onCreate with a null View, so the parameter must not be used.
	 */
	public void startOtherLogin(View v){
		Intent intent = new Intent(LoginExistingAccountActivity.this, LoginActivity.class);
    	startActivity(intent);
	}
	
	private void addAccountButtons(List<Account> accountList){
		
		for(Account account : accountList){
			addAccountButton(account.getUsername(), account.getPassword());
		}
		
	}
	
	private void addAccountButton(String username, String password){
		// Each button gets the stored username and the stored password value of one account.
		MyAccountButton login_button = new MyAccountButton(this, username, password);
		((LinearLayout)findViewById(R.id.ll_existing_accounts)).addView(login_button);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

}
