package com.online.library.adapter.provider;

import androidx.collection.SparseArrayCompat;

import com.online.library.adapter.RecyclerViewHolder;

/**
 * <p>描述：     item view provider helper </p>
 * <p>
 */
public class ItemViewProviderHelper<T>
{

    /**
     * 提供者列表
     */
    private SparseArrayCompat<ItemViewProvider<T>> mProviders = new SparseArrayCompat<>();


    public ItemViewProviderHelper<T> addProvider(ItemViewProvider<T> provider)
    {
        if (provider != null)
        {
            // Key is the current count, so with providers at 0 and 1 this one gets type 2; a type
            // that addProvider(int, ...) already registered is skipped, not replaced.
            int viewType = mProviders.size();
            while (mProviders.get(viewType) != null)
            {
                viewType++;
            }
            mProviders.put(viewType, provider);
        }
        return this;
    }


    public ItemViewProviderHelper<T> addProvider(int viewType, ItemViewProvider<T> provider)
    {
        // A viewType may be registered only once; a second registration throws instead of
        // replacing the first.
        if (mProviders.get(viewType) != null)
        {
            throw new IllegalArgumentException(
                    "An ItemViewProvider is already registered for the viewType = " + viewType + ". Already registered ItemViewProvider is " + mProviders.get(viewType));
        }
        mProviders.put(viewType, provider);
        return this;
    }

    /**
     * 根据position 获取对应的type
     *
     * @param data
     * @return
     */
    public int getItemViewType(T data, int position)
    {
        // Scans from the highest key down, so when several providers match, the one with the
        // largest viewType wins.
        for (int i = mProviders.size() - 1; i >= 0; i--)
        {
            ItemViewProvider<T> provider = mProviders.valueAt(i);
            if (provider.isViewType(data, position))
            {
                return mProviders.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewProvider added that matches position=" + position + " in data source");
    }

    public int getItemViewLayoutResId(int viewType)
    {
        return getItemViewProvider(viewType).getItemViewLayoutResId();
    }

    public void convert(T data, int position, RecyclerViewHolder holder)
    {
        // Scans from the highest key down, as getItemViewType does, so the provider that picked
        // the layout also binds the row.
        for (int i = mProviders.size() - 1; i >= 0; i--)
        {
            ItemViewProvider<T> provider = mProviders.valueAt(i);
            if (provider.isViewType(data, position))
            {
                provider.convert(data, position, holder);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewProviderHelper added that matches position=" + position + " in data source");
    }

    public int getItemViewProviderCount()
    {
        return mProviders.size();
    }

    /**
     * Returns null for an unregistered viewType, which makes getItemViewLayoutResId throw a
     * NullPointerException.
     */
    public ItemViewProvider getItemViewProvider(int viewType)
    {
        return mProviders.get(viewType);
    }

}
