/*
 * Connects ChangePasswordActivity to its layout. The constructor looks up seven views in source by
 * id and assigns them to the activity's fields, and unbind sets the same fields back to null.
 * Utils.findRequiredViewAsType throws an exception naming the field when a view is missing or has
 * the wrong type.
 */
package info.quatavel.edw.ui.register;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quatavel.edw.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids stops binding at that line.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.change_password_activity_ll_root, "field 'll_root'", LinearLayout.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.change_password_activity_rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.change_password_activity_tv_id, "field 'tv_id'", TextView.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.change_password_activity_et_new_password, "field 'et_new_password'", EditText.class);
    target.et_sure_password = Utils.findRequiredViewAsType(source, R.id.change_password_activity_et_sure_password, "field 'et_sure_password'", EditText.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.change_password_activity_btn_sure, "field 'btn_sure'", TextView.class);
    target.tv_original_password = Utils.findRequiredViewAsType(source, R.id.change_password_activity_tv_original_password, "field 'tv_original_password'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the check above and throws
    // IllegalStateException.
    this.target = null;

    target.ll_root = null;
    target.rl_back = null;
    target.tv_id = null;
    target.et_new_password = null;
    target.et_sure_password = null;
    target.btn_sure = null;
    target.tv_original_password = null;
  }
}
