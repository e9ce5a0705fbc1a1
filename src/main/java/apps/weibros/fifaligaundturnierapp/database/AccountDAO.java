/*
 * Maps rows of the local SQLite account table to Account objects and back. Call open() before any
 * query, since database stays null until then, and close() afterwards. getAllAccounts feeds the
 * other reads: getLoggedInAccount picks the row with loggedIn 1, and createOrUpdateAccount inserts
 * or updates by userId, then sets loggedIn 0 on every row with another userId.
 */
package apps.weibros.fifaligaundturnierapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import apps.weibros.fifaligaundturnierapp.entities.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountDAO {
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	/**
	 * cursorToAccount looks columns up by name, so this order only sets the query projection.
	 */
	private String[] accountColumns = { "id",
			"userId", "username",
			"password", "createDate",
			"sessionId", "loggedIn",
			"regId" };



	public AccountDAO(Context context) {			
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	
	/**
	 * Returns the first row in query order with loggedIn 1, or null if none has it.
	 */
	public Account getLoggedInAccount() {
		List<Account> allAccounts = getAllAccounts();
		for (Account account : allAccounts) {
			// only return the one who is logged in
			if (account.getLoggedIn() == 1) {
				return account;
			}
		}
		return null;
	}
	
	public List<Account> getAllAccounts() {
		List<Account> accounts = new ArrayList<Account>();

		Cursor cursor = database.query("account",
				accountColumns, null, null, null, null, null);

		// On an empty table isAfterLast is already true, so the loop is skipped and an empty list
		// is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Account account = cursorToAccount(cursor);
			accounts.add(account);
			cursor.moveToNext();
		}
		
		// make sure to close the cursor
		cursor.close();

		return accounts;
	}

	private Account cursorToAccount(Cursor cursor) {
		// values from database
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		int userId = cursor.getInt(cursor.getColumnIndex("userId"));
		String username = cursor.getString(cursor.getColumnIndex("username"));
		String password = cursor.getString(cursor.getColumnIndex("password"));
		String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
		int sessionId = cursor.getInt(cursor.getColumnIndex("sessionId"));
		int loggedIn = cursor.getInt(cursor.getColumnIndex("loggedIn"));
		String regId = cursor.getString(cursor.getColumnIndex("regId"));
		
		// create new account object from our object model
		Account account = new Account(id, userId, username,	password, createDate, sessionId, loggedIn, regId);

		return account;
	}

	/**
	 * Existence is decided by userId alone; whichever branch runs, rows with other userIds end
	 * with loggedIn 0.
	 */
	public void createOrUpdateAccount(Account account) {
		if (!accountExists(account)) {
			createAccount(account);
		} else {
			updateAccount(account);
		}
		
		//Sets loggedIn = 0 of other accounts in database
		logoutOtherAccounts(account.getUserId());
	}
	
	/**
     * Set loggedIn column to false of accounts (beside the passed user id) so other accounts get logged out in our local	database
     * @param notUserId user id of the account that stays logged in
     */
    private void logoutOtherAccounts(int notUserId) {
        ContentValues values = new ContentValues();
		values.put("loggedIn", 0);
		
		// E.g. notUserId 7 updates every row except the one whose userId is 7.
		database.update("account", values, "NOT " + "userId" + "=" + notUserId, null);
    }

    private void createAccount(Account account) {		
		ContentValues values = new ContentValues();		
		
		values.put("userId", account.getUserId());
		values.put("username", account.getUsername());
		values.put("password", account.getPassword());
		values.put("createDate", account.getCreateDate());
		values.put("sessionId", account.getSessionId());
		values.put("loggedIn", account.getLoggedIn());
		values.put("regId", account.getRegId());
		
		database.insert("account", null, values);
    }
    
    private void updateAccount(Account account) {
		ContentValues values = new ContentValues();		
				
		// userId is left out because the where clause below selects the row by it.
		values.put("username", account.getUsername());
		values.put("password", account.getPassword());
		values.put("createDate", account.getCreateDate());
		values.put("sessionId", account.getSessionId());
		values.put("loggedIn", account.getLoggedIn());
        
        // get regId for current users
        for (Account a : getAllAccounts()) {
            // Matches by username, not userId: the first match's stored regId overwrites the
            // passed account's own, unless the stored value is null.
            if (a.getUsername().equals(account.getUsername())) {
                if (a.getRegId() != null) {
                    account.setRegId(a.getRegId());
                }
                break;
            }
        }


        values.put("regId", account.getRegId());
		
		// If no row has this userId, nothing changes.
		database.update("account", values, "userId" + "=" + account.getUserId(), null);
    }
    
    /**
     * Scans all rows in memory and returns true on the first equal userId.
     */
    private boolean accountExists(Account compareAcc) {
    	List<Account> allAccounts = getAllAccounts();
		for (Account account : allAccounts) {
			if (compareAcc.getUserId() == account.getUserId()) {
                // user already exists
				return true;
			}
		}
		return false;
	}
}
