package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.widget.Button;

/**
 * Erben von Button damit die Saison ID in diesem gespeichert ist
 */
public class MySaisonImageView extends Button {
    /**
     * Holds a season id, which is -1 until one is given.
     */
    private int saisonId = -1;

   public MySaisonImageView(Context context, int id) {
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
