/*
 * Connects ThirdPageActivity to its layout. The constructor finds each view by id inside source,
 * casts it to the field's type and assigns it to the activity. For each clickable id it also keeps
 * the view and sets a listener that forwards to onViewClicked. unbind reverses this by clearing
 * the activity fields, removing those listeners and dropping the activity reference.
 */
package info.quatavel.edw.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.quatavel.edw.R;

public class ThirdPageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses the null value to detect a second call.
   */
  private ThirdPageActivity target;

  private View viewSecondPageBack;

  private View viewRegisterPassword;

  private View viewIvHindPassword;

  private View viewSecondPageNext;

  private View viewForgetPassword;

  private View viewTvThirdRegist;

  public ThirdPageActivity_ViewBinding(final ThirdPageActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once if the id is missing from source; the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.second_page_back, "field 'secondPageBack' and method 'onViewClicked'");
    target.secondPageBack = Utils.castView(view, R.id.second_page_back, "field 'secondPageBack'", ImageView.class);
    viewSecondPageBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one click, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The phone field and the line view are looked up without a click listener, so no view
    // reference is kept for them.
    target.secondPageEtPhone = Utils.findRequiredViewAsType(source, R.id.second_page_et_phone, "field 'secondPageEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_password, "field 'registerPassword' and method 'onViewClicked'");
    target.registerPassword = Utils.castView(view, R.id.register_password, "field 'registerPassword'", EditText.class);
    viewRegisterPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hind_password, "field 'ivHindPassword' and method 'onViewClicked'");
    target.ivHindPassword = Utils.castView(view, R.id.iv_hind_password, "field 'ivHindPassword'", ToggleButton.class);
    viewIvHindPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.passwordLine = Utils.findRequiredView(source, R.id.password_line, "field 'passwordLine'");
    view = Utils.findRequiredView(source, R.id.second_page_next, "field 'secondPageNext' and method 'onViewClicked'");
    target.secondPageNext = Utils.castView(view, R.id.second_page_next, "field 'secondPageNext'", Button.class);
    viewSecondPageNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onViewClicked'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id has only a click handler, with no activity field, so only the listener and the view
    // reference are stored.
    view = Utils.findRequiredView(source, R.id.tv_third_regist, "method 'onViewClicked'");
    viewTvThirdRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdPageActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first and the local copy is used for the rest, so the activity
    // fields are still reachable while they are nulled.
    this.target = null;

    target.secondPageBack = null;
    target.secondPageEtPhone = null;
    target.registerPassword = null;
    target.ivHindPassword = null;
    target.passwordLine = null;
    target.secondPageNext = null;
    target.forgetPassword = null;

    // Each listener is removed before its view reference is dropped, so the views stop forwarding
    // clicks to the activity.
    viewSecondPageBack.setOnClickListener(null);
    viewSecondPageBack = null;
    viewRegisterPassword.setOnClickListener(null);
    viewRegisterPassword = null;
    viewIvHindPassword.setOnClickListener(null);
    viewIvHindPassword = null;
    viewSecondPageNext.setOnClickListener(null);
    viewSecondPageNext = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewTvThirdRegist.setOnClickListener(null);
    viewTvThirdRegist = null;
  }
}
