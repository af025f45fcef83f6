/*
 * Holds one inflated item view and caches its child views by id in a SparseArray, so repeated
 * binds of a recycled row avoid findViewById. The item view's tag points back to its holder, which
 * getInstance uses to recover it. Each setter fetches its view through getView and returns this,
 * so calls can be chained during binding.
 */
package com.online.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder复用类
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;
    private View mConvertView;
    private SparseArray<View> mItemViews;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;

        if (mItemViews == null) {
            mItemViews = new SparseArray<>();
        }
        // Storing the holder in the view's tag lets getInstance return it when handed this view
        // again.
        mConvertView.setTag(this);
    }

    /**
     * With a null itemView the layout is inflated against parent without attaching, since
     * RecyclerView adds the view itself, and layoutId is used only in that case; otherwise the
     * holder stored in the view's tag is returned.
     */
    public static RecyclerViewHolder getInstance(Context context, View itemView, ViewGroup parent, int layoutId) {
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new RecyclerViewHolder(context, itemView);
        }

        return (RecyclerViewHolder) itemView.getTag();
    }

    public static RecyclerViewHolder createViewHolder(Context context, View itemView) {
        return new RecyclerViewHolder(context, itemView);
    }

    public static RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    public Context getContext() {
        return mContext;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入itemViews，这样就可以避免重复findViewById()，提高效率
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // If the id is not in the layout, findViewById gives null and null is stored; since get
        // also returns null for it, the search repeats on every later call.
        View view = mItemViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mItemViews.put(viewId, view);
        }
        // The result is cast to whatever type the caller assigns it to, so the id must name a view
        // of that type or the caller's assignment throws ClassCastException.
        return (T) view;
    }

    /**
     * 设置控件的隐藏显示
     */
    public RecyclerViewHolder setVisibility(int viewId, boolean visible) {
        // This is the only setter that checks for a missing view; false maps to GONE, so the
        // hidden view also gives up its layout space.
        if (getView(viewId) != null) {
            getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    /**
     * 设置TextView的text
     */
    public RecyclerViewHolder setText(int viewId, String content) {
        // The id must exist in this item's layout and name a TextView, as there is no null check
        // here.
        TextView tv = getView(viewId);
        tv.setText(content);
        return this;
    }

    /**
     * 设置TextView的字体色
     */
    public RecyclerViewHolder setTextColorResource(int viewId, int colorId) {
        TextView tv = getView(viewId);
        // colorId is a color resource id resolved through the holder's Context, while setTextColor
        // below takes a ready ARGB color value.
        tv.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /**
     * 设置TextView的size
     */
    public RecyclerViewHolder setTextSize(int viewId, float size) {
        TextView tv = getView(viewId);
        // The single-argument TextView.setTextSize reads size as scaled pixels (sp).
        tv.setTextSize(size);
        return this;
    }


    /**
     * 设置ImageView的资源
     */
    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView的bitmap
     */
    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bm);
        return this;
    }

    /**
     * 设置ImageView的drawable
     */
    public RecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public RecyclerViewHolder setBackgroudColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景资源
     */
    public RecyclerViewHolder setBackgroudResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置控件的点击事件
     */
    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // A null listener is ignored, so any listener already on the view stays; this method
        // cannot clear one.
        if (listener != null) {
            getView(viewId).setOnClickListener(listener);
        }
        return this;
    }

    public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        if (listener != null) {
            getView(viewId).setOnLongClickListener(listener);
        }
        return this;

    }

    /**
     * Despite the name, this installs a touch listener, which receives raw touch events rather
     * than clicks.
     */
    public RecyclerViewHolder setOnTouchClickListener(int viewId, View.OnTouchListener listener) {
        if (listener != null) {
            getView(viewId).setOnTouchListener(listener);
        }
        return this;
    }
}
