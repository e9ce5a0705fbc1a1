/*
 * Sizes buttons in pixels from the shared width and height, which callers must set before any of
 * these methods runs. Each method builds LinearLayout params from its own share of that area, with
 * its own margins.
 */
package apps.weibros.fifaligaundturnierapp;

import android.widget.Button;
import android.widget.LinearLayout;

public class Buttons {
    public static int width;
    public static int height;

    /**
     * Example: width 400 and height 300 give 396 by 131, since 37 px are removed before halving
     * and integer division drops the remainder.
     */
    public static void buttonHalbHorizontalOben(Button button){
        int buttonbreite =  width - 4;
        int buttonhoehe =  (height - 37) / 2;

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(buttonbreite, buttonhoehe);
        params.setMargins(2, 0, 2, 1);
        button.setLayoutParams(params);
    }

    /**
     * Same width as the upper half, but 39 px are removed before halving and the bottom margin is
     * 2 px; width 400 and height 300 give 396 by 130.
     */
    public static void buttonHalbHorizontalUnten(Button button){
        int buttonbreite =  width - 4;
        int buttonhoehe =  (height - 39) / 2;

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(buttonbreite, buttonhoehe);
        params.setMargins(2, 1, 2, 2);
        button.setLayoutParams(params);
}

    public static void buttonHalbVertical(Button button){
        int buttonbreite =  (width / 2) - 3;
        int buttonhoehe =  height - 3;

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(buttonbreite, buttonhoehe);
        params.setMargins(0, 0, 0, 0);
        button.setLayoutParams(params);
    }

    public static void buttonViertel(Button button){
        int buttonbreite =  (width / 2) - 2;
        int buttonhoehe =  (height - 38) / 2;

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(buttonbreite, buttonhoehe);
        params.setMargins(1, 1, 1, 1);
        button.setLayoutParams(params);
    }

    public static void buttonMeineLigen(Button button){
        int buttonbreite = width - 4;
        int buttonhoehe =  height / 4;

        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(buttonbreite, buttonhoehe);
        params.setMargins(2, 1, 2, 1);
        button.setLayoutParams(params);
    }

    /**
     * Takes a tenth of the width and an eighth of the height, with no margins.
     */
    public static void tabelleAktuelleSaison(Button button)
    {
        int buttonbreite = width / 10;
        int buttonhoehe = height / 8;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonbreite, buttonhoehe);

        params.setMargins(0,0,0,0);
        button.setLayoutParams(params);
    }


}
