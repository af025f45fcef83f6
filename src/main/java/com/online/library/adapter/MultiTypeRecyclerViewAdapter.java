package com.online.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.online.library.adapter.provider.ItemViewProvider;
import com.online.library.adapter.provider.ItemViewProviderHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 基类RecyclerViewAdapter
 */
public abstract class MultiTypeRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * A non-empty list given to the constructor is kept as is, so later edits through this adapter
     * also change the caller's list.
     */
    private List<T> mDataList ;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    protected Context mContext;
    private ItemViewProviderHelper<T> mItemViewProviderHelper;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        if (onItemLongClickListener != null) {
            this.mOnItemLongClickListener = onItemLongClickListener;
        }
    }

    public MultiTypeRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public MultiTypeRecyclerViewAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // An empty or null list is swapped for a new ArrayList, so the mutators never see a null
        // list and never share an empty caller list.
        if (!isListEmpty(datas)) {
            mDataList = datas;
        } else {
            mDataList = new ArrayList<>();
        }
        mItemViewProviderHelper = new ItemViewProviderHelper<>();
    }

    @Override
    public int getItemViewType(int position) {
        // With no providers registered, falls back to RecyclerView's default type.
        if (mItemViewProviderHelper.getItemViewProviderCount() > 0) {
            return mItemViewProviderHelper.getItemViewType(getItemByPosition(position), position);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No existing view is passed, so getInstance always inflates a new item view for the
        // type's layout.
        return RecyclerViewHolder.getInstance(mContext, null, parent, mItemViewProviderHelper.getItemViewLayoutResId(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        mItemViewProviderHelper.convert(getItemByPosition(position), position, holder);
        // Listeners are set again on every bind because they capture this bind's position; a stale
        // holder would report an old index.
        addListeners(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 添加事件点击监听
     */
    private void addListeners(final RecyclerViewHolder holder, final int position) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, holder);
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true only when a listener is set, so without one the long press is not
                // consumed and can reach other handlers.
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, position, holder);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 添加一个Item布局类型
     *
     * @param itemViewProvider Item 布局提供者
     */
    public MultiTypeRecyclerViewAdapter<T> addItemViewProvider(ItemViewProvider<T> itemViewProvider) {
        mItemViewProviderHelper.addProvider(itemViewProvider);
        return this;
    }

    /**
     * 添加一个Item布局类型
     *
     * @param viewType         Item布局的类型
     * @param itemViewProvider Item 布局提供者
     */
    public MultiTypeRecyclerViewAdapter<T> addItemViewProvider(int viewType, ItemViewProvider<T> itemViewProvider) {
        mItemViewProviderHelper.addProvider(viewType, itemViewProvider);
        return this;
    }

    /**
     * 判断数据集合是否为空
     */
    public boolean isListEmpty(List<T> datas) {
        // Null and zero size count as the same empty state everywhere in this class.
        return datas == null || datas.size() == 0;
    }

    public List<T> getAdapterDataList() {
        return mDataList;
    }

    public int getSize() {
        return isListEmpty(mDataList) ? 0 : mDataList.size();
    }

    /**
     * 判断数据集合索引是否有效
     */
    private boolean isValidPosition(int position) {
        // position的范围为[0, getItemCount())；在列表尾部插入数据时由insertItem另行允许等于getItemCount()
        return position >= 0 && position < getItemCount();
    }

    /**
     * 返回对应下标的数据项，列表为空或下标无效时返回null
     */
    public T getItemByPosition(int position) {
        if (!isListEmpty(mDataList) && isValidPosition(position)) {
            return mDataList.get(position);
        }
        return null;
    }

    /**
     * 全量替换
     */
    public void bind(List<T> datas) {
        // An empty or null input is ignored instead of clearing the list; use clear() to empty it.
        if (isListEmpty(datas)) {
            return;
        }
        // Copied first, since datas may be this adapter's own list, which the clear below empties.
        datas = new ArrayList<>(datas);
        if (mDataList != null) {
            // Clears in place rather than replacing the list, so a caller holding the
            // constructor's list sees the new contents.
            mDataList.clear();
        }
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }


    /**
     * 往列表尾部追加新数据
     */
    public void appendToList(List<T> datas) {
        if (isListEmpty(datas)) {
            return;
        }

        // An IndexOutOfBoundsException from the add or refresh is swallowed and the call simply
        // ends.
        try {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * 清空数据集合
     */
    public void clear() {
        // Skips the refresh when there is nothing to remove.
        if (!isListEmpty(mDataList)) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 往列表指定位置插入一条数据
     */
    public void insertItem(int position, T data) {
        if (position != getItemCount() && !isValidPosition(position)) {
            return;
        }

        // Position may equal the current size, which appends at the end.
        mDataList.add(position, data);
        notifyItemInserted(position);

        // Rows after the insert point are rebound so their click listeners pick up their shifted
        // positions; with 6 items after inserting at 2, the count is 6 - 1 - 2 = 3 (rows 3 to 5).
        notifyItemRangeChanged(position + 1, getItemCount() - 1 - position);
    }


    /**
     * 更新指定位置的数据
     */
    public void updateItem(int position, T data) {
        if (!isValidPosition(position)) {
            return;
        }

        mDataList.set(position, data);
        // Passing the data as payload lets a partial bind tell this change apart from a full
        // refresh.
        notifyItemChanged(position, data);
    }


    /**
     * 移除指定位置的数据
     */
    public void removeItem(int position) {
        if (!isValidPosition(position)) {
            return;
        }

        mDataList.remove(position);
        notifyItemRemoved(position);

        // Rebinds the rows that moved up after the removal, so their captured positions match
        // their new indexes; removing the last item leaves none (a count of 0).
        notifyItemRangeChanged(position, getItemCount() - position);
    }


    /**
     * 移除指定内容的数据
     */
    public void removeItem(T data) {
        if (data == null) {
            return;
        }
        // indexOf returns -1 for an absent item, which the position check rejects, so removing
        // something not in the list does nothing.
        int position = mDataList.indexOf(data);
        removeItem(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        if (!isValidPosition(fromPosition) || !isValidPosition(toPosition)) {
            return;
        }

        // Swaps the two entries instead of shifting the items between them, so only the two end
        // positions change. The first move shifts the rows between them by one, which puts the
        // row that was at toPosition next to it; the second moves that row on to fromPosition.
        Collections.swap(mDataList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        notifyItemMoved(toPosition - Integer.signum(toPosition - fromPosition), fromPosition);
    }

    /**
     * 列表项单击监听接口
     */
    public interface OnItemClickListener {
        /**
         * @param v 點擊的view
         * @param position 位置
         * @param holder recyclerViewHolder
         */
        void onItemClick(View v, int position, RecyclerViewHolder holder);
    }

    /**
     * 列表项长按监听接口
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position, RecyclerViewHolder holder);
    }
}
