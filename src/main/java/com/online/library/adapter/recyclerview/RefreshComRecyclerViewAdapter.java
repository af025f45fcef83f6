/*
 * A RecyclerView adapter with one layout: each holder is inflated from mLayoutResId, and binding
 * hands the item at that position to the subclass's convert. The count and the items come straight
 * from mDataList, so any change to that list needs a matching notify call.
 */
package com.online.library.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的Adapter，子类在convert中绑定数据
 */
public abstract class RefreshComRecyclerViewAdapter<T> extends RecyclerView.Adapter<RefreshRecyclerViewHolder> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mDataList;

    public RefreshComRecyclerViewAdapter(Context context, @LayoutRes int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        // A null list becomes a new empty one; any other list is kept as given, so changes the
        // caller makes show through.
        mDataList = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public RefreshRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return RefreshRecyclerViewHolder.getInstance(mContext, RecyclerView.NO_POSITION, null, parent, mLayoutResId);
    }

    @Override
    public void onBindViewHolder(RefreshRecyclerViewHolder holder, int position) {
        convert(holder, mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    protected abstract void convert(RefreshRecyclerViewHolder holder, T item, int position);
}
