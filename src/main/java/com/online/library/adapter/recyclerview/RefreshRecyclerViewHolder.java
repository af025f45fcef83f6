/*
 * Inflates a row layout inside the parent without attaching it, since RecyclerView adds the view
 * itself, and wraps the view with its context in the base holder.
 */
package com.online.library.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.library.adapter.RecyclerViewHolder;

/**
 * RefreshComRecyclerViewAdapter的ViewHolder
 */
public class RefreshRecyclerViewHolder extends RecyclerViewHolder {

    public RefreshRecyclerViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * 以layoutId创建新的条目；数据在绑定时才设置，创建时传入-1和null
     */
    public static RefreshRecyclerViewHolder getInstance(Context context, int position, Object data, ViewGroup parent, int layoutId) {
        // position and data are not used here.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RefreshRecyclerViewHolder(context, itemView);
    }
}
