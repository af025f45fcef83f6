/*
 * Callback with one argument-free method, onLoadMore, for requesting more items.
 */
package com.online.library.adapter.wrapper;

/**
 * 加载更多监听
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
