/*
 * ItemTouchHelper callback that turns list drag and swipe gestures into calls on an optional
 * ItemTouchHelperListener. Flags from the constructor and the setters decide whether long-press
 * drag and swipe are on, and which side a linear list swipes toward. getMovementFlags turns these
 * flags into directions for each kind of layout manager. Moves, swipes, custom drawing and the end
 * of each interaction are forwarded to the listener, and the default behaviour is kept when no
 * listener is set.
 */
package com.online.library.widget;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 触摸拖动删除回调
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

	private ItemTouchHelperListener mItemTouchHelperListener;

	/**
	 * Long-press drag and swipe start enabled until the setters turn them off.
	 */
	private boolean mIsSwipeEnabled          = true;
	private boolean mIsLongPressDragEnabled  = true;
	private boolean mIsLeftSwipeEnabled      = true;

	public ItemTouchHelperCallback(boolean isLeftSwipeEnabled, ItemTouchHelperListener itemTouchHelperListener) {
		this.mIsLeftSwipeEnabled = isLeftSwipeEnabled;
		this.mItemTouchHelperListener = itemTouchHelperListener;
	}

	public void setIsLongPressDragEnabled(boolean isLongPressDragEnabled) {
		this.mIsLongPressDragEnabled = isLongPressDragEnabled;
	}

	public void setIsSwipeEnabled(boolean isSwipeEnabled) {
		this.mIsSwipeEnabled = isSwipeEnabled;
	}

	/**
	 * 是否可以拖动
	 * return :项目是否可以被拖动
	 */
	@Override
	public boolean isLongPressDragEnabled() {
		return this.mIsLongPressDragEnabled;
	}

	/**
	 * 是否可以滑动
	 * return :项目是否可以被滑动
	 */
	@Override
	public boolean isItemViewSwipeEnabled() {
		return this.mIsSwipeEnabled;
	}

	/**
	 * 允许的方向，主要用于拖动和滑动item
	 * return a compound of dragging and swiping directions for each view from #ACTION_MODE_IDLE, #ACTION_MODE_SWIPE and #ACTION_MODE_DRAG.
	 */
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int dragFlags = 0;
		int swipeFlags = 0;

		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		// GridLayoutManager extends LinearLayoutManager, so it is excluded explicitly to send
		// grids to the else branch; linear lists drag up and down and swipe toward the start or
		// the end.
		if (layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)) {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			swipeFlags = this.mIsLeftSwipeEnabled ? ItemTouchHelper.START : ItemTouchHelper.END;
		} else {
			// Grids and any other layout manager drag in all four directions and get no swipe
			// direction, so their items cannot be swiped.
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		}
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	/**
	 * 拖动监听;可以在这方法中进行数据交换
	 */
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		if (null != this.mItemTouchHelperListener) {
			// Adapter positions can be RecyclerView.NO_POSITION while the adapter is updating.
			// Because true is returned, the helper treats the move as done, so the listener must
			// move its data and notify the adapter.
			this.mItemTouchHelperListener.onItemDrag(viewHolder.getAdapterPosition(), target.getAdapterPosition());
		}
		return true;
	}

	/**
	 * 滑动监听;
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		if (null != this.mItemTouchHelperListener) {
			this.mItemTouchHelperListener.onItemSwipe(viewHolder.getAdapterPosition());
		}
	}

	/**
	 * 在拖动时重画动画
	 */
	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
	                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
		// A listener that returns true has drawn the item itself, and the default translation is
		// skipped.
		if (null == this.mItemTouchHelperListener || !this.mItemTouchHelperListener.onItemAnim(c, recyclerView, viewHolder, dX, dY, actionState)) {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	/**
	 * 交互结束时的监听
	 */
	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// The base call resets the item view's translation first, so the listener sees the view
		// already restored.
		super.clearView(recyclerView, viewHolder);
		if (null != this.mItemTouchHelperListener) {
			this.mItemTouchHelperListener.onItemClear(recyclerView, viewHolder);
		}
	}

	public interface ItemTouchHelperListener {
		/**
		 * 拖动回调
		 */
		void onItemDrag(int fromPosition, int toPosition);
		/**
		 * 滑动回调
		 */
		void onItemSwipe(int position);

		/**
		 * 动画回调，返回true表示已自行绘制
		 */
		boolean onItemAnim(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
		                   float dX, float dY, int actionState);
		/**
		 * 交互结束监听
		 */
		void onItemClear(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

	}

}
