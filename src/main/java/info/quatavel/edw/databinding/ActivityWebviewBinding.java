/*
 * Gives the web view screen typed access to its five views, each resolved by id once in the
 * constructor. The binding has no variables and no observable fields, so each binding hook does
 * nothing and reports no pending work.
 */
package info.quatavel.edw.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.quatavel.edw.R;
import info.quatavel.edw.view.ToolbarLayout;

/**
 * Binding of activity_webview: its views, no variables.
 */
public class ActivityWebviewBinding extends ViewDataBinding {

    public final WebView wvContent;
    public final ToolbarLayout tbHead;
    public final View contentError;
    public final View vgProgress;
    public final ViewGroup vgRoot;

    /**
     * A field is null when the root has no view with that id, because findViewById returns null in
     * that case.
     */
    ActivityWebviewBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        wvContent = root.findViewById(R.id.wv_content);
        tbHead = root.findViewById(R.id.tb_head);
        contentError = root.findViewById(R.id.content_error);
        vgProgress = root.findViewById(R.id.vg_progress);
        vgRoot = root.findViewById(R.id.vg_root);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, so no variable can be set on this binding.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
