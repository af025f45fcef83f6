/*
 * Shows a checkout screen for one purchasable service and lets the user pay through Alipay or
 * WeChat, with the visible payment rows chosen from flags stored in UserPreference. handleParams fills
 * the product and price text from the injected payParams, and initView decides which rows and
 * "more" expanders appear. Tapping a row asks ChatApi for order data, and the reply's type field
 * picks the route: SDK payment, an outside app link, an H5 page in the WebView, or a WeChat mini
 * program. Routes that leave the app set payPending, so the next resume refreshes the user and
 * shows either a payment-result dialog or a bind-phone dialog. Both dialogs share the single
 * dialog field, and EventBus events close the screen or reveal rows.
 */
package info.quatavel.edw.ui.pay.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.online.library.net.NetUtil;
import com.online.library.util.GsonUtils;
import com.online.library.util.LaunchHelper;
import com.online.library.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import info.quatavel.edw.R;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.app.common.StatusBarHelper;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.AliPayOrder;
import info.quatavel.edw.data.model.AlipayInfo;
import info.quatavel.edw.data.model.MyInfo;
import info.quatavel.edw.data.model.UserDetail;
import info.quatavel.edw.data.model.WeChatInfo;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.FinishPayEvent;
import info.quatavel.edw.event.FinishWxActivity;
import info.quatavel.edw.event.FirstPayFaildEvent;
import info.quatavel.edw.event.PayOriginEvent;
import info.quatavel.edw.event.PaySuccessEvent;
import info.quatavel.edw.event.SingleLoginFinishEvent;
import info.quatavel.edw.parcelable.PayInfoParcelable;
import info.quatavel.edw.ui.binding.BindingMobileActivity;
import info.quatavel.edw.ui.pay.helper.AliPayHelper;
import info.quatavel.edw.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The WebView needs JavaScript for the H5 payment pages, which is why the lint warning is
 * suppressed for the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/common/pay")
public class PayActivity extends BaseFragmentActivity implements View.OnClickListener {
  private static final String TAG = "PayActivity";
  @BindView(R.id.pay_activity_rl_alipay)
  RelativeLayout rlAlipay;
  @BindView(R.id.pay_activity_rl_wx_pay)
  RelativeLayout rlWeChatPay;
  @BindView(R.id.pay_activity_rl_wx_pay_2)
  RelativeLayout rlWeChatPay_2;
  @BindView(R.id.pay_activity_rl_back)
  RelativeLayout rlBack;
  @BindView(R.id.pay_activity_tv_purchase_product)
  TextView tvService;
  @BindView(R.id.pay_activity_tv_purchase_money)
  TextView tvMoney;
  @BindView(R.id.tv_alipay_present)
  TextView tvAliPresent;
  @BindView(R.id.tv_weixin_present)
  TextView tvWeixinPresent;
  @BindView(R.id.tv_weixin_present_2)
  TextView tvWeixinPresent_2;
  @BindView(R.id.iv_more_pay)
  ImageView ivMorePay;
  @BindView(R.id.iv_more_pay_2)
  ImageView ivMorePay_2;
  @BindView(R.id.ll_more_pay)
  LinearLayout llMorePay;
  @BindView(R.id.ll_more_pay_2)
  LinearLayout llMorePay_2;
  /**
   * Filled from the "payParams" intent extra by the router injector. handleParams and initView
   * dereference it without a null check, so the extra must be present.
   */
  @Autowired
  PayInfoParcelable payParams;
  @BindView(R.id.wv_pay_h5)
  WebView webView;
  /**
   * Copied from payParams in handleParams and sent with both the Alipay and the WeChat order requests.
   * It stays empty until handleParams runs.
   */
  private String serviceId = "";
  public static IWXAPI wxApi;
  /**
   * True when the last digit of the user id is odd. Together with isShowNewVip, it chooses between
   * the two VIP suffix strings.
   */
  private boolean oddUserId;
  /**
   * Holds whichever dialog was shown last, either the result dialog or the bind-phone dialog. Each
   * show dismisses the one before, so only the newest is open.
   */
  AlertDialog dialog;
  // 跳转到外部支付后置为 true，回到页面时刷新用户信息并弹出支付结果对话框
  private boolean payPending = false;

