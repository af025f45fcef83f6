package info.quatavel.edw.ui.main.contract;

import android.content.Context;

import java.util.List;

import info.quatavel.edw.data.model.SearchUser;

/**
 * The main screen and its presenter: the search by the saved search criteria.
 */
public interface MainContract {

    interface IView {
        void onSearchError(String error);

        void showSearchResult(List<SearchUser> searchUser);

        /** No search criteria are saved. */
        void onSearchCleared();

        Context getContext();
    }

    interface IPresenter {
        void start();
    }
}
