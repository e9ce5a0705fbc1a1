/*
 * An ImageView that stores a match id together with the two views showing that match's home and
 * guest goals. Code that handles the button can then read both scores as ints without looking the
 * views up again.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Erbe von ImageView um die Resultate für
 * einen bestimmten Spielbegegnung zu speichern
 */
public class MyResultImageButton extends ImageView {
    /**
     * Stays -1 unless a match id is passed in or set later.
     */
    private int spielbegegnungId = -1;
    private View gastTore = null;
    private View heimTore = null;
    private Context context = null;

   /**
    * The home view comes before the guest view in the parameter list, so swapping the arguments
    * swaps the scores the two getters return.
    */
   public MyResultImageButton(Context context, int spielb, View heim, View gast) {
        super(context);
        this.spielbegegnungId = spielb;
        this.gastTore = gast;
        this.heimTore = heim;
    }

    public int getSpielbegegnungId() {
        return spielbegegnungId;
    }

    public void setSpielbegegnungId(int spielbegegnungId) {
        this.spielbegegnungId = spielbegegnungId;
    }

    /**
     * Reads the guest goals. A NumberPicker gives its current value directly. Any other view must
     * be a TextView whose text parses as a whole number: "2" returns 2, while "", " 2" or "2:1"
     * end in an IllegalStateException.
     */
    public int getGastTore() {
       if(gastTore instanceof NumberPicker) {
           return ((NumberPicker) gastTore).getValue();
       }
       if(gastTore instanceof EditText) {
           try {
               return Integer.parseInt(((EditText) gastTore).getText().toString());
           }catch(NumberFormatException ex) {
               throw new IllegalStateException("Guest result was not an integer");
           }
       }else {
           // EditText is itself a TextView, so this branch parses the same way. A view that is not
           // a TextView fails at this cast with a ClassCastException.
           try {
               return Integer.parseInt(((TextView) gastTore).getText().toString());
           }catch(NumberFormatException ex) {
               throw new IllegalStateException("Guest result was not an integer");
           }
       }
    }

    /**
     * Same rules as getGastTore, applied to the home view and with its own error message.
     */
    public int getHeimTore()
    {
        if(heimTore instanceof NumberPicker)
            return ((NumberPicker) heimTore).getValue();

        if(heimTore instanceof EditText) {
            try {
                return Integer.parseInt(((EditText) heimTore).getText().toString());
            }catch(NumberFormatException ex1) {
                throw new IllegalStateException("Home result was not an integer");
            }
        }

        else {
            try {
                return Integer.parseInt(((TextView) heimTore).getText().toString());
            }catch(NumberFormatException ex) {
                throw new IllegalStateException("Home result was not an integer");
            }
        }
    }
}
