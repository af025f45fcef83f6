package info.quatavel.edw.customload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items, each shown in a view inflated from one layout; subclasses fill
 * the views in {@link #convert}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final int layoutRes;
    private final List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutRes) {
        this.mContext = context;
        this.layoutRes = layoutRes;
    }

    /** The adapter's own list: changes to it show after notifyDataSetChanged(). */
    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutRes);
        convert(position, holder, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void convert(int position, ViewHolder helper, T item);
}
