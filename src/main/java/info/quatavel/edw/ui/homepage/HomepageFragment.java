/*
 * The home tab: a ViewPager over two pages of the same home user list, ListFragment2 first and
 * ListFragment second, with titles from the homepage_titles array.
 */
package info.quatavel.edw.ui.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import info.quatavel.edw.R;
import info.quatavel.edw.parcelable.ListParcelable;

/**
 * The home tab: the home user list as swipe cards (ListFragment2) and as a list (ListFragment),
 * one page each.
 */
public class HomepageFragment extends Fragment {

    public static HomepageFragment newInstance() {
        return new HomepageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_homepage, container, false);
        // The pages live inside this fragment, so the adapter gets the child fragment manager.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        // The titles array is handed over beside the pages, in the same order: swipe cards first,
        // list second.
        adapter.setData(Arrays.<Fragment>asList(ListFragment2.newInstance(new ListParcelable(ListFragment.TYPE_HOME)),
                ListFragment.newInstance(new ListParcelable(ListFragment.TYPE_HOME))),
                Arrays.asList(getResources().getStringArray(R.array.homepage_titles)));
        ViewPager pager = root.findViewById(R.id.homepage_viewpager);
        pager.setAdapter(adapter);
        return root;
    }
}
