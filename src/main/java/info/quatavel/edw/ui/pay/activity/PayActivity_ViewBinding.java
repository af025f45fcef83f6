/*
 * Binds each PayActivity view field to the view with its id inside a source view, and clears the
 * fields again on unbind. findRequiredViewAsType fails when an id is missing or its view has a
 * different type, and its message names the field. So removing or retyping one of these views in
 * the layout breaks the screen as soon as binding runs. unbind clears the target reference before
 * nulling the fields, which makes it a one-time call: a second call finds target null and throws
 * IllegalStateException.
 */
package info.quatavel.edw.ui.pay.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.quatavel.edw.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its null value marks the binding as cleared.
   */
  private PayActivity target;

  /**
   * Every lookup searches within source, so all fourteen ids must exist in the view tree passed
   * in.
   */
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.rlAlipay = Utils.findRequiredViewAsType(source, R.id.pay_activity_rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    target.rlWeChatPay = Utils.findRequiredViewAsType(source, R.id.pay_activity_rl_wx_pay, "field 'rlWeChatPay'", RelativeLayout.class);
    target.rlWeChatPay_2 = Utils.findRequiredViewAsType(source, R.id.pay_activity_rl_wx_pay_2, "field 'rlWeChatPay_2'", RelativeLayout.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.pay_activity_rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.pay_activity_tv_purchase_product, "field 'tvService'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.pay_activity_tv_purchase_money, "field 'tvMoney'", TextView.class);
    target.tvAliPresent = Utils.findRequiredViewAsType(source, R.id.tv_alipay_present, "field 'tvAliPresent'", TextView.class);
    target.tvWeixinPresent = Utils.findRequiredViewAsType(source, R.id.tv_weixin_present, "field 'tvWeixinPresent'", TextView.class);
    target.tvWeixinPresent_2 = Utils.findRequiredViewAsType(source, R.id.tv_weixin_present_2, "field 'tvWeixinPresent_2'", TextView.class);
    target.ivMorePay = Utils.findRequiredViewAsType(source, R.id.iv_more_pay, "field 'ivMorePay'", ImageView.class);
    target.ivMorePay_2 = Utils.findRequiredViewAsType(source, R.id.iv_more_pay_2, "field 'ivMorePay_2'", ImageView.class);
    target.llMorePay = Utils.findRequiredViewAsType(source, R.id.ll_more_pay, "field 'llMorePay'", LinearLayout.class);
    target.llMorePay_2 = Utils.findRequiredViewAsType(source, R.id.ll_more_pay_2, "field 'llMorePay_2'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_pay_h5, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even an interrupted unbind leaves the binding marked as done.
    this.target = null;

    target.rlAlipay = null;
    target.rlWeChatPay = null;
    target.rlWeChatPay_2 = null;
    target.rlBack = null;
    target.tvService = null;
    target.tvMoney = null;
    target.tvAliPresent = null;
    target.tvWeixinPresent = null;
    target.tvWeixinPresent_2 = null;
    target.ivMorePay = null;
    target.ivMorePay_2 = null;
    target.llMorePay = null;
    target.llMorePay_2 = null;
    target.webView = null;
  }
}
