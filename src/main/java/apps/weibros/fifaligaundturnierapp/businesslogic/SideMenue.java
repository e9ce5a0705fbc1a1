/*
 * Builds the app's side menu as a view. It inflates a fixed layout with home, preferences,
 * my-leagues and logout entries. From the data DataHolder returns, it fills the leagues container
 * with one block per league: the league name, a separator line, a current-season entry when one
 * exists, and a collapsible list of all its seasons. init can be called again to rebuild
 * everything after the data changes, which also drops any highlighting. The highlight methods walk
 * the built children of the leagues container and change backgrounds; none of them clears an
 * earlier highlight.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.MainMenuActivity;
import apps.weibros.fifaligaundturnierapp.PreferencesActivity;
import apps.weibros.fifaligaundturnierapp.R;
import apps.weibros.fifaligaundturnierapp.StartActivity;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.Saison;

import java.util.List;

/**
 * Eigenes Sidemenü mit Ligen und Saisons
 */
public class SideMenue extends RelativeLayout implements View.OnClickListener {
    private View view = null;
    private final String TAG = SideMenue.class.getSimpleName();

    /**
     * Every constructor, including those used when the view is inflated from XML, builds the full
     * content right away.
     */
    public SideMenue(Context context) {
        super(context);
        init();
    }

    public SideMenue(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideMenue(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init();
    }

    public void init() {
        // Clearing first makes a repeated init replace the menu instead of adding a second copy of
        // the layout below the first.
        this.removeAllViews();
        inflate(getContext(),R.layout.side_menue_layout,this);

        List<Liga> ligas = DataHolder.getWholeData(getContext()).getLigas();
        LinearLayout ll_subligas = findViewById(R.id.ll_left_menu_subligas);
        for(final Liga liga : ligas) {
            final MyLigaTextView ligaTextView = new MyLigaTextView(getContext(),liga.getId());
            ligaTextView.setText(liga.getName());
            ll_subligas.addView(ligaTextView);
            ll_subligas.addView(new MyLine(getContext()));

            //hier saison
            Saison actualSaison = DataHolder.getActualSaisonByLigaId(liga.getId(),getContext());
            if(actualSaison != null) {
                // Flagged as the current season, so a tap opens it by league id rather than by its
                // season id.
                MySaisonTextView saisonTextView = new MySaisonTextView(getContext(), actualSaison.getId(), liga.getId(),true);
                saisonTextView.setText(getResources().getString(R.string.menu_actual_season));
                saisonTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.side_menu_tab),0,0,0);
                ll_subligas.addView(saisonTextView);
            }
            // Leagues without seasons get no header and no list.
            if(liga.getSaisons().size() > 0) {
                final LinearLayout allSaisonsLayout = new LinearLayout(getContext());
                allSaisonsLayout.setOrientation(LinearLayout.VERTICAL);
                // The list is indented by two tab widths and each entry by one more. Its entries
                // therefore sit deeper than the header, which uses one.
                allSaisonsLayout.setPadding(2*getResources().getDimensionPixelSize(R.dimen.side_menu_tab),0,0,0);
                for(Saison saison : liga.getSaisons()) {
                    MySaisonTextView saisonTextView = new MySaisonTextView(getContext(), saison.getId(), liga.getId(),false);
                    saisonTextView.setText(getResources().getString(R.string.saisons_saison)+" "+saison.getSaisonNumber());
                    saisonTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.side_menu_tab),0,0,0);
                    allSaisonsLayout.addView(saisonTextView);
                }

                LinearLayout allSaisonsHeader = new LinearLayout(getContext());
                allSaisonsHeader.setPadding(getResources().getDimensionPixelSize(R.dimen.side_menu_tab),0,0,0);
                allSaisonsHeader.setOrientation(LinearLayout.HORIZONTAL);
                allSaisonsHeader.setGravity(Gravity.CENTER_VERTICAL);
                allSaisonsHeader.setBackgroundResource(R.drawable.tv_menu_selector);

                // The header is added before the list, so the list appears beneath it.
                ll_subligas.addView(allSaisonsHeader);

                final ImageView ivMinusPlus = new ImageView(getContext());
                ivMinusPlus.setBackgroundColor(getResources().getColor(R.color.side_menu_plus_minus_background));
                ivMinusPlus.setImageResource(R.drawable.plus_icon);
                int plusminussize = getResources().getDimensionPixelSize(R.dimen.side_menu_plus_minus_icon);
                ivMinusPlus.setLayoutParams(new LinearLayout.LayoutParams(plusminussize,plusminussize));
                allSaisonsHeader.addView(ivMinusPlus);

                TextView tv = new TextView(getContext());
                tv.setTextSize(20);
                tv.setTextColor(getResources().getColor(R.color.side_menu_entry_text));
                tv.setText(getResources().getString(R.string.menu_all_season));
                allSaisonsHeader.addView(tv);

