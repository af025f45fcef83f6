/*
 * A paged list of users, either the home list or the follow list, chosen by the type in
 * ListParcelable and fetched twenty at a time. initData marks the layout as refreshing and loads
 * page one. Pulling down loads page one again. Scrolling down to the bottom loads the next page
 * while the last page came back full and no request is running. Every request goes through load,
 * which shares page, loading and hasMore with its callbacks. An empty or failed first page shows
 * the empty or error state, both with a retry that starts over.
 */
package info.quatavel.edw.ui.homepage;

import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.online.library.adapter.CommonRecyclerViewAdapter;
import com.online.library.adapter.MultiTypeRecyclerViewAdapter;
import com.online.library.adapter.RecyclerViewHolder;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.ArgumentUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.widget.AutoSwipeRefreshLayout;
import com.online.library.widget.WaveView;

import java.util.List;

import info.app.common.AppUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragment;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.SearchUser;
import info.quatavel.edw.data.model.UserList;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.parcelable.UserDetailParcelable;
import info.quatavel.edw.ui.detail.UserDetailActivity;

/**
 * Users in a list, a page at a time: the home user list, or ({@link #TYPE_FOLLOW}) the users I said
 * hello to. The first page loads at once, pulling down reloads, the end of the list loads the next
 * page, a tap opens the user's profile.
 */
public class ListFragment extends BaseFragment {

    /** The list types: the home user list, and the users I said hello to. */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_FOLLOW = 2;

    /**
     * A page shorter than this counts as the last one.
     */
    private static final int PAGE_SIZE = 20;

    AutoSwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    WaveView waveView;

    private int type;
    private CommonRecyclerViewAdapter<SearchUser> adapter;
    /** Pages loaded so far. */
    private int page;
    /**
     * Set when a request starts and cleared in both callbacks; the scroll listener checks it so
     * the same next page is not asked for twice.
     */
    private boolean loading;
    /**
     * Starts true so the first scroll to the bottom can load; each successful page sets it anew.
     */
    private boolean hasMore = true;

    public static ListFragment newInstance(ListParcelable listParcelable) {
        ListFragment fragment = new ListFragment();
        fragment.setArguments(ArgumentUtil.setArgumentBundle(listParcelable));
        return fragment;
    }

    @Override
    protected void handleArguments(Parcelable params) {
        // Anything but a ListParcelable, null included, falls back to the home list.
        type = params instanceof ListParcelable ? ((ListParcelable) params).type : TYPE_HOME;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_fragment;
    }

    @Override
    protected View getStateView() {
        return mSwipeRefreshLayout;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonRecyclerViewAdapter<SearchUser>(context, R.layout.list_item_user) {
            @Override
            public void convert(SearchUser user, int position, RecyclerViewHolder holder) {
                holder.setText(R.id.list_item_tv_nickname, user.getNickName())
                        .setText(R.id.list_item_tv_age, user.getAge())
                        .setText(R.id.list_item_tv_city, user.getCity());
                ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder().url(user.getIconUrlMiddle())
                        .placeHolder(AppUtils.getDefaultAvatarRes()).error(AppUtils.getDefaultAvatarRes())
                        .imageView(holder.getView(R.id.list_item_iv_avatar)).build());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // refreshing already, so the layout's own first pull (autoRefresh) does not load again
        mSwipeRefreshLayout.setRefreshing(true);
        load(true);
    }

    @Override
    protected void initEvents() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps this to downward scrolls, and canScrollVertically(1) turns false at
                // the bottom. For example, a first page of 20 leaves hasMore true, so reaching its
                // end loads page 2; a page of 7 clears hasMore and paging stops until a refresh.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !loading) {
                    load(false);
                }
            }
        });
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerViewHolder holder) {
                SearchUser user = adapter.getItemByPosition(position);
                // A tap opens the tapped user's profile, passing the user id as a string.
                LaunchHelper.getInstance().launch(context, UserDetailActivity.class,
                        new UserDetailParcelable(String.valueOf(user.getUesrId()), 1));
            }
        });
    }

    /** Loads the first page anew (fresh) or the next one. */
    private void load(final boolean fresh) {
        loading = true;
        ApiCallback<UserList> callback = new ApiCallback<UserList>() {
            @Override
            public void onSuccess(UserList userList, boolean fromCache) {
                loading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                List<SearchUser> users = userList.getListUser();
                // Only a full page suggests more: 20 of 20 keeps paging, while 19 or a null list
                // stops it.
                hasMore = users != null && users.size() == PAGE_SIZE;
                // The reset happens when the answer arrives, not when the request starts, so the
                // old list stays on screen until the new page replaces it.
                if (fresh) {
                    page = 0;
                    adapter.clear();
                }
                if (users != null && !users.isEmpty()) {
                    // page counts pages received, so after a fresh load with users it is 1 and the
                    // next request asks for page 2.
                    page++;
                    adapter.appendToList(users);
                } else if (fresh) {
                    showEmpty(true, getString(type == TYPE_FOLLOW ? R.string.follow_empty : R.string.list_empty), retry);
                }
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
                loading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed later page leaves the list as it is. Since loading is cleared and
                // hasMore unchanged, the next scroll to the bottom asks for that page again.
                if (fresh) {
                    showError(true, msg, retry);
                }
            }
        };
        // Fresh always asks for page 1; for example, with three pages loaded page is 3, so the
        // next request asks for 4.
        int pageNum = fresh ? 1 : page + 1;
        // The follow list has its own call; the home list passes its type to getUserList.
        if (type == TYPE_FOLLOW) {
            ChatApi.getFollowList(pageNum, PAGE_SIZE, callback);
        } else {
            ChatApi.getUserList(type, pageNum, PAGE_SIZE, callback);
        }
    }

    /**
     * Retry hides the empty or error view, shows the spinner and starts again from page one.
     */
    private final View.OnClickListener retry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showEmpty(false, null, null);
            mSwipeRefreshLayout.setRefreshing(true);
            load(true);
        }
    };
}
