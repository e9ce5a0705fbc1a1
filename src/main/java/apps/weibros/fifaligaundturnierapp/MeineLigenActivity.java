/*
 * Lists the leagues from the cached data as rows. Each row has a button that opens LigaActivity
 * for that league, and an icon that deletes the league if the current user created it or leaves it
 * otherwise. Delete and leave are confirmed in a yes/no dialog and then run as async commands;
 * their success callbacks replace the cached data with the server's answer. The activity observes
 * the cached data, and dataWasRefreshed rebuilds the header, the rows and the side menu. On resume
 * only the header is refreshed.
 */
package apps.weibros.fifaligaundturnierapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.MyLigaButton;
import apps.weibros.fifaligaundturnierapp.businesslogic.MyLigaImageView;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.businesslogic.YesNoDialog;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.DeleteLigaAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.commands.LeaveLigaAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.DeleteLigaResponse;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LeaveLigaResponse;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class MeineLigenActivity extends SideMenuActivity implements AutoLoginStarter, RefreshDataStarter {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The fullscreen and no-title setup must come before setContentView, since window features
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_meine_ligen);
        updateKopfzeile();
        addLigaButtons();

        super.onCreate(savedInstanceState);

        DataHolder.attachWholeDataObserver(this);
    }

    private void addLigaButtons() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.ll_meineligen);
        // Clearing first lets updateView call this repeatedly without duplicating rows.
        parent.removeAllViews();
        boolean userIsCreator;
        if (DataHolder.getWholeData(this).getLigas().size() > 0) {
            for (Liga l : DataHolder.getWholeData(this).getLigas()) {
                // A league counts as the user's own when its creatorId equals the stored account's
                // userId; this decides between the delete icon and the leave icon in
                // addLigaButton.
                userIsCreator = l.getCreatorId() == DataHolder.getAccount(this).getUserId();
                addLigaButton(l.getName(), l.getId(), userIsCreator);
            }
        } else {
            // With no leagues, a text hint takes the place of the rows.
            addHintForUser(getResources().getString(R.string.user_is_in_not_ligas));
        }
    }

    /**
     * Builds one horizontal row and appends it to ll_meineligen. ligaid is final because the click
     * listeners capture it and use it later.
     */
    private void addLigaButton(String ligaName, final int ligaid, boolean userIsCreator) {
        LinearLayout.LayoutParams lp;
        LinearLayout.LayoutParams lp_newline = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(lp_newline);
        // With weightSum 100, and the button at width 0 with weight 100, the button takes all the
        // width left over after the fixed 80 by 70 pixel icon.
        ll.setWeightSum(100);

        MyLigaButton b = new MyLigaButton(this, ligaid);
        b.setText(ligaName);
        b.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_white));
        b.setTextSize(30);
        b.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100);
        // All four margins use the same fifa_button_margin_left dimension.
        lp.setMargins((int) getResources().getDimension(R.dimen.fifa_button_margin_left), (int) getResources().getDimension(R.dimen.fifa_button_margin_left), (int) getResources().getDimension(R.dimen.fifa_button_margin_left), (int) getResources().getDimension(R.dimen.fifa_button_margin_left));
        b.setLayoutParams(lp);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The league id is read back from the clicked MyLigaButton and passed to
                // LigaActivity under the extra key "ligaid".
                MyLigaButton clickedButton = (MyLigaButton) v;
                Intent intent = new Intent(MeineLigenActivity.this, LigaActivity.class);
                intent.putExtra("ligaid", clickedButton.getLigaId());
                startActivity(intent);
            }
        });


        ll.addView(b);

        MyLigaImageView iv = new MyLigaImageView(this, ligaid);
        lp = new LinearLayout.LayoutParams(80, 70);
        iv.setLayoutParams(lp);
        if (userIsCreator) {
            iv.setBackgroundResource(R.drawable.logo_selector_liga_loeschen);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final YesNoDialog dialog = new YesNoDialog(MeineLigenActivity.this, getResources().getString(R.string.yes_no_dialog_delete_liga_header), getResources().getString(R.string.yes_no_dialog_delete_liga_subtext));
                    dialog.setYesOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is sent as a string, and the dialog closes as soon as the
                            // command is started, before the server answers.
                            new DeleteLigaAsyncCommand(MeineLigenActivity.this).execute(String.valueOf(ligaid));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            iv.setBackgroundResource(R.drawable.logo_selector_liga_verlassen);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving is not allowed while the user plays in a running season
                    if (DataHolder.getActualSaisonByLigaId(ligaid, MeineLigenActivity.this) == null || DataHolder.getActualSaisonByLigaId(ligaid, MeineLigenActivity.this).getCompleted() == 1 || !DataHolder.isUserInActualSaison(ligaid, MeineLigenActivity.this)) {
                        // The dialog is offered only when the league has no current season, when
                        // that season is completed (getCompleted() == 1), or when the user is not
                        // part of it. Example: a running season with completed 0 that includes the
                        // user shows the toast instead.
                        final YesNoDialog dialog = new YesNoDialog(MeineLigenActivity.this, getResources().getString(R.string.yes_no_dialog_leave_liga_header), getResources().getString(R.string.yes_no_dialog_leave_liga_subtext));
                        dialog.setYesOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new LeaveLigaAsyncCommand(MeineLigenActivity.this).execute(String.valueOf(ligaid));
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        showToast(getResources().getString(R.string.leave_liga_not_possible));
                    }
                }
            });
        }
        ll.addView(iv);
        ((LinearLayout) findViewById(R.id.ll_meineligen)).addView(ll);
    }

    /**
     * Shown in place of the rows when the user belongs to no league; setTextSize(30) is in scaled
     * pixels.
     */
    private void addHintForUser(String hintText) {
        TextView tv = new TextView(this);
        tv.setText(hintText);
        tv.setTextColor(getResources().getColor(R.color.fifa_button_text_color));
        tv.setTextSize(30);
        tv.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);

        LinearLayout parent = (LinearLayout) findViewById(R.id.ll_meineligen);
        parent.addView(tv);
    }


    /**
     * After a delete succeeds, shows a toast, detaches the observers tied to the removed league by
     * its id, and then lets the server's full data replace the cache.
     */
    public void deleteLigaSuccess(DeleteLigaResponse response) {
        showToast(getResources().getString(R.string.delete_liga_success));
        DataHolder.dettachLigaWholeDataObservers(response.getLigaid());
        DataHolder.setWholeData(response.getWholedata(), this);
    }

    /**
     * Same steps as deleteLigaSuccess, for a league the user has left.
     */
    public void leaveLigaSuccess(LeaveLigaResponse response) {
        showToast(getResources().getString(R.string.leave_liga_success));
        DataHolder.dettachLigaWholeDataObservers(response.getLigaid());
        DataHolder.setWholeData(response.getWholedata(), this);
    }


    /**
     * Updates the header only when the cached user and its statistic both exist; the values reach
     * the header as siege, unentschieden, niederlagen.
     */
    private void updateKopfzeile() {
        int siege, unentschieden, niederlagen;
        User user;
        user = DataHolder.getWholeData(this).getUser();
        if (user != null && user.getUserStatistic() != null) {
            siege = user.getUserStatistic().getSiege();
            niederlagen = user.getUserStatistic().getNiederlagen();
            unentschieden = user.getUserStatistic().getUnentschieden();
            ((KopfzeileComponent) findViewById(R.id.kopfzeile)).setKopfzeilenValues(siege, unentschieden, niederlagen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the header is refreshed here; the league rows are rebuilt only through updateView.
        updateKopfzeile();

    }


    @Override
    public void onRestart() {
        super.onRestart();
        updateKopfzeile();
    }

    // Callback Methoden

    @Override
    public void dataWasRefreshed() {
        // Called when the observed data changes, and also directly after an auto-login; it
        // triggers a full redraw.
        updateView();
    }


    // Local Methoden

    public void updateView() {
        // Refreshes the header, rebuilds every league row from the current cache, and then updates
        // the side menu.
        updateKopfzeile();
        addLigaButtons();
        updateSideMenue();
    }


    @Override
    public void autoLoginSuccess(LoginResponse response, String psw, AsyncTask task) {
        User user = response.getWholedata().getUser();
        // Builds the new account with id -1 and loggedIn 1 from the response's user and session,
        // and carries over the previous account's regId and save flag before storing it.
        Account account = new Account(-1, user.getId(), user.getUsername(), psw, user.getCreateDate(), response.getSessionid(), 1,DataHolder.getAccount(this).getRegId());
        account.setSaveAccount(DataHolder.getAccount(this).isSaveAccount());
        DataHolder.setAccount(account,this);
        DataHolder.setWholeData(response.getWholedata(), this);
        dataWasRefreshed();
    }

    private void showToast(String text) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
    }


}
