package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import apps.weibros.fifaligaundturnierapp.UserStatisticActivity;

/**
 * A row that opens UserStatisticActivity for its id when clicked.
 */
public class TeamLinearLayout extends LinearLayout implements View.OnClickListener {
    private int teamId = -1;
    private Context context = null;

    public TeamLinearLayout(Context context,int teamid) {
        super(context);
        this.teamId = teamid;
        this.context = context;
        this.setOnClickListener(this);
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    @Override
    public void onClick(View v) {
        Log.d("TeamTextView","UserStatistik CLICKED!");
        Intent i = new Intent(context,UserStatisticActivity.class);
        // The team id is passed under the extra key "userid".
        i.putExtra("userid",teamId);
        context.startActivity(i);
    }
}
