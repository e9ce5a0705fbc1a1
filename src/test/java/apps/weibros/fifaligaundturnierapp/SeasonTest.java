package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.MyResultImageButton;
import apps.weibros.fifaligaundturnierapp.businesslogic.TeamTextView;
import apps.weibros.fifaligaundturnierapp.entities.Saison;

/**
 * Helpers for the season jobs: a liga whose creator and one member play, and the season's
 * screens driven as a user does.
 */
public abstract class SeasonTest extends AppTest {

    String creator;
    String member;
    int ligaId;

    /** The creator makes a liga, members join, and the creator is logged in again. */
    void ligaOf(int players) throws Exception {
        creator = register("uwe");
        String name = unique("Saisonliga");
        ligaId = createLiga(name);
        for (int i = 1; i < players; i++) {
            member = register("vera");
            joinLiga(name, "geheim");
        }
        login(creator);
    }

    void ligaOfTwo() throws Exception {
        ligaOf(2);
    }

    /** Opens the start-season dialog from LigaActivity's button. */
    static DialogFragment startSeasonDialog(LigaActivity liga) {
        liga.createSaisonButtonClicked(null);
        waitUntil(() -> true);
        return (DialogFragment) liga.getFragmentManager().findFragmentByTag("fragment_start_saison_dialog");
    }

    /** Starts a season from LigaActivity through the start-season dialog. */
    Saison startSeason(boolean returnLeg) {
        LigaActivity liga = open(LigaActivity.class, "ligaid", ligaId);
        DialogFragment dialog = startSeasonDialog(liga);
        if (!returnLeg) {
            dialog.getView().findViewById(R.id.ll_with_backround).performClick();
        }
        dialog.getView().findViewById(R.id.btn_start_saison).performClick();
        Intent season = waitForStart(liga);
        assertEquals(AktuelleSaisonActivity.class.getName(), season.getComponent().getClassName());
        return DataHolder.getActualSaisonByLigaId(ligaId, liga);
    }

    AktuelleSaisonActivity currentSeason() {
        return open(AktuelleSaisonActivity.class, "ligaid", ligaId);
    }

    /** Shows a page of the season's pager, so its fragment is made, and returns the activity. */
    static AktuelleSaisonActivity page(AktuelleSaisonActivity season, int page) {
        ((ViewPager) season.findViewById(R.id.viewpager)).setCurrentItem(page);
        waitUntil(() -> true);
        return season;
    }

    /** Tab 3's match tables, one a matchday, in order. */
    static List<TableLayout> matchdays(AktuelleSaisonActivity season) {
        ViewGroup list = season.findViewById(R.id.ll_tab3);
        List<TableLayout> tables = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View table = list.getChildAt(i).findViewById(R.id.tab3_Tl_1);
            if (table != null) {
                tables.add((TableLayout) table);
            }
        }
        return tables;
    }

    /** The text of the info row under a match row. */
    static String info(TableRow match) {
        TableLayout table = (TableLayout) match.getParent();
        return ((TextView) ((TableRow) table.getChildAt(table.indexOfChild(match) + 1)).getChildAt(0)).getText().toString();
    }

    /** The match rows (those with a result button) of a table, in order. */
    static List<TableRow> matchRows(TableLayout table) {
        List<TableRow> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow && result(table.getChildAt(i)) != null) {
                rows.add((TableRow) table.getChildAt(i));
            }
        }
        return rows;
    }

    static MyResultImageButton result(View row) {
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof MyResultImageButton) {
                return (MyResultImageButton) group.getChildAt(i);
            }
        }
        return null;
    }

    /** The row's home and guest score boxes, then its scorer image. */
    static View[] scoreViews(TableRow row) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            boolean score = child instanceof TextView && !(child instanceof TeamTextView) && child.hasOnClickListeners();
            boolean scorer = child.getClass() == android.widget.ImageView.class && child.hasOnClickListeners();
            if (score || scorer) {
                views.add(child);
            }
        }
        return views.toArray(new View[0]);
    }

    static String score(TableRow row) {
        List<String> texts = new ArrayList<>();
        for (int i = 4; i <= 6; i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return String.join("", texts);
    }

    /** Picks a score in the number picker that a score box opens. */
    static void pick(View scoreBox, int goals) {
        scoreBox.performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(goals);
        picker.findViewById(R.id.button1).performClick();
    }

    /**
     * Enters a result as a user does: the score with the pickers, a new home scorer with all home
     * goals in the scorers dialog, then the result button and yes.
     */
    static void enterResult(TableRow row, int heim, int gast, String homeScorer) {
        View[] views = scoreViews(row);
        pick(views[0], heim);
        pick(views[1], gast);
        if (homeScorer != null) {
            views[2].performClick();
            android.app.Dialog scorers = ShadowDialog.getLatestDialog();
            ((TextView) scorers.findViewById(R.id.etNewScorerHeim)).setText(homeScorer);
            scorers.findViewById(R.id.addNewScorerHeim).performClick();
            ViewGroup scorer = (ViewGroup) ((ViewGroup) scorers.findViewById(R.id.llCurrentTorschuetzenHeim)).getChildAt(0);
            for (int goal = 1; goal < heim; goal++) {
                scorer.getChildAt(1).performClick();
            }
            scorers.findViewById(R.id.btn_torschuetzen_ok).performClick();
        }
        ShadowToast.reset();
        result(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        waitForToast(row.getContext().getString(R.string.send_result_success));
    }
}
