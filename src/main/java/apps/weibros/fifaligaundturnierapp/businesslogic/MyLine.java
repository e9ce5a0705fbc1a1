package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import apps.weibros.fifaligaundturnierapp.R;

/**
 * Diese Klasse wird für alle Linienanzeigen
 * benötigt.
 */
public class MyLine extends TableLayout{

    /**
     * A horizontal divider line. The visible colour comes from this layout's background. The
     * single empty child view only sets the height, taken from side_menu_line_thickness.
     */
    public MyLine(Context context) {
        super(context);
        init();
    }

    private void init()
    {
        setBackgroundColor(getResources().getColor(R.color.material_blue_grey_800));
        TableRow tr = new TableRow(getContext());
        TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
        // Sets a 3 dp margin on the left and right of the row, converted to pixels with
        // DataHolder.pxFromDp. The result is cast down to whole pixels.
        tlp.setMargins((int)DataHolder.pxFromDp(getContext(),3),0,(int)DataHolder.pxFromDp(getContext(),3),0);
        tr.setLayoutParams(tlp);
        // This view draws nothing itself. It only gives the line its height.
        View v = new View(getContext());
        int height = (int)getResources().getDimension(R.dimen.side_menu_line_thickness);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,height);
        v.setLayoutParams(lp);
        tr.addView(v);
        addView(tr);
    }
}
