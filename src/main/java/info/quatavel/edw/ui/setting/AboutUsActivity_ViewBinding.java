/*
 * Finds the about screen's two views in the given root and assigns them to the activity's fields,
 * then clears those fields on unbind. The constructor must run before the activity uses the
 * fields.
 */
package info.quatavel.edw.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quatavel.edw.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        target.tv_version = Utils.findRequiredViewAsType(source, R.id.about_activity_tv_version, "field 'tv_version'", TextView.class);
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.about_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // The target is cleared first, so a second unbind finds null and throws rather than
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_version = null;
        target.rl_back = null;
    }
}
