/*
 * Loads the server's user list of one type page by page and hands it to a ListView as card
 * adapters. It keeps three pieces of state: the list type, the adapter and the count of pages that
 * came back with users. loadData, refresh and reload restart from a given page and build a new
 * adapter that is handed to the view. loadMore adds users to that same adapter. So loadMore only
 * works after a fresh load has succeeded.
 */
package info.quatavel.edw.ui.homepage.presenter;

import info.quatavel.edw.R;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.SearchUser;
import info.quatavel.edw.data.model.UserList;
import info.quatavel.edw.ui.homepage.SearchUserAdapter;
import info.quatavel.edw.ui.homepage.mvp.view.ListView;

import java.util.List;

/**
 * Loads the server's home user list into the cards, a page at a time: the first page makes a new
 * card adapter, later pages (loadMore) are added under the cards left.
 */
public class ListPresenter {

    /**
     * Number of users asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    private final ListView view;
    private SearchUserAdapter adapter;
    /**
     * List type sent with every request; loadData sets it, and refresh, reload and loadMore reuse
     * it.
     */
    private int type;
    /** Pages loaded so far. */
    private int page;

    public ListPresenter(ListView view) {
        this.view = view;
    }

    public void loadData(int type) {
        this.type = type;
        reload(0);
    }

    public void refresh() {
        reload(0);
    }

    /** Loads anew from the page after startPage (0: the first page). */
    public void reload(int startPage) {
        // For example, reload(2) sets page to 2, so the request below asks for page 3.
        page = startPage;
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    private void load(final boolean fresh) {
        // The request asks for page + 1 because page counts the pages already loaded.
        ChatApi.getUserList(type, page + 1, PAGE_SIZE, new ApiCallback<UserList>() {
            @Override
            public void onSuccess(UserList userList, boolean fromCache) {
                List<SearchUser> users = userList.getListUser();
                // A null list and an empty list are treated the same.
                boolean empty = users == null || users.isEmpty();
                if (fresh) {
                    // A fresh load replaces the old adapter, so the earlier cards are dropped
                    // before any users are added.
                    adapter = new SearchUserAdapter(view.getActivityContext(), R.layout.list_fragment_item);
                    adapter.setFragmentManager(view.getSupportFragmentManager());
                }
                if (!empty) {
                    // page only advances when users arrive, so after an empty page the next
                    // loadMore asks for the same page again.
                    page++;
                    adapter.getData().addAll(users);
                }
                if (fresh) {
                    // For example, a first page of 10 users reaches the view with currentPage 1.
                    view.setCardAdapter(adapter, page);
                    if (empty) {
                        view.onAdapterEmpty();
                        view.showLoadError(true, view.getActivityContext().getString(R.string.list_empty));
                    }
                } else {
                    // A later page goes into the adapter the view already holds, so that adapter
                    // only needs to redraw.
                    adapter.notifyDataSetChanged();
                }
                view.hideLoading();
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
                // On failure page stays as it was, so a retry asks for the same page; only a fresh
                // load shows the network error.
                view.hideLoading();
                if (fresh) {
                    view.showNetworkError(true, msg);
                }
            }
        });
    }
}
