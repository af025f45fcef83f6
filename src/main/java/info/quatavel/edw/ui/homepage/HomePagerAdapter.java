/*
 * Supplies a fragment pager with its pages and tab titles, kept in two parallel lists. setData
 * swaps in new lists and calls notifyDataSetChanged, so the pager asks again for getCount, getItem
 * and getPageTitle.
 */
package info.quatavel.edw.ui.homepage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.online.library.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A list that Util.isListEmpty reports as empty leaves the current list in place. Each list is
     * replaced on its own, so callers must keep titles as long as fragments, because getPageTitle
     * reads titles at the same position as the page.
     */
    public void setData(List<Fragment> newFragments, List<String> newTitles) {

        if (!Util.isListEmpty(newFragments)) {
            fragments = newFragments;
        }

        if (!Util.isListEmpty(newTitles)) {
            titles = newTitles;
        }

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        return Util.isListEmpty(fragments) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {

        return Util.isListEmpty(fragments) ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return Util.isListEmpty(titles) ? null : titles.get(position);
    }
}
