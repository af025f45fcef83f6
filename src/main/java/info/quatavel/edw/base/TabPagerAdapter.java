package info.quatavel.edw.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k;

import java.util.List;

/**
 * 适用于Tab的pagerAdapter
 */

public class TabPagerAdapter extends k {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence c(int position) {
        if (titles == null || titles.isEmpty()) {
            return null;
        }
        return titles.get(position);
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE：数据刷新时重建所有页面
        return -2;
    }
}
