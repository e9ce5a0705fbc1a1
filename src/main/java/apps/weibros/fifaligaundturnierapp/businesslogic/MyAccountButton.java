/*
 * Button labelled with a saved username that logs that account in when tapped. The click runs
 * LoginAsyncCommand with the stored username and password, with this button as the LoginStarter
 * callback. On success the button stores a new Account and the returned data in DataHolder, then
 * opens the main menu.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.MainMenuActivity;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.comunication.LoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.LoginAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class MyAccountButton extends Button implements View.OnClickListener, LoginStarter{
    private String username = null;
    /**
     * The password is kept in memory and passed as given to the login command.
     */
    private String pw = null;

    public MyAccountButton(Context context, String username, String pw) {
        super(context);
        this.username = username;
        this.pw = pw;
        init();
    }

    private void init(){
        this.setText(username);
        this.setTextColor(getResources().getColor(R.color.fifa_button_text_color));
        // A plain float size is in scaled pixels, the default unit of setTextSize(float).
        this.setTextSize(30f);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // All four margins reuse the left-margin dimension.
        params.setMargins((int)getResources().getDimension(R.dimen.fifa_button_margin_left), (int)getResources().getDimension(R.dimen.fifa_button_margin_left), (int)getResources().getDimension(R.dimen.fifa_button_margin_left), (int)getResources().getDimension(R.dimen.fifa_button_margin_left));
        this.setLayoutParams(params);
        this.setOnClickListener(this);
    }

    public String getUsername() {
        return username;
    }

    /**
     * This changes the name sent on the next click, but not the text that init already put on the
     * button.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    @Override
    public void onClick(View view) {
        // The username and password are passed to the command as its two parameters, in that
        // order.
        new LoginAsyncCommand((Activity)getContext(), this).execute(username, pw);
    }

    @Override
    public void loginSuccess(LoginResponse lRes, String loginRequestPW) {
        showToast(getResources().getString(R.string.login_success));

        //first set the accountObject to the DataHolder
        User eigentuemer = lRes.getWholedata().getUser();
        // The account carries the password the login command reports back, the returned session id
        // and user data, id -1 and no registration id.
        Account newAccount = new Account(-1, eigentuemer.getId(), eigentuemer.getUsername(), loginRequestPW, eigentuemer.getCreateDate(), lRes.getSessionid(), 1, null);
        // The account is stored before the whole data, and the main menu starts only after both
        // are in DataHolder.
        DataHolder.setAccount(newAccount, this.getContext());
        DataHolder.setWholeData(lRes.getWholedata(), getContext());

        Intent i = new Intent(this.getContext(), MainMenuActivity.class);
        this.getContext().startActivity(i);
    }

    private void showToast(String text){
        Toast t = Toast.makeText(this.getContext(), text, Toast.LENGTH_LONG);
        t.show();
    }
}
