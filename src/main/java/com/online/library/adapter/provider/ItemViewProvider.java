package com.online.library.adapter.provider;

import com.online.library.adapter.RecyclerViewHolder;

/**
 * <p>描述：      item view provider </p>
 * <p>
 */

public interface ItemViewProvider<T>
{

    /**
     * 返回当前 viewType对应多的layoutResId
     *
     * @return
     */
    int getItemViewLayoutResId();


    /**
     * 判读viewType是不是data[position]对应的
     *
     * @param data
     * @param position
     * @return
     */
    boolean isViewType(T data, int position);


    /**
     * 数据绑定
     *
     * @param data
     * @param position
     * @param holder
     */
    void convert(T data, int position, RecyclerViewHolder holder);
}
