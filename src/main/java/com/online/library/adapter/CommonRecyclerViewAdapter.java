/*
 * Adapter for lists that use a single item layout: the constructor registers one provider that
 * returns the given layout id, accepts every item and hands binding to the abstract convert, so
 * subclasses only write convert. The two-argument constructor starts with no data.
 */
package com.online.library.adapter;

import android.content.Context;

import com.online.library.adapter.provider.ItemViewProvider;

import java.util.List;

/**
 * 同一布局的RecyclerViewAdapter
 */
public abstract class CommonRecyclerViewAdapter<T> extends MultiTypeRecyclerViewAdapter<T> {

    public CommonRecyclerViewAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public CommonRecyclerViewAdapter(Context context, final int layoutResId, List<T> datas) {
        super(context, datas);
        addItemViewProvider(new ItemViewProvider<T>() {
            @Override
            public int getItemViewLayoutResId() {
                return layoutResId;
            }

            @Override
            public boolean isViewType(T item, int position) {
                // Returning true for every item and position means this one provider applies to
                // the whole list.
                return true;
            }

            @Override
            public void convert(T item, int position, RecyclerViewHolder viewHolder) {
                CommonRecyclerViewAdapter.this.convert(item, position, viewHolder);
            }
        });
    }

    /**
     * 数据与View绑定的方法，由子类实现
     */
    public abstract void convert(T item, int position, RecyclerViewHolder viewHolder);
}
