/*
 * Shows one season of a liga as four swipeable pages, or three when the current matchday page is
 * left out, with a TabHost tab strip kept in step with a ViewPager. The season comes either from
 * the intent's "ligaid", which gives the liga's running season or else its last one, or from its
 * "saisonid". onCreate decides from these extras whether the matchday tab exists, and builds the
 * tabs and the pager adapter to match. DataHolder refreshes and auto-login results lead into
 * updateView, which redraws the header, each attached tab fragment and the side menu highlight. A
 * successful season cancel detaches that season's observers, stores the new data and moves to
 * LigaActivity.
 */
package apps.weibros.fifaligaundturnierapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.businesslogic.TutorialHelper;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.responses.CancelSaisonResponse;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;

public class AktuelleSaisonActivity extends SideMenuActivity implements AutoLoginStarter, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener,RefreshDataStarter  {

    private TabHost mTabHost = null;
    private ViewPager mViewPager = null;
    private TabsPagerAdapter mAdapter = null;
    private FragmentManager fragmentManager = null;

    private String TAG = "AktuelleSaisonActivity";
    /**
     * -1 means the intent carried no such extra. When ligaid is set, getActualSaison ignores
     * saisonid, and the highlight calls only act when one of the two is -1.
     */
    private int ligaid = -1;
    private int saisonid = -1;
    /**
     * Decides whether the current-matchday tab is shown; both the tab strip and TabsPagerAdapter
     * are built from this flag, so they agree on page count and order.
     */
    private boolean withActualSpieltag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Window features must be requested before setContentView, so the fullscreen no-title
        // setup comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_aktuelle_saison);
        Intent data = this.getIntent();
        ligaid = data.getIntExtra("ligaid",-1);
        // Examples for the check below: saisonid 5 of a season with completed 0 shows the matchday
        // tab; saisonid 5 of a completed or deleted season hides it, whatever ligaid is; no
        // saisonid but ligaid 3 shows it; neither extra hides it.
        saisonid = data.getIntExtra("saisonid",-1);
       //Wenn eine saisonid mitgegeben wird, und die Saison = null ist (gelöscht)
        // oder abgeschlossen ist, wird kein Aktueller Spieltag angezeigt. Wenn keine
        // saisonid mitgegeben wird, aber eine ligaid (von Liga aktuelle Saison geklickt)
        //dann wird der akutelle Spieltag angezeigt.
        if(saisonid != -1 && DataHolder.getSaisonById(saisonid,this) != null
                && DataHolder.getSaisonById(saisonid,this).getCompleted() == 0){
            withActualSpieltag = true;
        }else if(saisonid == -1 && ligaid != -1){
            withActualSpieltag = true;
        }else{
            withActualSpieltag = false;
        }

