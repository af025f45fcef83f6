/*
 * Maps a layout resource id to its binding class for the data binding library. Only the main
 * screen and web view layouts are known, and any other id gives null.
 */
package info.quatavel.edw.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.quatavel.edw.R;

/**
 * The app's data-binding layouts and their binding classes.
 */
public class AppDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main_new) {
            return new ActivityMainNewBinding(component, view);
        }
        if (layoutId == R.layout.activity_webview) {
            return new ActivityWebviewBinding(component, view);
        }
        return null;
    }

    /**
     * A single view goes through the single-view lookup. An array of any other length, including
     * an empty one, gives null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    /**
     * Tags are not mapped, so every tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
