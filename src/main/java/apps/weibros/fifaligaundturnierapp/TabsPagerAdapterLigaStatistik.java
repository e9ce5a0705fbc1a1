package apps.weibros.fifaligaundturnierapp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the liga statistic, in the order of its tabs: info and hall of fame.
 */
public class TabsPagerAdapterLigaStatistik extends FragmentPagerAdapter {

    public TabsPagerAdapterLigaStatistik(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        return index == 0 ? new LigaStatistikInfoTab() : new LigaStatistikHalloffameTab();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
