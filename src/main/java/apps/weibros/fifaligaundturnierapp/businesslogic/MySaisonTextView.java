/*
 * A clickable side-menu text entry for a season that opens AktuelleSaisonActivity when tapped. The
 * constructor styles the entry and registers the view as its own click listener. On a click, the
 * flag actualSaison decides whether the activity receives the league id or the season id, and only
 * that one extra is sent.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import apps.weibros.fifaligaundturnierapp.AktuelleSaisonActivity;
import apps.weibros.fifaligaundturnierapp.R;

/**
 * Dieses TextView Subclass ist dafür verantwortlich, dass
 * eine Saison im Sidemenue als auch im Saisonfenster gestartet
 * werden kann.
 */
public class MySaisonTextView extends TextView implements View.OnClickListener {
    /**
     * These values are read at click time, so a setter called after construction changes what the
     * next tap sends.
     */
    private int saisonId = -1;
    private int ligaId = -1;
    /**
     * When true, the entry stands for the league's current season and is opened by league id.
     */
    private boolean actualSaison = false;

    public MySaisonTextView(Context context, int id, int ligaId, boolean actualSaison) {
        super(context);
        saisonId = id;
        this.ligaId = ligaId;
        this.actualSaison = actualSaison;
        this.setOnClickListener(this);
        // getDimension already returns pixels, so the size is given in pixel units to keep it from
        // being scaled a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.side_menu_entry_textsize));
        this.setTextColor(getResources().getColor(R.color.side_menu_entry_text));
        setBackgroundResource(R.drawable.tv_menu_selector);
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(getContext(), AktuelleSaisonActivity.class);
        if(actualSaison) {
            i.putExtra("ligaid", ligaId);
        }else {
            i.putExtra("saisonid", saisonId);
        }
        getContext().startActivity(i);
    }

    public int getSaisonId() {
        return saisonId;
    }

    public void setSaisonId(int saisonId) {
        this.saisonId = saisonId;
    }

    public int getLigaId() {
        return ligaId;
    }

    public void setLigaId(int ligaId) {
        this.ligaId = ligaId;
    }

    public boolean isActualSaison() {
        return actualSaison;
    }

    public void setActualSaison(boolean actualSaison) {
        this.actualSaison = actualSaison;
    }
}
