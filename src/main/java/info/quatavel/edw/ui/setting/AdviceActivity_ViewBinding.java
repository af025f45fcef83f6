/*
 * Looks up the four feedback-screen views in the given root and assigns them to the activity's
 * fields, then nulls them on unbind. Each lookup is required and typed, so a layout missing one of
 * these IDs, or holding a view of another type, fails in the constructor rather than later.
 */
package info.quatavel.edw.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quatavel.edw.R;

public class AdviceActivity_ViewBinding implements Unbinder {
    private AdviceActivity target;

    public AdviceActivity_ViewBinding(AdviceActivity target, View source) {
        this.target = target;

        target.et_detail = Utils.findRequiredViewAsType(source, R.id.advice_activity_et_detial, "field 'et_detail'", EditText.class);
        target.et_msg = Utils.findRequiredViewAsType(source, R.id.advice_activity_et_msg, "field 'et_msg'", EditText.class);
        target.btn_send = Utils.findRequiredViewAsType(source, R.id.advice_activity_btn_send, "field 'btn_send'", Button.class);
        target.rl_back = Utils.findRequiredViewAsType(source, R.id.advice_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AdviceActivity target = this.target;
        // The target reference is cleared before the fields, so a repeated unbind sees null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_detail = null;
        target.et_msg = null;
        target.btn_send = null;
        target.rl_back = null;
    }
}
