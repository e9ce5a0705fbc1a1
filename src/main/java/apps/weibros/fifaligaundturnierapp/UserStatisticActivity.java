/*
 * Full-screen statistics screen for one user, with an info tab and an achievements tab. The
 * `TabHost` and `ViewPager` are kept on the same index by listening to each other's changes. The
 * user id comes from the intent extra "userid" and is handed to the tab fragments through
 * `getUserId`. The activity registers as a data observer. On a refresh it updates the
 * win/draw/loss header, forwards the refresh to every tab fragment attached to the fragment
 * manager, and then updates the side menu.
 */
package apps.weibros.fifaligaundturnierapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.businesslogic.TutorialHelper;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.User;

public class UserStatisticActivity extends SideMenuActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, RefreshDataStarter {

    private TabHost mTabHost = null;
    private ViewPager mViewPager = null;
    private TabsPagerAdapterUserStatistic mAdapter = null;
    private FragmentManager fragmentManager = null;
    /**
     * Defaults to -1 when the intent carries no "userid" extra; the fragments pass this value
     * straight to the user lookup.
     */
    private int userId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before `setContentView` adds content, so this must
        // stay ahead of the layout call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_user_statistic);

        this.userId = getIntent().getIntExtra("userid", -1);

        // Tab Initialization
        this.fragmentManager = getSupportFragmentManager();
        this.mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tab host is set up before the adapter and page listener are attached, so page
        // callbacks always find `mTabHost` initialised.
        initialiseTabHost();
        mAdapter = new TabsPagerAdapterUserStatistic(fragmentManager);
        this.mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);

        updateKopfzeile();

        // The superclass `onCreate` runs only after the layout, tabs and pager exist.
        super.onCreate(savedInstanceState);

        // After this registration, data refreshes reach `dataWasRefreshed`, which in turn calls
        // `updateView`.
        DataHolder.attachWholeDataObserver(this);

        TutorialHelper.showTutorialIfUserWantToSee(this, R.layout.tutorial_user_statistik);
    }

    @Override
    public void dataWasRefreshed() {
        updateView();
    }

    /**
     * Only fragments the manager currently holds get the refresh. A tab that has not been created
     * yet loads fresh data itself in its `onCreateView`.
     */
    public void updateView() {
        updateKopfzeile();

        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof UserStatisticInfoTab) {
                ((UserStatisticInfoTab) fragment).dataWasRefreshed();
            } else if (fragment instanceof UserStatisticAchievementTab) {
                ((UserStatisticAchievementTab) fragment).dataWasRefreshed();
            }
        }

        updateSideMenue();
    }

    public void updateKopfzeile() {
        // The header values come from the user in the whole data set, not from the user looked up
        // by `userId`. The header is left unchanged when either that user or its statistic is
        // null.
        User user = DataHolder.getWholeData(this).getUser();

        if (user != null && user.getUserStatistic() != null) {
            int wins = user.getUserStatistic().getSiege();
            int loses = user.getUserStatistic().getNiederlagen();
            int draws = user.getUserStatistic().getUnentschieden();

            ((KopfzeileComponent)findViewById(R.id.kopfzeile)).setKopfzeilenValues(wins, draws, loses);
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Each tab gets a new `MyTabFactory` for this activity as its content before it is added to
     * the host.
     */
    private static void AddTab(UserStatisticActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new MyTabFactory(activity));
        tabHost.addTab(tabSpec);
    }

    /**
     * Builds two indicators with width 0 and weight 0.5, so they split the tab bar evenly. The
     * first one is styled as selected here, because `onTabChanged` has not run yet.
     */
    private void initialiseTabHost() {
        final TabWidget tabWidget = findViewById(android.R.id.tabs);
        this.mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        this.mTabHost.setup();

        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget,false);
        tabIndicator.setLayoutParams(new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT, 0.5F));
        ((TextView)tabIndicator.findViewById(R.id.tvTabText)).setText(getResources().getString(R.string.userstatistic_tab_info));
        ((ImageView)tabIndicator.findViewById(R.id.ivTabIcon)).setImageResource(R.drawable.info_icon);
        tabIndicator.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_selected));
        ((TextView)tabIndicator.findViewById(R.id.tvTabText)).setTextColor(getResources().getColor(R.color.side_menu_entry_highlighted));
        AddTab(this, this.mTabHost, this.mTabHost.newTabSpec("tab1").setIndicator(tabIndicator));

        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget,false);
        tabIndicator.setLayoutParams(new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT, 0.5F));
        ((TextView)tabIndicator.findViewById(R.id.tvTabText)).setText(getResources().getString(R.string.userstatistic_tab_achievements));
        ((ImageView)tabIndicator.findViewById(R.id.ivTabIcon)).setImageResource(R.drawable.pokal);
        AddTab(this, this.mTabHost, this.mTabHost.newTabSpec("tab2").setIndicator(tabIndicator));
        // The listener is attached only after both tabs exist, so the styling loop in
        // `onTabChanged` always sees both indicators.
        this.mTabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Uses the pager's current item instead of the `position` argument, so the tab follows the
        // page the pager regards as current while scrolling.
        int pos = this.mViewPager.getCurrentItem();
        this.mTabHost.setCurrentTab(pos);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String tabId) {
        // Syncs the pager to the chosen tab and then restyles every indicator: the selected one
        // gets the highlighted background and text colour, and the rest get the unselected
        // background and white text.
        int pos = this.mTabHost.getCurrentTab();
        this.mViewPager.setCurrentItem(pos);

        for (int i = 0; i < this.mTabHost.getTabWidget().getChildCount(); i++) {
            LinearLayout tabHeader = (LinearLayout) this.mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.ll_tab_header);
            TextView tabText = (TextView) this.mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tvTabText);
            if (i == pos) {
                tabHeader.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_selected));
                tabText.setTextColor(getResources().getColor(R.color.side_menu_entry_highlighted));
            } else {
                tabHeader.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_unselected));
                tabText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public int getUserId() {
        return this.userId;
    }
}
