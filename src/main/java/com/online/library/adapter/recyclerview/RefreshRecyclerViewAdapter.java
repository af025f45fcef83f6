/*
 * Adapts a list for RecyclerView, leaving subclasses to pick each item's view type and each type's
 * layout, then creating a RefreshRecyclerViewHolder from that layout.
 */
package com.online.library.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RefreshRecyclerViewAdapter<T> extends RefreshComRecyclerViewAdapter<T>
{

    public RefreshRecyclerViewAdapter(Context context, @LayoutRes int layoutResId)
    {
        this(context, layoutResId, null);
    }

    public RefreshRecyclerViewAdapter(Context context, @LayoutRes int layoutResId, List<T> data)
    {
        super(context, layoutResId, data);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Looks up the item first so subclasses can choose the type from its content.
        return getItemViewType(position, mDataList.get(position));
    }

    @Override
    public RefreshRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // A layout id of zero or less yields no holder, so every type getItemViewType returns
        // needs a positive layout id.
        if (getItemLayoutResId(viewType) > 0)
        {
            return RefreshRecyclerViewHolder.getInstance(mContext, RecyclerView.NO_POSITION, null, parent, getItemLayoutResId(viewType));
        }
        return null;
    }

    protected abstract int getItemLayoutResId(int viewType);

    protected abstract int getItemViewType(int position, T data);

}
