package info.quatavel.edw.ui.main.presenter;

import java.util.List;

import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.SearchUser;
import info.quatavel.edw.data.model.UserList;
import info.quatavel.edw.data.preference.SearchPreference;
import info.quatavel.edw.ui.main.contract.MainContract;

/**
 * Runs the search saved in SearchPreference and hands what it finds to the main screen; a search
 * that finds nothing (or none saved) clears the result.
 */
public class MainPresenter implements MainContract.IPresenter {

    private final MainContract.IView view;

    public MainPresenter(MainContract.IView view) {
        this.view = view;
    }

    @Override
    public void start() {
        ChatApi.searchUsers(SearchPreference.getSearchCriteria(), new ApiCallback<UserList>() {
            @Override
            public void onSuccess(UserList userList, boolean fromCache) {
                List<SearchUser> found = userList.getListUser();
                if (found == null || found.isEmpty()) {
                    view.onSearchCleared();
                } else {
                    view.showSearchResult(found);
                }
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
                view.onSearchError(msg);
            }
        });
    }
}
