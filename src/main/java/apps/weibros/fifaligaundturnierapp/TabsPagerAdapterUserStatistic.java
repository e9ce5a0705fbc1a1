package apps.weibros.fifaligaundturnierapp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the user statistic, in the order of its tabs: info and achievements.
 */
public class TabsPagerAdapterUserStatistic extends FragmentPagerAdapter {

    public TabsPagerAdapterUserStatistic(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        return index == 0 ? new UserStatisticInfoTab() : new UserStatisticAchievementTab();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
