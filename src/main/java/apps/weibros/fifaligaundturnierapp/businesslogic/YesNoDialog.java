/*
 * Confirmation dialog built from a fixed layout with a header, a sub text and yes/no buttons. By
 * default the no button only dismisses. Callers attach the yes action and may replace the no
 * action. The inflated view is kept in a field so these setters can find the buttons after
 * construction.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import apps.weibros.fifaligaundturnierapp.R;

public class YesNoDialog {
	
	private View view = null;
	private AlertDialog alertDialog = null;
	
	public YesNoDialog(Activity context, String dialogHeaderText, String dialogSubText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		LayoutInflater inflater = context.getLayoutInflater();
	    view = inflater.inflate(R.layout.dialog_yes_no_fifa, null);        
			
		builder.setView(view);
		
		alertDialog=builder.create();
		
		TextView headerTV = (TextView) view.findViewById(R.id.dialog_yes_no_header);
		headerTV.setText(dialogHeaderText);
		
		TextView subtextTV = (TextView) view.findViewById(R.id.dialog_yes_no_subtext);
		subtextTV.setText(dialogSubText);
		
		Button nobtn = (Button) view.findViewById(R.id.btn_dialog_no);
		// Default no behaviour. setNoOnClickListener replaces it entirely, so a replacement
		// listener must dismiss the dialog itself.
		nobtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * The yes button has no default listener. Without this call, tapping yes does nothing and the
	 * dialog stays open.
	 */
	public void setYesOnClickListener(View.OnClickListener yesOnClickListener) {
		Button btn = (Button) view.findViewById(R.id.btn_dialog_yes);
		btn.setOnClickListener(yesOnClickListener);
	}
	
	public void setNoOnClickListener(View.OnClickListener noOnClickListener) {
		Button btn = (Button) view.findViewById(R.id.btn_dialog_no);
		btn.setOnClickListener(noOnClickListener);
	}
	
	public void show(){
		alertDialog.show();
	}
	
	public void dismiss(){
		alertDialog.dismiss();
	}

}
