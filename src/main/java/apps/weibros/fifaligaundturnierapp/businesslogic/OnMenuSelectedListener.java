/*
 * Shows a long toast for clicks on the logout and my-leagues menu entries, using the Context given
 * at construction.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.R;

public class OnMenuSelectedListener implements View.OnClickListener {

    private Context mContext;

    public OnMenuSelectedListener(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id only, so clicks on views with any other id do nothing.
        switch (view.getId()) {
            case R.id.ll_left_menu_logout:
                showToast("Logout clicked!");
                break;
            case R.id.ll_left_menu_meine_ligen:
                showToast("MeineLigen clicked!");
                break;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

}