  @Override
  protected int getLayoutId() {
    ActionDispatcher.attach(this);
    return R.layout.activity_pay;
  }

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }

  @Override
  protected boolean isImmersionEnabled() {
    // Applies the status bar mode directly and returns false, reporting immersion as disabled.
    StatusBarHelper.setStatusBarColor(this, StatusBarHelper.getStatusBarColor(this));
    return false;
  }

  @Override
  protected void handleParams(Parcelable parcelable) {
    // Takes the parity of the id's final character. For id "10237" the last character is "7" and 7
    // % 2 = 1, so oddUserId is true. The id must be non-empty and end in a digit, otherwise
    // substring or Integer.valueOf throws.
    String id = UserPreference.getId();
    String lastChar = id.substring(id.length() - 1);
    int lastDigit = Integer.valueOf(lastChar);
    oddUserId = lastDigit % 2 != 0;
    serviceId = payParams.serviceId;
    tvMoney.setText(payParams.price);
    // The type code picks the suffix appended after the buy prefix and the service name. Any type
    // other than 1, 2 or 3 leaves tvService with its layout text.
    if (payParams.type == 2) {
      // One fixed service name always gets buy_vip_1. Other names get buy_vip_1 only when the
      // new-VIP flag is on and the id is odd, so an id ending in 4 gets buy_vip even with the flag
      // on.
      if ("终身".equals(payParams.serviceName)){
        tvService.setText(getString(R.string.buy) + payParams.serviceName + getString(R.string.buy_vip_1));
      }else {
        tvService.setText(getString(R.string.buy) + payParams.serviceName +
          (UserPreference.isShowNewVip() && oddUserId ? getString(R.string.buy_vip_1) : getString(R.string.buy_vip)));
      }
    } else if (payParams.type == 1) {
      tvService.setText(getString(R.string.buy) + payParams.serviceName + getString(R.string.dialog_unit_ask_gift));
    } else if (payParams.type == 3) {
      tvService.setText(getString(R.string.buy) + payParams.serviceName + getString(R.string.key));
    }
  }

  @Override
  protected View getStateView() {
    return null;
  }

  @Override
  protected void initView() {
    // Enabled here so that pages later loaded by loadH5PayUrl can run scripts and use DOM storage.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);

    //这里面写判断的逻辑，判断是否显示微信支付的UI
    if (UserPreference.isHideWeinxinPay()) {
      // Later branches can set llMorePay visible again, so this hide is not final when Alipay is
      // shown under isPabTest.
      rlWeChatPay.setVisibility(View.GONE);
      rlWeChatPay_2.setVisibility(View.GONE);
      llMorePay.setVisibility(View.GONE);
    }
    if (UserPreference.isHideAliPay()) {
      llMorePay.setVisibility(View.GONE);
      // With Alipay hidden, none of the ordering logic below runs. Only the WeChat rows left by
      // the layout and the check above remain.
      rlAlipay.setVisibility(View.GONE);
    } else {
      // 这里面写判断的逻辑，判断是否走优化测试
      if (UserPreference.isPabTest()) {
        // With isPabTest on and sort 1, Alipay shows first and the second WeChat row waits behind
        // the llMorePay_2 expander. Otherwise Alipay itself waits behind llMorePay.
        if (UserPreference.getAlipaySort() == 1) {
          rlWeChatPay.setVisibility(View.GONE);
          llMorePay.setVisibility(View.GONE);
          rlAlipay.setVisibility(View.VISIBLE);
          llMorePay_2.setVisibility(View.VISIBLE);
          rlWeChatPay_2.setVisibility(View.GONE);
          //更多选择按钮，微信支付的UI和动画效果
          Animation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          animation.setDuration(10);
          animation.setRepeatCount(1);
          animation.setFillAfter(true);
          ivMorePay_2.setAnimation(animation);
          ivMorePay_2.startAnimation(animation);
          // A tap replaces the expander with the second WeChat row.
          llMorePay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              llMorePay_2.setVisibility(View.GONE);
              rlWeChatPay_2.setVisibility(View.VISIBLE);
            }
          });
        } else {
          llMorePay.setVisibility(View.VISIBLE);
          rlAlipay.setVisibility(View.GONE);
          //更多选择按钮，支付宝的UI和动画效果
          Animation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          animation.setDuration(10);
          animation.setRepeatCount(1);
          animation.setFillAfter(true);
          ivMorePay.setAnimation(animation);
          ivMorePay.startAnimation(animation);
          // A tap replaces the expander with the Alipay row.
          llMorePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              llMorePay.setVisibility(View.GONE);
              rlAlipay.setVisibility(View.VISIBLE);
            }
          });
        }
      } else {
        // Without isPabTest, both methods show directly. Sort 1 shows rlWeChatPay_2 in place of
        // rlWeChatPay.
        if (UserPreference.getAlipaySort() == 1) {
          llMorePay.setVisibility(View.GONE);
          rlAlipay.setVisibility(View.VISIBLE);
          rlWeChatPay.setVisibility(View.GONE);
          rlWeChatPay_2.setVisibility(View.VISIBLE);
        } else {
          llMorePay.setVisibility(View.GONE);
          rlAlipay.setVisibility(View.VISIBLE);
        }
      }
    }
    // Promotional texts appear only for type 2. The WeChat text is written to both WeChat rows
    // because either one may be the visible row.
    if (payParams.type == 2) {
      if (!TextUtils.isEmpty(payParams.serviceDescSix)) {
        tvAliPresent.setVisibility(View.VISIBLE);
        tvAliPresent.setText(payParams.serviceDescSix);
      }
      if (!TextUtils.isEmpty(payParams.serviceDescSeven)) {
        tvWeixinPresent.setVisibility(View.VISIBLE);
        tvWeixinPresent.setText(payParams.serviceDescSeven);
        tvWeixinPresent_2.setVisibility(View.VISIBLE);
        tvWeixinPresent_2.setText(payParams.serviceDescSeven);
      }
    }
    // A freshly built view starts with no pending outside payment.
    payPending = false;
  }

  @Override
  protected void initEvents() {
    // Only these four rows reach onClick through this registration. The dialog buttons register
    // this activity when each dialog is built.
    rlAlipay.setOnClickListener(this);
    rlBack.setOnClickListener(this);
    rlWeChatPay.setOnClickListener(this);
    rlWeChatPay_2.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // One switch serves both the screen rows and the buttons inside both dialogs, because those
    // dialogs also use this activity as their click listener.
    switch (view.getId()) {
      case R.id.pay_activity_rl_alipay://支付宝支付
        ChatApi.getAlipayInfo(UserPreference.getId(), serviceId,
          new ApiCallback<AlipayInfo>() {
            @Override
            public void onSuccess(AlipayInfo info, boolean fromCache) {
              if (info != null) {
                // Type "2" with a non-empty code_url opens that URL through ACTION_VIEW and marks
                // payment pending. Any other reply, or a missing URL, goes to AliPayHelper with
                // the raw order string and the purchase details.
                if (!TextUtils.isEmpty(info.type) && info.type.equals("2")) {
                  AliPayOrder alipayOrder = GsonUtils.fromJson(info.getAliPayOrder(),
                    AliPayOrder.class);
                  if (alipayOrder != null && !TextUtils.isEmpty(alipayOrder.getCode_url())) {
                    Uri uri = Uri.parse(alipayOrder.getCode_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    payPending = true;
                  } else {
                    AliPayHelper.getInstance().pay(context, info.getAliPayOrder(),
                      payParams.serviceName, payParams.price, payParams.type, payParams.paySource);
                  }
                } else {
                  AliPayHelper.getInstance().pay(context, info.getAliPayOrder(),
                    payParams.serviceName, payParams.price, payParams.type, payParams.paySource);
                }
              }
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
              ToastUtils.showShort("网络不给力～～");
            }
          });
        break;
      case R.id.pay_activity_rl_back:
        finish();
        break;

      case R.id.pay_activity_rl_wx_pay://微信支付
      case R.id.pay_activity_rl_wx_pay_2:
        requestWeChatPay();
        break;
      // In the result dialog, success posts PaySuccessEvent and closes the screen, while failure
      // only dismisses and leaves the user here to try again.
      case R.id.tv_wechat_success:
        dialog.dismiss();
        EventBus.getDefault().post(new PaySuccessEvent());
        finish();
        break;

      case R.id.tv_wechat_failure:
        dialog.dismiss();
        break;
      case R.id.tv_phone:
        // Opens the phone binding screen from the bind-phone dialog.
        LaunchHelper.getInstance().launch(context, BindingMobileActivity.class);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Once per payment left to: a later resume (back from the bind-phone screen) shows no second dialog.
    if (payPending) {
      payPending = false;
      showPayResult();
    }
  }

  /**
   * Builds the cancelable result dialog, whose two buttons report back through onClick. Its width
   * is set after show() to 75% of the display width, so a 1080 px wide screen gives 810 px.
   */
  private void showWeChatH5PayDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
    View view = LayoutInflater.from(this)
      .inflate(R.layout.dialog_wechat_h5_pay, null);
    TextView tvSuccess = view.findViewById(R.id.tv_wechat_success);
    TextView tvFailure = view.findViewById(R.id.tv_wechat_failure);
    tvSuccess.setOnClickListener(this);
    tvFailure.setOnClickListener(this);
    builder.setView(view);
    dismissPayDialog();
    dialog = builder.create();
    dialog.setCancelable(true);
    dialog.show();
    Display display = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.width = (int) (display.getWidth() * 0.75);
    dialog.getWindow().setAttributes(lp);
  }

  /**
   * Builds a non-cancelable dialog at 70% of the display width (1080 px gives 756 px). Because it
   * cannot be cancelled, keyListener is attached so that Back can still close it.
   */
  private void showBindPhoneDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
    View view = LayoutInflater.from(this)
      .inflate(R.layout.binding_phone_dialog, null);
    TextView tvPhone = view.findViewById(R.id.tv_phone);
    tvPhone.setOnClickListener(this);
    builder.setView(view);
    dismissPayDialog();
    dialog = builder.create();
    dialog.setCancelable(false);
    dialog.show();
    Display display = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.width = (int) (display.getWidth() * 0.7);
    dialog.getWindow().setAttributes(lp);
    dialog.setOnKeyListener(keyListener);
  }

  /**
   * Dismisses only on the Back key-down, ignoring key-up, and returns false so the dialog's own
   * key handling still runs.
   */
  private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        dismissPayDialog();
      }
      // 默认返回 false
      return false;
    }
  };

  /**
   * Loads the payment URL with the server-supplied Referer header, then installs a client that
   * keeps this header on hops to payment pages.
   */
  private void loadH5PayUrl(final String referer, String url) {
    Map<String, String> extraHeader = new HashMap<>();
    extraHeader.put("Referer", referer);
    webView.loadUrl(url, extraHeader);

    WebViewClient webViewClient = new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 这里拦截url
        try {
          // A weixin pay-scheme link is handed to the WeChat app through ACTION_VIEW and marks
          // payment pending.
          if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            payPending = true;
            return true;
          } else if (url.startsWith("https://wx.tenpay.com")) {
            Map<String, String> extraHeader = new HashMap<>();
            extraHeader.put("Referer", referer);
            view.loadUrl(url, extraHeader);
            payPending = true;
            return true;
          }
        } catch (Exception e) {
          ToastUtils.showShort(R.string.wx_not_installed);
          return true;
        }
        // Every other URL loads in this WebView without the extra header. Returning true stops the
        // default handling.
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load rather than proceeding.
        handler.cancel();
      }
    };
    webView.setWebViewClient(webViewClient);
  }

  /**
   * Requests WeChat order data and branches on its type string. "1" hands the order to
   * WXPayEntryActivity, "2" loads an H5 page into the WebView, and "3" opens a mini program. A
   * null reply or any other type does nothing.
   */
  private void requestWeChatPay() {
    // 微信支付
    ChatApi.getWeChatInfo(UserPreference.getId(), serviceId, new ApiCallback<WeChatInfo>() {
      @Override
      public void onSuccess(WeChatInfo info, boolean fromCache) {
        if (info == null) return;
        String type = info.getType();
        if (!TextUtils.isEmpty(type) && "1".equals(type)) {
          // The extras carry the order string plus the purchase type, name, price and paySource
          // from payParams.
          Intent intent = new Intent(PayActivity.this, WXPayEntryActivity.class);
          intent.putExtra("type", payParams.type);
          intent.putExtra("serviceName", payParams.serviceName);
          intent.putExtra("price", payParams.price);
          intent.putExtra("orderInf", info.getWeixinPayOrder());
          intent.putExtra("paySource", payParams.paySource);
          startActivity(intent);
        } else if (!TextUtils.isEmpty(type) && "2".equals(type)) {
          if (TextUtils.isEmpty(info.getReferer())) {
            ToastUtils.showShort("网络不给力～");
          } else if (TextUtils.isEmpty(info.getWebUrl())) {
            ToastUtils.showShort("网络不给力～");
          } else {
            loadH5PayUrl(info.getReferer(), info.getWebUrl());
          }
        } else if (!TextUtils.isEmpty(type) && "3".equals(type)) {
          // 微信小程序支付
          ToastUtils.showShort("微信小程序支付");
          // All three fields are required: the app id creates the API, the origin id names the
          // mini program, and the order string becomes the page query.
          if (!TextUtils.isEmpty(info.getWeixinPayOrder()) && !TextUtils.isEmpty(info.getAppid())
            && !TextUtils.isEmpty(info.getOriginId())) {
            launchMiniProgram(info.getAppid(), info.getWeixinPayOrder(), info.getOriginId());
          } else {
            ToastUtils.showShort("网络不给力～～～");
          }
        }
      }

      @Override
      public void onFailure(String msg, boolean isApiError) {
        ToastUtils.showShort("网络不给力～～");
      }
    });
  }

  /**
   * Creates a new WeChat API for appId, stores it in the static wxApi, and asks WeChat to open the
   * confirm page with the order string as its query. For example, order "a=1&b=2" gives path
   * "page/component/confirm/index?a=1&b=2".
   */
  public void launchMiniProgram(String appId, String path, String originId) {
    wxApi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), appId);
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    //这里的path现在填的是支付相关信息
    req.userName = originId; // 填小程序原始id
    req.path = "page/component/confirm/index?" + path;                  //拉起小程序页面的可带参路径，不填默认拉起主页面
    req.miniprogramType = 0;// 0 为正式版
    wxApi.sendReq(req);
  }

  @Subscribe
  public void onEvent(SingleLoginFinishEvent event) {
    finish();
  }

  /**
   * Dismisses an open dialog before finishing so that no dialog window outlives the activity.
   */
  @Subscribe
  public void onEvent(FinishPayEvent event) {
    if (dialog != null && dialog.isShowing()) {
      dismissPayDialog();
    }
    finish();
  }

  /**
   * Hides the Alipay expander and shows the first WeChat row unless the second row is already
   * visible, so only one WeChat row appears at a time.
   */
  @Subscribe
  public void onEvent(FirstPayFaildEvent event) {
    llMorePay.setVisibility(View.GONE);
    if (rlWeChatPay_2.getVisibility() != View.VISIBLE) {
      rlWeChatPay.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onNetChanged(NetUtil.NetType netType) {

  }

  @Override
  protected void onNetDisconnected() {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * A code of 200 opens the bind-phone dialog only when no mobile is stored, and otherwise does
   * nothing. A null event or any other code opens the result dialog.
   */
  @Subscribe
  public void onEvent(PayOriginEvent event) {
    if (event != null && event.getCode() == 200) {
      if (TextUtils.isEmpty(UserPreference.getMobile()) || UserPreference.getMobile().length() < 1) {
        showBindPhoneDialog();
      }
    } else {
      showWeChatH5PayDialog();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Posted on every destroy, whether the user paid or not, so subscribers receive it whenever
    // this screen goes away.
    EventBus.getDefault().post(new PaySuccessEvent());
  }

  /**
   * Refreshes the user from the server, stores the mobile, then picks a dialog. The bind-phone
   * dialog opens only when vipDays is a non-zero number and no mobile is stored. A failed request,
   * missing detail, empty vipDays or zero days all open the result dialog. For example, "30" with
   * no mobile opens the bind dialog, while "0" opens the result dialog. vipDays must parse as an
   * int.
   */
  public void showPayResult() {
    ChatApi.getMyInfo(new ApiCallback<MyInfo>() {
      @Override
      public void onSuccess(MyInfo myInfo, boolean fromCache) {
        if (myInfo != null) {
          UserDetail userDetail = myInfo.getUserDetail();
          if (userDetail != null && userDetail.getUserBase() != null) {
            // Saved before the check below, so the mobile test reads the value just fetched.
            UserPreference.saveMobile(userDetail.getUserBase().getMobile());
          }
          //判断是否是vip用户
          String vipDays = userDetail != null ? userDetail.getVipDays() : null;
          if (!TextUtils.isEmpty(vipDays)) {
            if (Integer.parseInt(vipDays) == 0) {
              showWeChatH5PayDialog();
            } else {
              if (!TextUtils.isEmpty(UserPreference.getMobile()) && UserPreference.getMobile().length() >= 1) {
                showWeChatH5PayDialog();
              } else {
                showBindPhoneDialog();
              }
            }
          } else {
            showWeChatH5PayDialog();
          }
        } else {
          showWeChatH5PayDialog();
        }
      }

      @Override
      public void onFailure(String msg, boolean isApiError) {
        showWeChatH5PayDialog();
      }
    });
  }

  public void dismissPayDialog() {
    // While the activity is finishing, nothing is dismissed, so no call touches a window that is
    // being torn down.
    if (isFinishing()) {
      return;
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onBackPressed() {
    if (dialog != null && dialog.isShowing()) {
      dismissPayDialog();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Runs the same refresh-and-dialog flow that a resume with payPending set triggers.
   */
  @Subscribe
  public void onEvent(FinishWxActivity activity) {
    showPayResult();
  }
}
