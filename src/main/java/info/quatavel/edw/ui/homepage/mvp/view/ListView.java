package info.quatavel.edw.ui.homepage.mvp.view;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import info.quatavel.edw.ui.homepage.SearchUserAdapter;

/**
 * The home cards screen as ListPresenter drives it.
 */
public interface ListView {

    Context getActivityContext();

    /** Shows (or hides) the network error state; a tap on it retries. */
    void showNetworkError(boolean show, String msg);

    /** Shows (or hides) the empty state; a tap on it retries. */
    void showLoadError(boolean show, String msg);

    FragmentManager getSupportFragmentManager();

    void setCardAdapter(SearchUserAdapter adapter, int currentPage);

    /** The first page came back without users. */
    void onAdapterEmpty();

    /** A load has ended (either way). */
    void hideLoading();

    void reloadData();
}
