/*
 * Pager adapter that serves fragments and tab titles from two caller-owned lists matched by index.
 */
package info.quatavel.edw.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 适用于Tab的pagerAdapter
 */

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is held as given, not copied, so caller changes appear after notifyDataSetChanged.
     */
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives every tab no title; otherwise titles must be at least
        // as long as fragments, or get throws IndexOutOfBoundsException.
        if (titles == null || titles.isEmpty()) {
            return null;
        }
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：数据刷新时重建所有页面
        return POSITION_NONE;
    }
}
