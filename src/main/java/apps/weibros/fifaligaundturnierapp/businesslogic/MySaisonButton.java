package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.widget.Button;

/**
 * Erben von Button damit die Saison ID in diesem gespeichert ist
 */
public class MySaisonButton extends Button {
    /**
     * Stays -1 until a season id is given.
     */
    private int saisonId = -1;

   public MySaisonButton(Context context, int id) {
        super(context);
        this.saisonId = id;
    }

    public int getSaisonId() {
        return saisonId;
    }

    public void setSaisonId(int saisonId) {
        this.saisonId = saisonId;
    }
}
