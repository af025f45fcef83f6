/*
 * A RecyclerView that calls a load-more listener when the user stops scrolling at the bottom of
 * the list, and lets the caller's adapter be wrapped for a load-more view and for headers and
 * footers. A scroll listener records the last visible position during downward scrolls. When
 * scrolling goes idle, it compares that position with the item count. The mIsLoadingMore flag
 * blocks repeated triggers until startLoadMore or finishLoadMore clears it. setAdapter should come
 * before any header or footer call, because the header wrapper is built around whatever adapter is
 * set at that moment.
 */
package com.online.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.online.library.adapter.wrapper.HeaderAndFooterWrapper;
import com.online.library.adapter.wrapper.LoadMoreWrapper;
import com.online.library.adapter.wrapper.OnLoadMoreListener;

import java.util.Arrays;

/**
 * 自定义的RecyclerView，支持添加头部&&脚部
 * <p>
 * 支持普通类型和瀑布流类型的布局
 * 支持上啦加载更多
 */
public class XRecyclerView extends RecyclerView {

    /**
     * 条目实现顺序
     * HeaderAndFooterWrapper->LoadMoreWrapper->Adapter
     * <p>
     * LoadMoreWrapper->HeaderAndFooterWrapper->Adapter
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;//头部、脚部的转换
    private LoadMoreWrapper mLoadMoreWrapper;//设置加载更多的条目

    /**
     * Set to true when the bottom is reached, so that the listener fires once per reach; only
     * startLoadMore and finishLoadMore set it back to false.
     */
    private boolean mIsLoadingMore;//是否是上啦加载更多
    private OnLoadMoreListener mOnLoadingMoreListener;//上啦加载更多的监听
    private LayoutInflater mLayoutInflater;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
        addOnScrollListener(new OnScrollListener() {

            /**
             * 最后一个条目的位置
             */
            int lastVisibleItemPosition = 0;

            // Fires only if no load is pending, scrolling has stopped, the list cannot move
            // further down, at least one child is laid out, and the recorded position is the last
            // index; for example, with 20 items a recorded position of 19 passes because 19 >= 19.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    super.onScrollStateChanged(recyclerView, newState);

                    LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (!mIsLoadingMore && newState == RecyclerView.SCROLL_STATE_IDLE &&
                            !recyclerView.canScrollVertically(1) && layoutManager.getChildCount() > 0 &&
                            lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
                        mIsLoadingMore = true;
                        // 加载数据代码
                        if (mOnLoadingMoreListener != null) {
                            mOnLoadingMoreListener.onLoadMore();
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.e("AAAAAA", "dx==" + dx + "----dy=" + dy);
                    // Upward scrolls (dy < 0) leave the recorded position unchanged; only downward
                    // or zero-distance scrolls refresh it.
                    if (dy >= 0) {
                        LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // GridLayoutManager is tested first because it extends
                        // LinearLayoutManager; in this order either branch reads the same value.
                        if (layoutManager instanceof GridLayoutManager) {
                            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            // Each span reports its own last visible position, so after sorting
                            // the final element is the largest; spans reporting {14, 17, 15} give
                            // 17.
                            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                            Arrays.sort(lastPositions);
                            lastVisibleItemPosition = lastPositions[lastPositions.length - 1];
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                }
            }
        });
    }

    /**
     * Creates the header wrapper only once, around the adapter currently displayed (normally the
     * LoadMoreWrapper), so later header and footer calls add to the same wrapper.
     */
    private void initAdapter() {
        if (mHeaderAndFooterWrapper == null) {
            mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(getAdapter());
        }
    }

    /**
     * Wraps the adapter with a load-more view that starts hidden and displays that wrapper,
     * replacing any header wrapper being shown.
     */
    public void setAdapter(Adapter adapter, @LayoutRes int resId) {
        if (adapter == null) {
            throw new IllegalArgumentException("You must set a not null adapter.");
        }
        this.mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        this.mLoadMoreWrapper.setLoadMoreView(resId);
        mLoadMoreWrapper.hide();
        super.setAdapter(mLoadMoreWrapper);
    }

    /**
     * Same as the layout-resource overload, but with an already-built load-more view.
     */
    public void setAdapter(Adapter adapter, View resView) {
        if (adapter == null) {
            throw new IllegalArgumentException("You must set a not null adapter.");
        }
        this.mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        this.mLoadMoreWrapper.setLoadMoreView(resView);
        mLoadMoreWrapper.hide();
        super.setAdapter(mLoadMoreWrapper);
    }

    public void setOnLoadingMoreListener(OnLoadMoreListener listener) {
        if (listener != null) {
            try {
                this.mOnLoadingMoreListener = listener;
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Clears the pending flag and shows the load-more view, so the bottom check can fire again on
     * the next idle scroll.
     */
    public void startLoadMore() {
        mIsLoadingMore = false;
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.show();
        }
    }

    /**
     * Hides the load-more view and clears the pending flag; without this call the listener never
     * fires again.
     */
    public void finishLoadMore() {
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.hide();
        }
        mIsLoadingMore = false;
    }

    /**
     * Forwards to the load-more view's child with this id; it has no effect before setAdapter.
     */
    public void setText(int id, String text) {
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.setText(id, text);
        }
    }

    public void setVisibility(int id, boolean visibility) {
        if (mLoadMoreWrapper != null) {
            mLoadMoreWrapper.setVisibility(id, visibility);
        }
    }

    /**
     * A resource id of 0 is ignored. The header is inflated without a parent, and the wrapper is
     * set again so the list rebinds with the new header.
     */
    public void addHeaderView(@LayoutRes int resId) {
        if (resId == 0) {
            return;
        }

        initAdapter();

        mHeaderAndFooterWrapper.addHeaderView(mLayoutInflater.inflate(resId, null));
        super.setAdapter(mHeaderAndFooterWrapper);
    }

    public void addHeaderView(View headerView) {
        if (headerView == null) {
            return;
        }

        initAdapter();

        mHeaderAndFooterWrapper.addHeaderView(headerView);
        super.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * Same flow as addHeaderView, but the view is added after the items.
     */
    public void addFooterView(@LayoutRes int resId) {
        if (resId == 0) {
            return;
        }

        initAdapter();

        mHeaderAndFooterWrapper.addFooterView(mLayoutInflater.inflate(resId, null));
        super.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * A null view is ignored, as a zero resource id is in the other overload.
     */
    public void addFooterView(View footerView) {
        if (footerView == null) {
            return;
        }

        initAdapter();

        mHeaderAndFooterWrapper.addFooterView(footerView);
        super.setAdapter(mHeaderAndFooterWrapper);
    }
}
