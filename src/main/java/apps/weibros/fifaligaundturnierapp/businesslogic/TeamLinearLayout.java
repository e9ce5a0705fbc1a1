/*
 * A clickable LinearLayout tied to a user id. A tap logs a debug message and opens
 * UserStatisticActivity with that id as the extra "userid", started from the context given at
 * construction.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import apps.weibros.fifaligaundturnierapp.UserStatisticActivity;

public class TeamLinearLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Stays -1 unless given; setUserId changes the id sent on the next tap.
     */
    private int userId = -1;
    private Context context = null;

    public TeamLinearLayout(Context context,int userId) {
        super(context);
        this.userId = userId;
        this.context = context;
        this.setOnClickListener(this);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Log.d("TeamTextView","UserStatistik CLICKED!");
        Intent i = new Intent(context,UserStatisticActivity.class);
        i.putExtra("userid",userId);
        context.startActivity(i);
    }
}
