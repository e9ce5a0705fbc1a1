package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.entities.Liga;

/**
 * Dies ist die Activity Klasse die erledigt, dass die Activities welche
 * Kinder zu dieser Klasse sind, automatisch das Sidemenü besitzen. In dieser
 * Activity befindet sich die Implementation.
 */

public abstract class SideMenuActivity extends FragmentActivity {
    private SideMenue leftSM;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout containing these ids must already be set when this runs. Otherwise leftSM and
        // drawerLayout stay null, and the following calls fail.
        super.onCreate(savedInstanceState);
        leftSM = findViewById(R.id.whatYouWantInLeftDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);

        final DrawerArrowDrawable drawerArrowDrawable = new DrawerArrowDrawable(getResources());
        drawerArrowDrawable.setStrokeColor(getResources().getColor(R.color.white));
        findViewById(R.id.iv_kopfzeile_menu_button).setBackground(drawerArrowDrawable);    //Set button icon
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The arrow only flips when the drawer is almost fully open or almost closed. In
                // between, the last flip state is kept, so the arrow does not flip back and forth
                // mid-slide.
                if(slideOffset >= 0.995) {
                    drawerArrowDrawable.setFlip(true);
                }
                else if(slideOffset <= 0.005) {
                    drawerArrowDrawable.setFlip(false);
                }

                drawerArrowDrawable.setParameter(slideOffset);
            }
        });
    }

    /**
     * Used as a hook to trigger the header's menu-button handling. Returning false keeps any
     * options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        KopfzeileComponent kc = findViewById(R.id.kopfzeile);
        kc.onMenuButtonClicked();
        return false;
    }

    public SideMenue getSideMenue() {
        return leftSM;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Die ausgewählte Liga wird im Sidemenü
     * heller hinterlegt.
     * @param ligaid
     */
    public void highlightLigaByLigaId(int ligaid) {
            leftSM.highlightLigaByLigaId(ligaid);
    }

    /**
     * Die ausgewählte Saison wird im Sidemenü
     * heller hinterlegt.
     * @param saisonId
     */
    public void highlightSaisonBySaisonId(int saisonId) {
        leftSM.highlightSaisonBySaisonId(saisonId);
    }

    public void highlightSaisonByLigaId(int ligaId) {
        leftSM.highlightSaisonByLigaId(ligaId);
    }

    public void highlightPreferencesHeader() {
        leftSM.highlightPreferencesHeader();
    }

    public void highlightHomeHeader() {
        leftSM.highlightHomeHeader();
    }

    /**
     * Rebuilds the whole menu from the current data. Earlier highlights are lost, so re-apply them
     * after calling this.
     */
    public void updateSideMenue() {
        leftSM.init();
    }

    /**
     * Setzt den Liganamen in der Kopfzeile.
     * @param l
     */
    public void setLigaNameLabel(Liga l) {
        if(l != null) {
            ((TextView)findViewById(R.id.tv_kopfzeile_liganame)).setText(l.getName());
        }
    }

    /**
     * Wird von den Kinder-Activities implementiert, um auf
     * aktualisierte Daten zu reagieren.
     */
    public abstract void dataWasRefreshed();
}
