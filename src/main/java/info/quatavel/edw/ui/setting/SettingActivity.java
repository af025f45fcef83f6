/*
 * Settings screen with a do-not-disturb switch, cache size and clearing, logout, links to
 * feedback, about, password change, mobile binding and two agreement pages, and an exit entry
 * guarded by an input dialog. User actions go to a SettingPresenter, which calls back through the
 * SettingView methods to set the switch, the cache size text, snackbar messages and confirmation
 * dialogs. Content or network error state is chosen in initView through the handler, and any
 * NettyMessage event switches back to content. In onDestroy the register sign is set when an
 * account and a password are stored.
 */
package info.quatavel.edw.ui.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.android.walle.WalleChannelReader;
import com.online.library.dialog.AlertDialog;
import com.online.library.dialog.OnDialogClickListener;
import com.online.library.net.NetUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.util.NetworkUtils;
import com.online.library.util.SnackBarUtil;

import info.quatavel.edw.AppConstants;
import info.quatavel.edw.R;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.base.BaseAppCompatActivity;
import info.quatavel.edw.base.BaseWebViewActivity;
import info.app.common.StatusBarHelper;
import info.quatavel.edw.data.model.NettyMessage;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.ui.binding.BindingMobileActivity;
import info.quatavel.edw.ui.dialog.ConfirmDialog;
import info.quatavel.edw.ui.dialog.InputDialogListener;
import info.quatavel.edw.ui.register.ChangePasswordActivity;
import info.quatavel.edw.view.ToolbarLayout;