                // The icon tracks the list: plus while collapsed, minus while shown. Any
                // visibility other than VISIBLE counts as collapsed.
                allSaisonsHeader.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(allSaisonsLayout.getVisibility() == View.VISIBLE) {
                            ivMinusPlus.setImageResource(R.drawable.plus_icon);
                            allSaisonsLayout.setVisibility(View.GONE);
                        }
                        else {
                            ivMinusPlus.setImageResource(R.drawable.minus_icon);
                            allSaisonsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Starts collapsed, matching the plus icon set above.
                allSaisonsLayout.setVisibility(View.GONE);
                ll_subligas.addView(allSaisonsLayout);
            }
        }

        // These entries come from the inflated layout, so their listeners can only be attached
        // after inflate, and each init attaches them again.
        findViewById(R.id.ll_left_menu_logout).setOnClickListener(SideMenue.this);
        findViewById(R.id.ll_left_menu_meine_ligen).setOnClickListener(SideMenue.this);
        findViewById(R.id.ll_left_menu_preferences).setOnClickListener(SideMenue.this);
        findViewById(R.id.ll_left_menu_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_menu_logout: {
                // DataHolder must return an account here. It is changed and written back before
                // StartActivity is opened.
                Account acc = DataHolder.getAccount(getContext());
                //Disable das automatische einloggen
                acc.setLoggedIn(0);
                //Change acc in Sharedpreferences
                DataHolder.setAccount(acc, getContext());
                //Alle Observer der Datenobjekte werden gelöscht
                DataHolder.dettachAllWholeDataObservers();
                Intent intent = new Intent(getContext(), StartActivity.class);
                getContext().startActivity(intent);
            }
            break;

            case R.id.ll_left_menu_meine_ligen: {
                LinearLayout subligas = findViewById(R.id.ll_left_menu_subligas);
                // Collapsing hides every league, season and all-seasons block at once, and the
                // icon is swapped to match.
                if (subligas.getVisibility() == View.VISIBLE) {
                    subligas.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_side_menu_ligen_plusminus)).setImageResource(R.drawable.plus_icon);
                } else {
                    subligas.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_side_menu_ligen_plusminus)).setImageResource(R.drawable.minus_icon);
                }
            }
            break;

            case R.id.ll_left_menu_preferences: {
                Intent intent = new Intent(getContext(), PreferencesActivity.class);
                getContext().startActivity(intent);
            }
            break;

            case R.id.ll_left_menu_home: {
                Intent intent = new Intent(getContext(), MainMenuActivity.class);
                getContext().startActivity(intent);
            }
            break;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Only direct children are checked, which is where league entries are placed; every matching
     * entry is highlighted.
     */
    public void highlightLigaByLigaId(int id) {
        LinearLayout ll_subligas = findViewById(R.id.ll_left_menu_subligas);
        for(int i=0;i<ll_subligas.getChildCount();i++) {
            View v = ll_subligas.getChildAt(i);
            if(v instanceof MyLigaTextView) {
                if(((MyLigaTextView) v).getLigaId() == id) {
                    v.setBackgroundResource(R.color.side_menu_entry_highlighted);
                }
            }
        }
    }

    /**
     * Checks current-season entries directly and looks one level into any LinearLayout child for
     * the all-seasons lists. Headers and separator lines (a TableLayout is a LinearLayout) are
     * searched too but hold no season entries. A season that is also its league's current season
     * is highlighted in both places.
     */
    public void highlightSaisonBySaisonId(int id) {
        LinearLayout ll_subligas = findViewById(R.id.ll_left_menu_subligas);
        for(int i=0;i<ll_subligas.getChildCount();i++) {
            View v = ll_subligas.getChildAt(i);
            if(v instanceof MySaisonTextView) {
                if(((MySaisonTextView) v).getSaisonId() == id) {
                    v.setBackgroundResource(R.color.side_menu_entry_highlighted);
                }
            }
            else if(v instanceof LinearLayout){
                LinearLayout saisonsLayout = (LinearLayout)v;
                for(int j=0;j<saisonsLayout.getChildCount();j++) {
                    View l = saisonsLayout.getChildAt(j);
                    if(l instanceof MySaisonTextView) {
                        if(((MySaisonTextView) l).getSaisonId() == id) {
                            l.setBackgroundResource(R.color.side_menu_entry_highlighted);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only direct children are visited, and the only direct season entries are current-season
     * entries. This therefore highlights the current season of that league and none of the entries
     * in the all-seasons lists.
     */
    public void highlightSaisonByLigaId(int ligaId) {
        LinearLayout ll_subligas = findViewById(R.id.ll_left_menu_subligas);
        for(int i=0;i<ll_subligas.getChildCount();i++) {
            View v = ll_subligas.getChildAt(i);
            if(v instanceof MySaisonTextView) {
                if(((MySaisonTextView) v).getLigaId() == ligaId) {
                    v.setBackgroundResource(R.color.side_menu_entry_highlighted);
                }
            }
        }
    }

    /**
     * Highlights the fixed preferences entry from the inflated layout; highlightHomeHeader does
     * the same for the home entry.
     */
    public void highlightPreferencesHeader() {
        LinearLayout llPreferences = findViewById(R.id.ll_left_menu_preferences);
        llPreferences.setBackgroundResource(R.color.side_menu_entry_highlighted);
    }

    public void highlightHomeHeader() {
        LinearLayout llHome = findViewById(R.id.ll_left_menu_home);
        llHome.setBackgroundResource(R.color.side_menu_entry_highlighted);
    }
}
