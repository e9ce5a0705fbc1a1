package apps.weibros.fifaligaundturnierapp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of the current season, in the order of its tabs: the current matchday (only
 * withActualSpieltag), the table, all matchdays and the scorers.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private final boolean withActualSpieltag;

    public TabsPagerAdapter(FragmentManager fm, boolean withActualSpieltag) {
        super(fm);
        this.withActualSpieltag = withActualSpieltag;
    }

    @Override
    public Fragment getItem(int index) {
        switch (withActualSpieltag ? index : index + 1) {
            case 0:
                return new Tab1Fragment();
            case 1:
                return new Tab2Fragment();
            case 2:
                return new Tab3Fragment();
            default:
                return new Tab4Fragment();
        }
    }

    @Override
    public int getCount() {
        return withActualSpieltag ? 4 : 3;
    }
}