import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener,
    SettingContract.SettingView {

  @BindView(R.id.toolbar_layout)
  ToolbarLayout toolbarLayout;

  @BindView(R.id.setting_root)
  LinearLayout mLlRoot;

  @BindView(R.id.setting_switch)
  Switch mSwitch;
  @BindView(R.id.setting_clear_cache)
  RelativeLayout mRlClearCache;
  @BindView(R.id.setting_cache_size)
  TextView mTvCacheSize;
  @BindView(R.id.setting_logout)
  Button mBtnLogout;
  @BindView(R.id.setting_about_us)
  RelativeLayout rl_about_us;
  @BindView(R.id.setting_rl_advice)
  RelativeLayout rl_advice;
  @BindView(R.id.setting_rl_change_password)
  RelativeLayout rl_change_password;
  @BindView(R.id.setting_rl_policy)
  RelativeLayout rl_policy;
  @BindView(R.id.setting_rl_use)
  RelativeLayout rl_use;
  @BindView(R.id.setting_rl_binding_mobile)
  RelativeLayout setting_rl_binding_mobile;
  @BindView(R.id.exit)
  TextView exit;
  private SettingPresenter presenter;
  /**
   * Message 1 shows content and message 2 shows the network error state; other codes are ignored.
   * Messages are queued on the handler's looper, so the switch happens after the posting method
   * returns.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          showContent(true);
          break;
        case 2:
          showNetError();
          break;
      }
    }
  };

  @Override
  protected boolean isImmersionEnabled() {
    // Sets the status bar to the color read back from the same helper, then returns false to
    // report immersion as off.
    StatusBarHelper.setStatusBarColor(SettingActivity.this,
        StatusBarHelper.getStatusBarColor(SettingActivity.this));
    return false;
  }

  @Override
  protected View getStateView() {
    return mLlRoot;
  }

  @Override
  protected void handleParams(Parcelable params) {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override
  protected void initView() {

    presenter = new SettingPresenter(this);
    // Connectivity is checked only here. onNetChanged and onNetDisconnected are empty, so later
    // network changes do not reapply this state. Example: offline at start posts 2, and the error
    // state stays until a NettyMessage arrives.
    if (NetworkUtils.isConnected()) {
      handler.sendEmptyMessage(1);
    } else if (!NetworkUtils.isConnected()) {
      handler.sendEmptyMessage(2);
    }
    // The logout button's visibility follows the stored quit-switch preference each time the view
    // is built.
    if (UserPreference.isShowQuitSwitch()) {
      mBtnLogout.setVisibility(View.VISIBLE);
    } else {
      mBtnLogout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void initEvents() {
    presenter.refreshSwitch(); // 刷新免打扰设置状态
    presenter.loadCacheSize(); // 显示当前缓存总大小
    presenter.loadVersion(); // 显示当前版本号
  }

  @Override
  protected void onDestroy() {
    // The register sign is set to true only when both stored account and password are non-empty;
    // otherwise it is left unchanged. Example: logout sets both to null and the sign to false, so
    // here the sign stays false.
    String account = UserPreference.getAccount();
    String password = UserPreference.getPassword();

    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
      UserPreference.setRegisterSign(true);
    }
    super.onDestroy();
  }

  /**
   * mSwitch设置
   */
  private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
    presenter.updateRemoteStatus(isChecked);
  }

  @Override
  protected void initData() {
    // setChecked calls from setSwitchChecked also fire this listener when the state changes.
    // updateRemoteStatus sends nothing when the new state already matches the stored status, so
    // restoring the switch after a failed update does not send again.
    mSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
    mRlClearCache.setOnClickListener(this);
    mBtnLogout.setOnClickListener(this);
    rl_advice.setOnClickListener(this);
    rl_about_us.setOnClickListener(this);
    rl_change_password.setOnClickListener(this);
    rl_policy.setOnClickListener(this);
    rl_use.setOnClickListener(this);
    setting_rl_binding_mobile.setOnClickListener(this);

    // The dialog's value is the channel read from the installed package, or
    // AppConstants.defaultValue when the channel is empty or null. It is read once, when the
    // listeners are set.
    String channel = WalleChannelReader.getChannel(getApplicationContext());
    String password = TextUtils.isEmpty(channel) ? AppConstants.defaultValue : channel;

    exit.setOnClickListener(v -> showPasswordDialog(password, v));
  }

  private void showPasswordDialog(String password, View v) {

    // The confirm callback receives the text typed into the dialog, and cancel does nothing
    // visible.
    ConfirmDialog.show(getSupportFragmentManager(),
        context.getString(R.string.input_password),
        password, context.getString(R.string.setting_true),
        context.getString(R.string.cancel), true, new InputDialogListener() {
          @Override
          public void onConfirm(View view, String content) {

            // Whitespace-only input is ignored. The content is expected to be non-null because
            // trim is called on it.
            if (TextUtils.isEmpty(content.trim())) {
              return;
            }

            // A matching entry calls clearCache and then logout. Each only opens its own
            // confirmation dialog, so the clearing and logging out happen only on those dialogs'
            // positive buttons.
            if (content.equals("CHANGE_ME")) {
              presenter.clearCache();
              presenter.logout();
            }
          }

          @Override
          public void onCancel(View view) {
            NetworkUtils.isConnected();
          }
        });
  }

  @Override
  public void onClick(View v) {
    // Clear cache and logout go to the presenter, which asks for confirmation first. The remaining
    // cases open another screen through LaunchHelper or dispatch a web page request.
    switch (v.getId()) {
      case R.id.setting_clear_cache:
        presenter.clearCache();
        break;
      case R.id.setting_logout:
        presenter.logout();
        break;
      case R.id.setting_rl_advice:
        LaunchHelper.getInstance().launch(context, AdviceActivity.class);
        break;
      case R.id.setting_about_us:
        LaunchHelper.getInstance().launch(context, AboutUsActivity.class);
        break;
      case R.id.setting_rl_change_password:
        LaunchHelper.getInstance().launch(context, ChangePasswordActivity.class);
        break;
      case R.id.setting_rl_policy: // 隐私协议
        // Each agreement page is opened by dispatching web view parameters that carry the page
        // address and a title string resource to ActionDispatcher.
        ActionDispatcher.dispatch(
            new BaseWebViewActivity.ShareParams("http://portal.example/xy/privacy.jsp?App=\u9644\u8fd1\u964c\u604b\u7231\u804a",
                getString(R.string.privacy_agreement)));
        break;
      case R.id.setting_rl_use: // 用户协议
        ActionDispatcher.dispatch(
            new BaseWebViewActivity.ShareParams("http://portal.example/xy/user_terms.jsp?App=\u9644\u8fd1\u964c\u604b\u7231\u804a",
                getString(R.string.user_agreement)));
        break;
      case R.id.setting_rl_binding_mobile:
        LaunchHelper.getInstance().launch(context, BindingMobileActivity.class);
        break;
    }
  }

  /**
   * 事件监听
   */
  @Subscribe
  public void onEvent(NettyMessage message) {

    // Any NettyMessage moves the screen to its content state, whatever the message holds. This is
    // the only path shown from the network error state back to content.
    handler.sendEmptyMessage(1);
  }

  @Override
  protected void showContent(boolean isData) {
    super.showContent(isData);
  }

  @Override
  protected void showNetError() {
    super.showNetError();
  }

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }

  @Override
  protected void onNetChanged(NetUtil.NetType netType) {

  }

  @Override
  protected void onNetDisconnected() {

  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public void showMessage(String message) {
    // Presenter messages, such as clear-cache results and API errors, appear as short snackbars
    // anchored to the root layout. The same layout is the state view.
    SnackBarUtil.showShort(mLlRoot, message);
  }

  @Override
  public void setSwitchChecked(boolean open) {
    mSwitch.setChecked(open);
  }

  @Override
  public void showCacheSize(String size) {
    // Shows the size string as given. After a clear, the presenter passes "0.0B" instead of
    // measuring again.
    mTvCacheSize.setText("" + size);
  }

  @Override
  public void showDialog(String message, OnDialogClickListener listener) {
    // Both presenter confirmations, clear cache and logout, use this dialog. The presenter's
    // listener decides what each button does.
    AlertDialog.show(getSupportFragmentManager(), getString(R.string.alert), message,
        getString(R.string.positive), getString(R.string.negative), listener);
  }

  @Override
  public void showVersion(String version) {
  }
}
