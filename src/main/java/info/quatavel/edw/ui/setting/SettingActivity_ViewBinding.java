/*
 * Binds the thirteen view fields of the settings screen from the given root and clears them on
 * unbind. Every lookup is required and typed, so a missing ID or a view of another type throws
 * during construction, and the message names the field. The activity must not use these fields
 * before this constructor runs, and each field is null again after unbind.
 */
package info.quatavel.edw.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quatavel.edw.R;
import info.quatavel.edw.view.ToolbarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", ToolbarLayout.class);
        // mLlRoot must be found because the activity returns it as its state view and anchors
        // snackbars to it.
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.setting_root, "field 'mLlRoot'", LinearLayout.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'mSwitch'", Switch.class);
        target.mRlClearCache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
        target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'mTvCacheSize'", TextView.class);
        target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.setting_logout, "field 'mBtnLogout'", Button.class);
        target.rl_about_us = Utils.findRequiredViewAsType(source, R.id.setting_about_us, "field 'rl_about_us'", RelativeLayout.class);
        target.rl_advice = Utils.findRequiredViewAsType(source, R.id.setting_rl_advice, "field 'rl_advice'", RelativeLayout.class);
        target.rl_change_password = Utils.findRequiredViewAsType(source, R.id.setting_rl_change_password, "field 'rl_change_password'", RelativeLayout.class);
        target.rl_policy = Utils.findRequiredViewAsType(source, R.id.setting_rl_policy, "field 'rl_policy'", RelativeLayout.class);
        target.rl_use = Utils.findRequiredViewAsType(source, R.id.setting_rl_use, "field 'rl_use'", RelativeLayout.class);
        target.setting_rl_binding_mobile = Utils.findRequiredViewAsType(source, R.id.setting_rl_binding_mobile, "field 'setting_rl_binding_mobile'", RelativeLayout.class);
        // exit is a TextView, not a button. initData gives it the click listener that opens the
        // exit input dialog.
        target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // The target is cleared before any field, so unbind works once per instance and a second
        // call throws instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLayout = null;
        target.mLlRoot = null;
        target.mSwitch = null;
        target.mRlClearCache = null;
        target.mTvCacheSize = null;
        target.mBtnLogout = null;
        target.rl_about_us = null;
        target.rl_advice = null;
        target.rl_change_password = null;
        target.rl_policy = null;
        target.rl_use = null;
        target.setting_rl_binding_mobile = null;
        target.exit = null;
    }
}
