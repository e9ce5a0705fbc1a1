/*
 * Button that carries a league id, which stays -1 until the constructor or setter sets it; it adds
 * no image handling.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.widget.Button;

public class MyLigaImageView extends Button {
    private int ligaId = -1;

    public MyLigaImageView(Context context, int ligaId) {
        super(context);
        this.ligaId = ligaId;
    }

    public int getLigaId() {
        return ligaId;
    }

    public void setLigaId(int ligaId) {
        this.ligaId = ligaId;
    }
}
