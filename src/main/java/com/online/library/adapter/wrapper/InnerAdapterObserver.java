/*
 * An observer for an inner adapter that relays each change it sees to the wrapping adapter. Every
 * reported position is shifted by offset(), which a subclass computes from the items the wrapper
 * shows ahead of the inner ones.
 */
package com.online.library.adapter.wrapper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 把内部Adapter的数据变化转发给包装它的Adapter，位置加上包装在前面的条目数
 */
abstract class InnerAdapterObserver extends RecyclerView.AdapterDataObserver {
    private final RecyclerView.Adapter mWrapper;

    InnerAdapterObserver(RecyclerView.Adapter wrapper) {
        mWrapper = wrapper;
    }

    /**
     * 包装Adapter在内部条目之前的条目数
     */
    abstract int offset();

    @Override
    public void onChanged() {
        // A full change carries no positions, so no offset applies.
        mWrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // offset() is read on each event, so it follows the wrapper's current count; with offset
        // 1, a change at inner positions 2 and 3 is reported at 3 and 4.
        mWrapper.notifyItemRangeChanged(positionStart + offset(), itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        mWrapper.notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        mWrapper.notifyItemRangeInserted(positionStart + offset(), itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        mWrapper.notifyItemRangeRemoved(positionStart + offset(), itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // itemCount is not passed on because RecyclerView reports moves of a single item.
        mWrapper.notifyItemMoved(fromPosition + offset(), toPosition + offset());
    }
}
