/*
 * A LinearLayout that holds the User given to its constructor, so code that later receives this
 * view, for example in a click handler, can read that user back with getTeilnehmer.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.widget.LinearLayout;

import apps.weibros.fifaligaundturnierapp.entities.User;

public class MyOwnUserLinearLayout extends LinearLayout {
    private User teilnehmer = null;

    public MyOwnUserLinearLayout(Context context, User t) {
        super(context);
        this.teilnehmer = t;
    }

    public User getTeilnehmer() {
        return teilnehmer;
    }
}
