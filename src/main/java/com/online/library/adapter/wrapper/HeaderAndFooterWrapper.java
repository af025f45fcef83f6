/*
 * Wraps another RecyclerView adapter and shows extra fixed views before and after its items:
 * positions run headers first, then the inner items shifted by the header count, then footers.
 * Each added header or footer gets its own view type from a separate numeric range. This lets
 * onCreateViewHolder tell those types apart from inner types and wrap the stored View directly,
 * while every other type, and all binding, goes to the inner adapter. On grid and staggered
 * layouts, headers and footers can be made to span the full row.
 */
package com.online.library.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.online.library.adapter.RecyclerViewHolder;

/**
 * 包装添加Header、Footer的数据适配器
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter {

    /**
     * Adapter whose items sit between the headers and footers; its change notifications reach this
     * wrapper through the observer registered in the constructor.
     */
    private RecyclerView.Adapter mInnerAdapter;

    /**
     * Header view types are this base plus the header's index, e.g. 1000000, 1000001; footer types
     * start at 9000000 in the same way.
     */
    private static final int HEADER_TYPE_BASE = 1000000;
    private static final int FOOTER_TYPE_BASE = HEADER_TYPE_BASE * 9;

    /**
     * 存储header类型的view
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    /**
     * 存储footer类型的view
     */
    private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();

    /**
     * 如果是GridLayoutManager或者StaggeredGridLayoutManager，添加的Header和Footer是否满列，默认满列
     */
    private boolean mIsFullSpan = true;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // offset() calls getHeaderViewCount() on each request, so headers added after construction
        // are counted too.
        mInnerAdapter.registerAdapterDataObserver(new InnerAdapterObserver(this) {
            @Override
            int offset() {
                return getHeaderViewCount();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Keys are kept sorted, so the i-th key is the type of the i-th header added. Example with
        // 2 headers, 5 inner items and 1 footer: positions 0-1 give 1000000 and 1000001, position
        // 7 gives footer index 7-5-2 = 0 and type 9000000, and positions 2-6 ask the inner adapter
        // about its positions 0-4.
        if (isHeaderView(position)) {
            return mHeaderViews.keyAt(position);
        } else if (isFooterView(position)) {
            return mFooterViews.keyAt(position - getInnerAdapterCount() - getHeaderViewCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types resolve to the stored View, which is wrapped as-is instead of
        // inflating a layout; any other type falls through to the inner adapter.
        View headerView = mHeaderViews.get(viewType);
        if (headerView != null && viewType >= HEADER_TYPE_BASE) {
            return RecyclerViewHolder.createViewHolder(parent.getContext(), headerView);
        }

        View footerView = mFooterViews.get(viewType);
        if (footerView != null && viewType >= FOOTER_TYPE_BASE) {
            return RecyclerViewHolder.createViewHolder(parent.getContext(), footerView);
        }

        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are already built when added, so only inner positions are bound,
        // shifted back by the header count.
        if (!isHeaderView(position) && !isFooterView(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + getFooterViewCount() + getInnerAdapterCount();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Checked on every attach, so the staggered full-span flag is true for header and footer
        // rows and false for inner rows.
        if (mIsFullSpan) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                int layoutPosition = holder.getLayoutPosition();
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                lp.setFullSpan(isHeaderView(layoutPosition) || isFooterView(layoutPosition));
            }
        }
    }

    /**
     * 处理GridLayoutManager在Header和footer的显示模式
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // mIsFullSpan is read once here, so setFullSpan must be called before the adapter is
        // attached to a grid, and the layout manager must already be set. Any earlier span size
        // lookup is replaced, and inner items get one span each.
        if (mIsFullSpan) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isHeaderView(position) || isFooterView(position)) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }
        }
    }

    /**
     * 获取{@link RecyclerView.Adapter}的数量
     */
    private int getInnerAdapterCount() {
        return mInnerAdapter.getItemCount();
    }

    /**
     * 判断此position是不是在headerviewType的范围内
     *
     * @param position position
     * @return true 是 / false 否
     */
    private boolean isHeaderView(int position) {
        return getHeaderViewCount() > 0 && position < getHeaderViewCount();
    }

    /**
     * 判断此position是不是在footerviewType的范围内
     *
     * @param position position
     * @return true 是 / false 否
     */
    private boolean isFooterView(int position) {
        // Footer positions are all those at or after headers plus inner items, e.g. position 7 and
        // up with 2 headers and 5 items.
        return getFooterViewCount() > 0 && position >= getHeaderViewCount() + getInnerAdapterCount();
    }

    /**
     * 是否将添加的view占满（一行）
     *
     * @param fullSpan true-满列显示 / false-不满列显示
     */
    public void setFullSpan(boolean fullSpan) {
        mIsFullSpan = fullSpan;
    }

    /**
     * 添加一个HeaderView
     */
    public void addHeaderView(final View view) {
        // The new key is the base plus the current count, so keys rise in the order views are
        // added, and keyAt in getItemViewType follows that order.
        mHeaderViews.put(HEADER_TYPE_BASE + getHeaderViewCount(), view);
    }

    /**
     * 添加一个HeaderView
     */
    public void addHeaderView(final View view, final View.OnClickListener l) {
        mHeaderViews.put(HEADER_TYPE_BASE + getHeaderViewCount(), view);
        if (l != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * 添加一个FooterView
     */
    public void addFooterView(final View view) {
        mFooterViews.put(FOOTER_TYPE_BASE + getFooterViewCount(), view);
    }

    /**
     * 添加一个FooterView
     */
    public void addFooterView(final View view, final View.OnClickListener l) {
        mFooterViews.put(FOOTER_TYPE_BASE + getFooterViewCount(), view);
        if (l != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * 获取HeaderView的数量
     */
    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    /**
     * 获取FooterView的数量
     */
    public int getFooterViewCount() {
        return mFooterViews.size();
    }
}
