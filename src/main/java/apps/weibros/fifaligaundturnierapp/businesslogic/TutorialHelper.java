/*
 * Shows a tutorial dialog for an activity unless the user earlier ticked "don't show again" for
 * it. The activity's simple class name is the preference key, the same one TutorialHelpDialog
 * writes. A missing key defaults to false, so the tutorial is shown.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import apps.weibros.fifaligaundturnierapp.MainMenuActivity;

public class TutorialHelper {
	
	public static void showTutorialIfUserWantToSee(Activity activity, int tutorialLayoutId){
		TutorialHelpDialog tipDialog = null;	
		if(userWantToSeeThisTutorial(activity, activity.getClass().getSimpleName())){
			tipDialog = new TutorialHelpDialog(activity, tutorialLayoutId);  		   
			tipDialog.show();
  	  }		
	}
	
	
	private static boolean userWantToSeeThisTutorial(Activity activity,String className) {
		SharedPreferences sharedPref = activity.getSharedPreferences(MainMenuActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		boolean notShowAgainHint1 = sharedPref.getBoolean(className, false);
		return !notShowAgainHint1;
	}

}
