/*
 * Builds the top-scorer table for the current season. It adds up each scorer's goals over every
 * match of every matchday, sorts the totals from most to fewest goals, and appends one
 * three-column row per scorer showing goals, name and team. The root view `v` is stored in
 * `onCreateView` and used by both `drawTableBySaison` and `addRow`, so drawing must happen after
 * inflation. `dataWasRefreshed` redraws from the host activity's current season. The table is
 * emptied first, so a refresh replaces the rows instead of adding to them.
 */
package apps.weibros.fifaligaundturnierapp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.TeamTextView;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.SaisonTorschuetze;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.Spieltag;
import apps.weibros.fifaligaundturnierapp.entities.Team;
import apps.weibros.fifaligaundturnierapp.entities.TorschuetzenEintrag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab4Fragment extends Fragment implements RefreshDataStarter {

    /**
     * Root of the inflated layout. It is null until `onCreateView` runs, and the table lookups in
     * `drawTableBySaison` and `addRow` go through it.
     */
    private View v = null;
    private String TAG = "TAB4";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.tab4_view, container, false);

        // The cast requires the host to be an `AktuelleSaisonActivity`; any other host throws
        // `ClassCastException` here.
        Saison saison = ((AktuelleSaisonActivity)getActivity()).getActualSaison();
        if (saison == null) {
            Log.e(TAG, "there is no actual saison");
        } else {
            drawTableBySaison(saison);
        }
        return v;
    }

    private void drawTableBySaison(Saison saison) {
        TableLayout tl = (TableLayout) v.findViewById(R.id.tab4_TL_1);
        // Clearing the old rows first keeps a redraw after a refresh from doubling every scorer.
        tl.removeAllViews();

        // Keyed by season scorer id, so all of one scorer's entries from different matches fold
        // into a single total.
        Map<Integer, TorschuetzenEintrag>saisonTorschuetzeIdToTorschuetzenEintrag = new HashMap<Integer, TorschuetzenEintrag>();

        for (Spieltag spieltag : saison.getSpieltage()) {
            for (Spielbegegnung begegnung : spieltag.getSpielbegegnungen()) {
                for (TorschuetzenEintrag torschuetzenEintrag : begegnung.getTorschuetzenEintraege()) {
                    TorschuetzenEintrag currentTorschuetzenEintrag = saisonTorschuetzeIdToTorschuetzenEintrag.get(torschuetzenEintrag.getSaisonTorschuetzeId());
                    if (currentTorschuetzenEintrag == null) {
                        // The first entry seen for an id is stored as a newly constructed object,
                        // so the `setTore` calls in later iterations change that object and not
                        // the match's own entry. Example: entries of 2 and then 1 goals for the
                        // same id leave a total of 3.
                        saisonTorschuetzeIdToTorschuetzenEintrag.put(torschuetzenEintrag.getSaisonTorschuetzeId(), new TorschuetzenEintrag(torschuetzenEintrag));
                    } else {
                        currentTorschuetzenEintrag.setTore(currentTorschuetzenEintrag.getTore() + torschuetzenEintrag.getTore());
                    }
                }
            }
        }

        List<TorschuetzenEintrag> torschuetzenEintragSortList = new ArrayList<TorschuetzenEintrag>(saisonTorschuetzeIdToTorschuetzenEintrag.values());
        // Orders by goals, descending. Equal totals compare as 0, and `Collections.sort` is
        // stable, so tied scorers keep the `HashMap` iteration order they arrived in.
        Collections.sort(torschuetzenEintragSortList, new Comparator<TorschuetzenEintrag>() {
            @Override
            public int compare(TorschuetzenEintrag torschuetzenEintragA, TorschuetzenEintrag torschuetzenEintragB) {
                if (torschuetzenEintragA.getTore() > torschuetzenEintragB.getTore()) {
                    return -1;
                } else if (torschuetzenEintragA.getTore() < torschuetzenEintragB.getTore()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });


        for (int i = 0; i < torschuetzenEintragSortList.size(); i++) {
            TorschuetzenEintrag torschuetzenEintrag = torschuetzenEintragSortList.get(i);
            int tore = torschuetzenEintrag.getTore();

            // Name and team are resolved per row from the scorer id; the team comes from the
            // scorer's season id and team number.
            SaisonTorschuetze saisonTorschuetze = DataHolder.getSaisonTorschuetze(saison, torschuetzenEintrag.getSaisonTorschuetzeId());
            String name = saisonTorschuetze.getName();

            Team team = DataHolder.getTeamBySaisonIdAndTeamNumber(saisonTorschuetze.getSaisonId(), saisonTorschuetze.getTeamNumber());

            // Even indices (0, 2, 4…) keep the default background and odd ones get `row_color1` in
            // `addRow`, which gives alternating stripes.
            boolean equalRow = i % 2 == 0 || i == 0;

            addRow(equalRow, tore, name, team);
        }
    }

    /**
     * Each column has width 0 and a weight of 0.1, 0.45 or 0.45, so the row width is divided in
     * those proportions no matter how long the text is.
     */
    public void addRow(boolean equalRow, int tore, String name, Team team) {
        TableRow row = new TableRow(getActivity());

        if (!equalRow) {
            row.setBackgroundColor(getActivity().getResources().getColor(R.color.row_color1));
        }

        TextView tv1 = new TextView(getActivity());
        tv1.setText(String.valueOf(tore));
        tv1.setTypeface(Typeface.DEFAULT_BOLD);
        tv1.setTextSize(16.0F);
        tv1.setGravity(Gravity.CENTER);
        tv1.setPadding(3,3,3,3);
        tv1.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f));
        row.addView(tv1);

        TextView tv2 = new TextView(getActivity());
        tv2.setText(String.valueOf(name));
        tv2.setTypeface(Typeface.DEFAULT_BOLD);
        tv2.setTextSize(16.0F);
        tv2.setGravity(Gravity.LEFT);
        tv2.setPadding(3,3,3,3);
        tv2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.45f));
        row.addView(tv2);

        // The team column is a `TeamTextView` with a state-list text colour. Its text is built
        // with a newline separator, so the team string can span several lines.
        TeamTextView tv3 = new TeamTextView(getActivity(), team);
        tv3.setTextColor(getResources().getColorStateList(R.color.color_statelist_highlight_black));
        tv3.setText(DataHolder.getTeamStringByTeam(team, "\n"));
        tv3.setTypeface(Typeface.DEFAULT_BOLD);
        tv3.setTextSize(16.0F);
        tv3.setGravity(Gravity.LEFT);
        tv3.setPadding(3,3,3,3);
        tv3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.45f));
        row.addView(tv3);

        // The table is looked up again through `v` for every row, so this method only works after
        // `onCreateView` has set `v`.
        TableLayout tl = (TableLayout) v.findViewById(R.id.tab4_TL_1);
        tl.addView(row);
    }

    @Override
    public void dataWasRefreshed() {
        Saison saison = ((AktuelleSaisonActivity)getActivity()).getActualSaison();
        if (saison == null) {
            Log.e(TAG, "there is no actual saison");
        } else {
            drawTableBySaison(saison);
        }
    }
}
