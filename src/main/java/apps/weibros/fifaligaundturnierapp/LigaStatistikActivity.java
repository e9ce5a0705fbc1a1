/*
 * Shows statistics for one league in two tabs, information and hall of fame, under a header with
 * the user's win, draw and loss counts in that league and the league's name. A TabHost supplies
 * the tab headers and a ViewPager with TabsPagerAdapterLigaStatistik supplies the pages.
 * onTabChanged moves the pager to the chosen tab and onPageScrolled moves the tab to the pager's
 * page, so both stay on the same index. The league id comes from the "ligaid" extra and getLigaid
 * exposes it to the tab fragments. On a data refresh updateView redraws the header, passes the
 * refresh to each tab fragment present, then updates the side menu and league highlight.
 */
package apps.weibros.fifaligaundturnierapp;

import android.os.Bundle;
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

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.entities.Liga;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;

public class LigaStatistikActivity extends SideMenuActivity implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, RefreshDataStarter {

	private TabHost mTabHost = null;
	private ViewPager mViewPager = null;
	private TabsPagerAdapterLigaStatistik mAdapter = null;

	private FragmentManager fragmentManager = null;

	/**
	 * Read from the intent in onCreate, -1 when absent. The tab fragments fetch it through
	 * getLigaid to find their league.
	 */
	private int ligaid = -1;
	private int saisonid = -1;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_liga_statistik);
		
		ligaid = getIntent().getIntExtra("ligaid", -1);

		this.fragmentManager = this.getSupportFragmentManager();

		this.mViewPager = (ViewPager) this.findViewById(R.id.viewpager);

		initialiseTabHost();

		this.mAdapter = new TabsPagerAdapterLigaStatistik(this.fragmentManager);
		this.mViewPager.setAdapter(this.mAdapter);
		this.mViewPager.setOnPageChangeListener(this);
		
		updateKopfzeile();
		super.onCreate(savedInstanceState);
		highlightLigaByLigaId(ligaid);
		DataHolder.attachWholeDataObserver(this);
	}
	@Override
	public void dataWasRefreshed(){
		updateView();
	}
	public void updateView(){
		updateKopfzeile();
		// Only fragments the manager holds right now get the refresh. Fragments of other types are
		// passed over.
		for(Fragment f: fragmentManager.getFragments()){
			if(f instanceof LigaStatistikInfoTab){
				((LigaStatistikInfoTab)f).dataWasRefreshed();
			}else if(f instanceof LigaStatistikHalloffameTab){
				((LigaStatistikHalloffameTab)f).dataWasRefreshed();
			}
		}
		updateSideMenue();
		// Applied again after updateSideMenue, in the same order as in onCreate.
		highlightLigaByLigaId(ligaid);
	}

	private static void AddTab(LigaStatistikActivity activity, TabHost tabHost,
			TabHost.TabSpec tabSpec) {
		// TabHost needs a content source for every tab spec. Here it is a MyTabFactory bound to
		// this activity.
		tabSpec.setContent(new MyTabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	private void updateKopfzeile() {
		UserStatistic statistic = DataHolder.getUserStatisticByLigaId(ligaid,this);
		// Without a statistic for this league the header keeps its previous counts, but the league
		// name label is still set below.
		if(statistic!=null){
			int siege = statistic.getSiege();
			int niederlagen = statistic.getNiederlagen();
			int unentschieden = statistic.getUnentschieden();
			KopfzeileComponent kopfzeile = (KopfzeileComponent) findViewById(R.id.kopfzeile);
			// Argument order is wins, draws, losses.
			kopfzeile.setKopfzeilenValues(siege, unentschieden, niederlagen);
		}
		Liga liga = DataHolder.getLigaById(ligaid, this);
		setLigaNameLabel(liga);
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	private void initialiseTabHost() {
		TabWidget tw = (TabWidget) findViewById(android.R.id.tabs);
		this.mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		this.mTabHost.setup();

		TabHost.TabSpec spec;

		View indicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tw, false);
		// Zero width with weight 0.5 gives each of the two indicators half of the tab bar.
		indicator.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		((TextView) indicator.findViewById(R.id.tvTabText))
				.setText(getResources().getString(R.string.liga_statistik_tab_info));
		((ImageView) indicator.findViewById(R.id.ivTabIcon))
				.setImageResource(R.drawable.info_icon);
		// set Color
		indicator
				.setBackgroundColor(getResources()
						.getColor(
								R.color.aktueller_spieltag_tab_background_selected));
		((TextView) indicator.findViewById(R.id.tvTabText))
				.setTextColor(getResources()
						.getColor(R.color.side_menu_entry_highlighted));

		// The change listener is attached only after both tabs are added, so selecting the first
		// tab at setup raises no onTabChanged. That is why this indicator was given the selected
		// colours by hand above.
		spec = this.mTabHost.newTabSpec("tab1").setIndicator(indicator);
		AddTab(this, this.mTabHost, spec);

		indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				tw, false);
		indicator.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		((TextView) indicator.findViewById(R.id.tvTabText))
				.setText(getResources().getString(
						R.string.liga_statistik_tab_halloffame));
		((ImageView) indicator.findViewById(R.id.ivTabIcon))
				.setImageResource(R.drawable.pokal);

		spec = this.mTabHost.newTabSpec("tab2").setIndicator(indicator);
		AddTab(this, this.mTabHost, spec);
		this.mTabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Called again and again during a swipe. It reads the pager's current item, not the scroll
		// arguments, so the tab switches only when the current item changes.
		int pos = this.mViewPager.getCurrentItem();
		this.mTabHost.setCurrentTab(pos);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int index) {
	}

	@Override
	public void onTabChanged(String tabTag) {
		int pos = this.mTabHost.getCurrentTab();
		// Moving the pager can call onPageScrolled, which sets the same tab again. TabHost ignores
		// a switch to the tab already current, so the calls do not loop.
		this.mViewPager.setCurrentItem(pos);
		LinearLayout ll = null;
		TextView tvTab = null;
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			ll = ((LinearLayout)mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.ll_tab_header));
			tvTab = (TextView)mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tvTabText);
			
			// Example: tapping the second tab gives pos 1, so child 0 gets the unselected
			// background and white text and child 1 gets the selected colours.
			if(i==pos){
				ll.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_selected)); // selected
				tvTab.setTextColor(getResources().getColor(R.color.side_menu_entry_highlighted));
			}else{
				ll.setBackgroundColor(getResources().getColor(R.color.aktueller_spieltag_tab_background_unselected));
				tvTab.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

	public int getLigaid() {
		return ligaid;
	}

}