        this.fragmentManager = this.getSupportFragmentManager();
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager);

        initialiseTabHost();
        // The adapter gets the same flag as initialiseTabHost, so tab index i and page i hold the
        // same content; onTabChanged and onPageScrolled rely on that match.
        mAdapter = new TabsPagerAdapter(fragmentManager,withActualSpieltag);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        updateKopfzeile();

        // super.onCreate runs only after the layout, tabs, pager and header are set up, and the
        // side menu highlight follows it.
        super.onCreate(savedInstanceState);
        // Highlights by liga when opened with ligaid only and by season when opened with saisonid
        // only; with both extras nothing is highlighted, and with neither highlightSaisonByLigaId
        // receives -1.
        if(this.saisonid == -1){
            this.highlightSaisonByLigaId(this.ligaid);
        }else  if(this.ligaid == -1) {
            this.highlightSaisonBySaisonId(this.saisonid);
        }

        // Registers this activity as an observer of the whole data held by DataHolder.
        DataHolder.attachWholeDataObserver(this);
        TutorialHelper.showTutorialIfUserWantToSee(this,R.layout.tutorial_aktuelle_saison);
    }

    /**
     * Every tab gets a MyTabFactory for its content, while the pages the user swipes come from the
     * ViewPager's adapter.
     */
    private static void AddTab(AktuelleSaisonActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new MyTabFactory(activity));
        tabHost.addTab(tabSpec);
    }

    /**
     * With a ligaid it returns the liga's running season or, when none runs, its last season;
     * otherwise it returns the season with saisonid. The result can be null, which updateKopfzeile
     * handles.
     */
    public Saison getActualSaison(){
        Saison returnSaison = null;
        if(this.ligaid != -1) {
            Log.d(TAG,"getActualSaison for ligaId : " + ligaid);
            returnSaison = DataHolder.getActualSaisonByLigaId(this.ligaid, this);
            if(returnSaison == null){

                Log.d(TAG,"returnSaison==null: " + (returnSaison == null));
                returnSaison = DataHolder.getLastSaisonByLigaId(this.ligaid, this);
            }

            return returnSaison;
        }else{
            return DataHolder.getSaisonById(this.saisonid,this);
        }

    }

    private void updateKopfzeile(){
        // Without a season (deleted, or none in the liga) or without a statistic, the header keeps
        // its previous values.
        Saison saison = getActualSaison();
        UserStatistic us = saison == null ? null : DataHolder.getUserStatisticBySaisonId(saison.getId(),this);
        if(us != null) {
            //Kopfzeile belegen
            int siege = us.getSiege();
            int niederlagen = us.getNiederlagen();
            int unentschieden = us.getUnentschieden();
            KopfzeileComponent kp = (KopfzeileComponent) findViewById(R.id.kopfzeile);
            kp.setKopfzeilenValues(siege, unentschieden, niederlagen);
        }
        setLigaNameLabel(DataHolder.getLigaById(this.ligaid,this));

    }

    @Override
    public void dataWasRefreshed()
    {
        updateView();
    }



    /**
     * Redraws everything from DataHolder's current data. Only fragments the FragmentManager
     * currently holds are told to refresh, and fragments of other types are skipped.
     */
    public void updateView(){
        updateKopfzeile();
        List<Fragment> fl = fragmentManager.getFragments();
        for(Fragment f : fl){
            if(f instanceof  Tab1Fragment){
                ((Tab1Fragment)f).dataWasRefreshed();
            }else if(f instanceof  Tab2Fragment){
                ((Tab2Fragment)f).dataWasRefreshed();
            }else if(f instanceof  Tab3Fragment){
                ((Tab3Fragment)f).dataWasRefreshed();
            }else if(f instanceof  Tab4Fragment){
                ((Tab4Fragment)f).dataWasRefreshed();
            }

        }
        // The highlight is reapplied after the side menu is rebuilt, using the same rule as
        // onCreate.
        updateSideMenue();
        if(this.saisonid == -1){
            this.highlightSaisonByLigaId(this.ligaid);
        }else  if(this.ligaid == -1) {
            this.highlightSaisonBySaisonId(this.saisonid);
        }
    }


    private void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds the stored account from the login response, carrying over the regId and saveAccount
     * flag of the account stored before, then stores the fresh data and redraws. nextTask is not
     * restarted here.
     */
    @Override
    public void autoLoginSuccess(LoginResponse response,String plainPassword,AsyncTask nextTask){
        User u = response.getWholedata().getUser();
        Account a = new Account(-1,u.getId(),u.getUsername(),plainPassword,u.getCreateDate(),response.getSessionid(),1, DataHolder.getAccount(this).getRegId());
        a.setSaveAccount(DataHolder.getAccount(this).isSaveAccount());
        DataHolder.setAccount(a,this);
        DataHolder.setWholeData(response.getWholedata(), this);
        dataWasRefreshed();
    }

    /**
     * Initialise the Tab Host
     */
    private void initialiseTabHost() {
        TabWidget tabWidget = (TabWidget) this.findViewById(android.R.id.tabs);
        mTabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        mTabHost.setup();

        // Weights are relative, so 0.333 for each of four tabs and 0.5 for each of three both give
        // equal widths; a width of 0 lets the weight alone divide the row.
        float weightTabs = 0.5f;
        if(this.withActualSpieltag){
            weightTabs = 0.333f;
            View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
            tabIndicator.setLayoutParams( new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,weightTabs));
            ((TextView) tabIndicator.findViewById(R.id.tvTabText)).setText(getResources().getString(R.string.tab1_label));
            ((ImageView) tabIndicator.findViewById(R.id.ivTabIcon)).setImageResource(R.drawable.football);
            // The first tab added starts out selected, so it is coloured as selected here; without
            // the matchday tab, the table tab below takes that role.
            tabIndicator.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_selected));
            ((TextView) tabIndicator.findViewById(R.id.tvTabText)).setTextColor(getResources().getColor(R.color.side_menu_entry_highlighted));
            TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec("tab1").setIndicator(tabIndicator);
            AddTab(this, mTabHost, tabSpec1);
        }
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
        tabIndicator.setLayoutParams( new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,weightTabs));
        ((TextView) tabIndicator.findViewById(R.id.tvTabText)).setText(getResources().getString(R.string.tab2_label));
        ((ImageView) tabIndicator.findViewById(R.id.ivTabIcon)).setImageResource(R.drawable.tabelle_icon);
        if(!this.withActualSpieltag) {
            tabIndicator.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_selected));
            ((TextView) tabIndicator.findViewById(R.id.tvTabText)).setTextColor(getResources().getColor(R.color.side_menu_entry_highlighted));
        }
        TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec("tab2").setIndicator(tabIndicator);
        AddTab(this, mTabHost, tabSpec2);

        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
        tabIndicator.setLayoutParams( new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,weightTabs));
        ((TextView) tabIndicator.findViewById(R.id.tvTabText)).setText(getResources().getString(R.string.tab3_label));
        ((ImageView) tabIndicator.findViewById(R.id.ivTabIcon)).setImageResource(R.drawable.all_saisons);
        TabHost.TabSpec tabSpec3 = mTabHost.newTabSpec("tab3").setIndicator(tabIndicator);
        AddTab(this, mTabHost, tabSpec3);

        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
        tabIndicator.setLayoutParams( new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,weightTabs));
        ((TextView) tabIndicator.findViewById(R.id.tvTabText)).setText(getResources().getString(R.string.tab4_label));
        ((ImageView) tabIndicator.findViewById(R.id.ivTabIcon)).setImageResource(R.drawable.dartsboard);
        TabHost.TabSpec tabSpec4 = mTabHost.newTabSpec("tab4").setIndicator(tabIndicator);
        AddTab(this, mTabHost, tabSpec4);

        mTabHost.setOnTabChangedListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Each scroll callback moves the tab strip to the pager's current item; onTabChanged then sets
     * the pager to that same item and recolours the tab headers.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        int pos = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(pos);
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * Moves the pager to the chosen tab's index and recolours every header: the chosen one gets
     * the selected background and highlighted text, all others get the unselected background and
     * white text.
     */
    @Override
    public void onTabChanged(String tabId) {
        final int pos = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(pos);

        for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++) {
            final LinearLayout tabLayout = (LinearLayout) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.ll_tab_header);
            final TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tvTabText);
            if (i == pos) {
                tabLayout.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_selected));
                tv.setTextColor(getResources().getColor(R.color.side_menu_entry_highlighted));
            } else {
                tabLayout.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_unselected));
                tv.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * The season is looked up before setWholeData replaces the data, because its number and liga
     * id are needed to detach its observers.
     */
    public void onSaisonCancelSuccess(CancelSaisonResponse response){
        this.showToast(this.getResources().getString(R.string.cancel_saison_success));
        //Saison löschen.
        Saison s = DataHolder.getSaisonById(response.getSaisonid(), this);
        DataHolder.dettachSaisonWholeDataObservers(s.getSaisonNumber(), s.getLigaId());
        DataHolder.setWholeData(response.getWholedata(), this);

        // Opens the liga screen for the liga named in the response; finish removes this activity,
        // so Back does not return to the cancelled season.
        Intent i = new Intent(this,LigaActivity.class);
        i.putExtra("ligaid",response.getLigaid());
        startActivity(i);
        finish();
    }

}
