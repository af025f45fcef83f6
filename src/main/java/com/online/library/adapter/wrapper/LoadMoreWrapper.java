/*
 * Wraps another adapter and, once a load more View or layout id is set, appends one extra row
 * after all inner items. That row has its own reserved view type. Its holder is created here and
 * kept in a field, so hide, show, setText and setVisibility can act on it later. Every other
 * position is created and bound by the inner adapter unchanged. On grid and staggered layouts the
 * extra row spans the full width.
 */
package com.online.library.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.online.library.adapter.RecyclerViewHolder;

/**
 * 包装加载更多的数据适配器
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter mInnerAdapter;

    /**
     * Reserved type near the top of the int range; an inner type equal to it would be taken as the
     * load more row.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private View mLoadMoreView;
    private int mLoadMoreLayoutId;
    /**
     * Holder of the most recently created load more row; it stays null until RecyclerView first
     * creates that row, so the public setters do nothing before then.
     */
    private RecyclerViewHolder mRecyclerViewHolder;
    /**
     * Visibility given to a newly created load more row; set by hide and show.
     */
    private boolean mHidden;


    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("The parameter adapter cannot be null.");
        } else {
            mInnerAdapter = adapter;
        }
        mInnerAdapter.registerAdapterDataObserver(new InnerAdapterObserver(this) {
            @Override
            int offset() {
                // Inner items keep their own positions because the extra row comes after them.
                return 0;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        } else {
            return mInnerAdapter.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // A set View takes precedence over a layout id, and that same View instance is wrapped
            // rather than inflated.
            if (mLoadMoreView != null) {
                mRecyclerViewHolder = RecyclerViewHolder.createViewHolder(parent.getContext(), mLoadMoreView);
            } else if (mLoadMoreLayoutId != 0) {
                mRecyclerViewHolder = RecyclerViewHolder.createViewHolder(parent.getContext(), parent, mLoadMoreLayoutId);
            }
            if (mRecyclerViewHolder != null) {
                mRecyclerViewHolder.getConvertView().setVisibility(mHidden ? View.GONE : View.VISIBLE);
                return mRecyclerViewHolder;
            }
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Example: 10 inner items with a load more view give 11 rows, position 10 being the load
        // more row; with neither a View nor a layout id set, the count equals the inner count.
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            int layoutPosition = holder.getLayoutPosition();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            lp.setFullSpan(isShowLoadMore(layoutPosition));
        }
    }

    /**
     * 处理GridLayoutManager在加载更多的显示模式
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Unlike the header wrapper this has no full-span switch, and the grid must be set on the
        // RecyclerView before the adapter is attached.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup already set on the grid still sizes the inner items.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isShowLoadMore(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    /**
     * 是否有加载更多
     * @return true 有 / false 没有
     */
    private boolean hasLoadMore() {
        // A layout id of 0 counts as unset.
        return mLoadMoreView != null || mLoadMoreLayoutId != 0;
    }

    /**
     * 是否显示加载更多的布局
     *
     * @param position position
     * @return true显示加载更多的view, false 显示正常view
     */
    private boolean isShowLoadMore(int position) {
        // Every position at or past the inner count is the load more row, which in practice is the
        // single last position.
        return hasLoadMore() && (position >= mInnerAdapter.getItemCount());
    }

    /**
     * layout
     * @param layoutResId layoutResId
     */
    public void setLoadMoreView(int layoutResId) {
        // If both this and a View are set, the View is used when the row is created.
        this.mLoadMoreLayoutId = layoutResId;
    }

    /**
     * view
     * @param loadMoreView loadMoreView
     */
    public void setLoadMoreView(View loadMoreView) {
        this.mLoadMoreView = loadMoreView;
    }

    /**
     * Sets the existing row to GONE, so it takes no space in the list.
     */
    public void hide() {
        // Remembered, so a load more row created later starts hidden too.
        mHidden = true;
        if (hasLoadMore()) {
            if (mRecyclerViewHolder != null) {
                mRecyclerViewHolder.getConvertView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes hide for the current row and for rows created later.
     */
    public void show() {
        mHidden = false;
        if (hasLoadMore()) {
            if (mRecyclerViewHolder != null) {
                mRecyclerViewHolder.getConvertView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delegates to the cached holder; calls made before the row exists are dropped, not stored.
     */
    public void setText(int viewId, String text) {
        if (hasLoadMore()) {
            if (mRecyclerViewHolder != null) {
                mRecyclerViewHolder.setText(viewId, text);
            }
        }
    }

    public void setVisibility(int viewId, boolean visibility) {
        if (hasLoadMore()) {
            if (mRecyclerViewHolder != null) {
                mRecyclerViewHolder.setVisibility(viewId, visibility);
            }
        }
    }
}
