/*
 * Builds a hint dialog that places a caller-supplied layout inside a shared tutorial frame, with a
 * "don't show again" toggle and an OK button. The toggle only flips a field and swaps the checkbox
 * image. The choice is saved only when OK is pressed. It is stored as a boolean in the preference
 * file named after MainMenuActivity, under the calling activity's simple class name.
 * TutorialHelper reads that same key before it creates the dialog.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.weibros.fifaligaundturnierapp.MainMenuActivity;
import apps.weibros.fifaligaundturnierapp.R;

public class TutorialHelpDialog {
	
	private View view = null;
	private AlertDialog alertDialog = null;
	
	/**
	 * Starts unchecked, so OK without touching the toggle stores false and the hint will appear
	 * again next time.
	 */
	private boolean notShowAgain = false;
	
	public TutorialHelpDialog(final Activity context, int viewId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		LayoutInflater inflater = context.getLayoutInflater();
	    view = inflater.inflate(R.layout.dialog_tutorial_hint, null);
	        
			
		// Inflated without a parent and then added to the frame's content container, so any layout
		// id can be shown inside the common frame.
		View contentView = inflater.inflate(viewId, null);
		
		LinearLayout contentLL = (LinearLayout) view.findViewById(R.id.ll_tutorial_help_content);
		contentLL.addView(contentView);
        
        final ImageView ivFlutlicht = (ImageView) view.findViewById(R.id.chk_tutorial);
        
        LinearLayout chkLL = (LinearLayout) view.findViewById(R.id.ll_tutorial_chk);
        chkLL.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				// Tests the old value: when the flag was set, the image switches to off, and
  				// otherwise to on, before the flag is inverted.
  				if(notShowAgain) {
  					ivFlutlicht.setBackgroundResource(R.drawable.preferences_off);
  				}
  				else {
  					ivFlutlicht.setBackgroundResource(R.drawable.preferences_on_2);
  				}
  				notShowAgain = !notShowAgain;
  			}
  		});
				
		builder.setView(view);
		
		alertDialog=builder.create();
		

		Button okbtn = (Button) view.findViewById(R.id.btn_tutorial_dialog_ok);
		okbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				SharedPreferences sharedPref = context.getSharedPreferences(MainMenuActivity.class.getSimpleName(), Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = sharedPref.edit();
				// The key is the runtime class of the activity passed in. Only this button writes
				// it, so closing the dialog any other way leaves the stored value unchanged.
				editor.putBoolean(context.getClass().getSimpleName(), notShowAgain);
				editor.commit();
			}
		});
	}
	
	public void show(){
		alertDialog.show();
	}
	
	public void dismiss(){
		alertDialog.dismiss();
	}

}
