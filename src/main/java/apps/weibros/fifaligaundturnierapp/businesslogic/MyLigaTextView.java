/*
 * Side-menu text entry for one league, styled in its constructor. When tapped, it opens
 * LigaActivity with its league id under the "ligaid" extra.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.LigaActivity;
import apps.weibros.fifaligaundturnierapp.R;

public class MyLigaTextView extends TextView implements View.OnClickListener {
    private int ligaId = -1;

    public MyLigaTextView(Context context, int ligaId) {
        super(context);
        this.ligaId = ligaId;
        this.setOnClickListener(this);

        // getDimension already returns pixels for the current screen, so the size is set in pixel
        // units to avoid scaling it a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.side_menu_entry_textsize));
        this.setTextColor(this.getResources().getColor(R.color.side_menu_entry_text));
        this.setBackgroundResource(R.drawable.tv_menu_selector_liganame);
    }

    public int getLigaId() {
        return ligaId;
    }

    public void setLigaId(int ligaId) {
        this.ligaId = ligaId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), LigaActivity.class);
        // The id is read at click time, so a setLigaId call after construction changes which
        // league opens.
        intent.putExtra("ligaid", ligaId);
        getContext().startActivity(intent);
    }

    private void showToast(String text){
        Toast t = Toast.makeText(this.getContext(), text, Toast.LENGTH_LONG);
        t.show();
    }
}
