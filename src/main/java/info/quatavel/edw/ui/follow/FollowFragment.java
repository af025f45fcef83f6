/*
 * Hosts the follow list: a ListFragment of type TYPE_FOLLOW is placed in the follow container
 * through the child fragment manager.
 */
package info.quatavel.edw.ui.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import info.quatavel.edw.R;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.ui.homepage.ListFragment;

/**
 * The follow tab: the users I said hello to, in ListFragment's list.
 */
public class FollowFragment extends Fragment {

    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_follow, container, false);
        // After recreation the child fragment manager restores the list on its own, so one is
        // added only when the container is still empty; adding anyway would stack two lists.
        if (getChildFragmentManager().findFragmentById(R.id.follow_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.follow_container,
                    ListFragment.newInstance(new ListParcelable(ListFragment.TYPE_FOLLOW))).commit();
        }
        return root;
    }
}
