/*
 * Text view for one team that registers itself as its own click listener, so no caller has to wire
 * up clicks; a click can open the user statistics screen for that team.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import apps.weibros.fifaligaundturnierapp.UserStatisticActivity;
import apps.weibros.fifaligaundturnierapp.entities.Team;

public class TeamTextView extends TextView implements View.OnClickListener{

	private Team team = null;
	private Context context = null;
	
	public TeamTextView(Context context, Team team) {
		super(context);
		this.team = team;
		this.context = context;
		
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only single-player teams react; with zero or several participants there is no single
		// user id to pass, so the click is ignored.
		if(team.getTeamTeilnehmer().size() == 1) {
			Intent myIntent = new Intent(context, UserStatisticActivity.class);
			myIntent.putExtra("userid", team.getTeamTeilnehmer().get(0).getId()); 
			context.startActivity(myIntent);
		}
	}

}
