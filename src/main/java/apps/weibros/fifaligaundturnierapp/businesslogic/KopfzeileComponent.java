/*
 * Header bar view that inflates its own layout, routes clicks on its icons and labels to actions,
 * and serves as callback for data refresh and auto-login commands. The hosting context must be an
 * Activity for the refresh and share actions, and a SideMenuActivity for the menu toggle, since
 * each casts getContext() without a check. Refresh starts the button's frame animation and hands
 * it to RefreshDataAsyncCommand. Sharing captures the window as a bitmap, writes it as JPEG to the
 * cache directory and offers it through a chooser. Login results are written to DataHolder, which
 * the other screens read.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import apps.weibros.fifaligaundturnierapp.MainMenuActivity;
import apps.weibros.fifaligaundturnierapp.Preferences;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.UserStatisticActivity;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.RefreshDataAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * All three constructors run init, so the view works whether it is created in code or inflated
 * from XML, with or without a style.
 */
public class KopfzeileComponent extends FrameLayout implements View.OnClickListener, RefreshDataStarter, AutoLoginStarter{
    public KopfzeileComponent(Context context) {
        super(context);
        init(context);
    }

    public KopfzeileComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KopfzeileComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // Inflating with a null parent and adding the result as the only child puts the layout's
        // root FrameLayout inside this one; the views found by id below live in that child, and
        // all of them report to onClick.
        FrameLayout inflatedLayout = (FrameLayout) ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.kopfzeile_layout, null);
        this.addView(inflatedLayout);
        ((ImageView)this.findViewById(R.id.iv_kopfzeile_refresh_button)).setOnClickListener(this);
        ((ImageView)this.findViewById(R.id.iv_kopfzeile_menu_button)).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_kopfzeile_statistik)).setOnClickListener(this);
        ((ImageView)this.findViewById(R.id.iv_kopfzeile_share_button)).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.tv_kopfzeile_username)).setOnClickListener(this);
        ((ImageView)this.findViewById(R.id.iv_kopfzeile_home_button)).setOnClickListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View view) {
        // Ids with no case here, such as the username label, are ignored.
        switch (view.getId()){
            case R.id.iv_kopfzeile_refresh_button:
                refreshButtonClicked();
                break;
            case R.id.iv_kopfzeile_menu_button:
                onMenuButtonClicked();
                break;
            case R.id.tv_kopfzeile_statistik:
                onStatisticLabelClicked();
                break;
            case R.id.iv_kopfzeile_share_button:
                // The cast requires the header to sit in an Activity, because the screenshot reads
                // that activity's window.
                Bitmap screenshot = takeScreenShot((Activity)this.getContext());
                shareBitmap(screenshot);
                break;
            case R.id.iv_kopfzeile_home_button:
                onHomeButtonClicked();
                break;
        }
    }

    public void onMenuButtonClicked(){
        // The drawer and the side menu come from the hosting activity, and the same menu view is
        // used for the check and for the toggle, so one click opens a closed menu and the next
        // closes it.
        SideMenuActivity activity = (SideMenuActivity)this.getContext();
        DrawerLayout dlDrawer = activity.getDrawerLayout();
        SideMenue sMenu = activity.getSideMenue();
        if(dlDrawer.isDrawerOpen(sMenu)){
            dlDrawer.closeDrawer(sMenu);
        }else{
            dlDrawer.openDrawer(sMenu);
        }
    }

    public void refreshButtonClicked(){
        ImageView refreshBtn = (ImageView)findViewById(R.id.iv_kopfzeile_refresh_button);
        // The button's background must be an AnimationDrawable or this cast fails; it is started
        // here and passed to the command, which gets this header as its RefreshDataStarter
        // callback.
        AnimationDrawable refreshAnimation = (AnimationDrawable) refreshBtn.getBackground();
        refreshAnimation.start();
        new RefreshDataAsyncCommand(((Activity)this.getContext()), this, refreshAnimation).execute();
    }

    private static Bitmap takeScreenShot(Activity activity)
    {
        View view = activity.getWindow().getDecorView();
        // The drawing cache is switched on and built so that getDrawingCache returns a bitmap of
        // the whole decor view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cachedBitmap = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height taken by the status bar, and the crop
        // starts below it.
        int statusBarHeight = frame.top;

        // With a 1080 by 1920 display and frame.top 63, the crop starts at row 63 and is 1080 by
        // 1857 pixels, so it ends exactly at the display's bottom edge.
        Bitmap croppedBitmap = Bitmap.createBitmap(cachedBitmap, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight()-statusBarHeight);
        // The cache is released only after the cropped bitmap has been made from it.
        view.destroyDrawingCache();
        return croppedBitmap;
    }

    private static void savePic(Bitmap bitmap, String strFileName)
    {
        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        }
        catch (FileNotFoundException e)         { e.printStackTrace();
        }
        catch (IOException e)
        { e.printStackTrace();
        }
    }

    private void shareBitmap(Bitmap bitmap){
        Intent share= new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The MIME type set above matches this JPEG encoding; quality 100 is the highest JPEG
        // setting, and the whole image is held in memory before it is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The picture goes to the app's cache, which needs no storage permission, and is handed on
        // as a content uri through the FileProvider declared in the manifest.
        File file = new File(getContext().getCacheDir(), "temporary_file.jpg");
        // The file name is fixed, so each share overwrites the previous picture; on any I/O error
        // the method returns without opening the chooser.
        try {
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();
        }  catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority is the package name plus ".fileprovider" and must equal the one in the
        // manifest, or getUriForFile throws.
        share.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file));
        // Lets the receiving app read the content uri of the shared picture.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(Intent.createChooser(share, this.getResources().getString(R.string.liga_invitation_share_dialog)));
    }

    public void onStatisticLabelClicked(){
        Intent toUserStatisticActivity = new Intent(this.getContext(), UserStatisticActivity.class);
        // Statistics open for the signed-in account's user, whose id goes under the extra key
        // "userid".
        toUserStatisticActivity.putExtra("userid", DataHolder.getAccount(this.getContext()).getUserId());
        this.getContext().startActivity(toUserStatisticActivity);
    }

    public void onHomeButtonClicked(){
        Intent toMainAct = new Intent(this.getContext(), MainMenuActivity.class);
        this.getContext().startActivity(toMainAct);
    }

    private void showToast(String text){
        Toast t = Toast.makeText(this.getContext(), text, Toast.LENGTH_LONG);
        t.show();
    }

    @Override
    public void dataWasRefreshed() {

    }

    @Override
    public void autoLoginSuccess(LoginResponse response, String pw, AsyncTask source) {
        // The full data set is stored first; the new account below is built from its user, the
        // password passed in and the new session id.
        DataHolder.setWholeData(response.getWholedata(), getContext());

        User user = response.getWholedata().getUser();
        // The old stored account is read here and on the next line, before setAccount replaces it,
        // to carry over its registration id and its save flag; reversing the order would copy them
        // from the new account instead.
        Account account = new Account(-1, user.getId(), user.getUsername(), pw, user.getCreateDate(), response.getSessionid(), 1, DataHolder.getAccount(getContext()).getRegId());
        account.setSaveAccount(DataHolder.getAccount(getContext()).isSaveAccount());

        DataHolder.setAccount(account, getContext());
        // Finishes by calling this view's own refresh callback.
        this.dataWasRefreshed();
    }

    public void setKopfzeilenValues(int wins, int unentschieden, int niederlagen){
        // The username shown comes from DataHolder's whole data, not from the arguments.
        User accountUser = DataHolder.getWholeData(this.getContext()).getUser();
        ((TextView)this.findViewById(R.id.tv_kopfzeile_username)).setText(accountUser.getUsername());

        // The counts are shown as wins, draws, losses, then a legend of the three resource letters
        // in brackets; with separator S, 5 wins, 2 draws and 3 losses give "5S2S3 (" followed by
        // the win, draw and loss letters joined by S and a closing ")".
        String winChar = this.getResources().getString(R.string.kopfzeile_win_char);
        String drawChar = this.getResources().getString(R.string.kopfzeile_draw_char);
        String loseChar = this.getResources().getString(R.string.kopfzeile_lose_char);
        ((TextView)this.findViewById(R.id.tv_kopfzeile_statistik)).setText(wins + Preferences.WINLOSEDRAW_SEPARATOR + unentschieden + Preferences.WINLOSEDRAW_SEPARATOR + niederlagen + " (" + winChar + Preferences.WINLOSEDRAW_SEPARATOR + drawChar + Preferences.WINLOSEDRAW_SEPARATOR + loseChar + ")");
    }
}
