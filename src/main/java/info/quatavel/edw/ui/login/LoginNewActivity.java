/*
 * Login screen that shows one of two login buttons based on a stored style flag, shows a stored
 * circular avatar, plays a background video on resume, and logs in with the account and password
 * already held in UserPreference. Either login button calls login(), which shows a loading dialog.
 * Any successful response saves whichever user parts came back and then runs onLoginSuccess, which
 * dismisses the dialog, posts a FinishEvent, launches the main screen and finishes. A failure
 * dismisses the dialog and reports network and API errors in different ways. The register action
 * clears the nickname and returns to the splash screen, and back opens an exit confirmation
 * instead of leaving directly.
 */
package info.quatavel.edw.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.net.NetUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.util.SnackBarUtil;
import com.online.library.util.ToastUtils;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.quatavel.edw.router.ActionDispatcher;
import info.app.common.AppUtils;
import info.app.common.StatusBarHelper;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.HostInfo;
import info.quatavel.edw.data.model.Login;
import info.quatavel.edw.data.model.UserBase;
import info.quatavel.edw.data.model.UserBean;
import info.quatavel.edw.data.model.UserDetail;
import info.quatavel.edw.data.preference.AnchorPreference;
import info.quatavel.edw.data.preference.BeanPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.FinishEvent;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.ui.SplashActivity;
import info.quatavel.edw.view.DialogLoading;

import org.greenrobot.eventbus.EventBus;

public class LoginNewActivity extends BaseFragmentActivity {
    @BindView(R.id.login_root)
    FrameLayout mLlRoot;

    @BindView(R.id.video_view)
    VideoView videoView;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.login_weixin)
    LinearLayout loginWeixin;

    @BindView(R.id.login_phone)
    LinearLayout loginPhone;

    /**
     * Set by showLoginDialog and reset to null once dismissed, so a later dismissLoginDialog call
     * finds nothing to close.
     */
    private DialogLoading loginDialog;

    /**
     * Filled from the launch parameter; when it is non-null, this class only shows a toast.
     */
    private ListParcelable otherDeviceInfo;


    @Override
    protected boolean isImmersionEnabled() {
        // Colors the status bar each time this is queried; the false result opts out of immersion
        // mode.
        StatusBarHelper.setStatusBarColor(this, StatusBarHelper.getStatusBarColor(this));
        return false;
    }

    @Override
    protected void handleParams(Parcelable listParcelable) {
        // The cast expects a ListParcelable or null; any other Parcelable type throws
        // ClassCastException here.
        otherDeviceInfo = (ListParcelable) listParcelable;
        if (otherDeviceInfo != null) {
            Toast.makeText(this, "您的账号在另一设备上登录", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onNetChanged(NetUtil.NetType netType) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView() {
        String loginStyle = UserPreference.getLoginStyle();
        // Only the exact stored value "1" shows the phone button; null, empty or any other value
        // shows the other button, so exactly one of the two is visible.
        if (!TextUtils.isEmpty(loginStyle) && loginStyle.equals("1")) {
            loginPhone.setVisibility(View.VISIBLE);
            loginWeixin.setVisibility(View.GONE);
        } else {
            loginPhone.setVisibility(View.GONE);
            loginWeixin.setVisibility(View.VISIBLE);
        }
        String middleImage = UserPreference.getMiddleImage();
        // With no stored image the avatar keeps what the layout gives it; otherwise the image is
        // cropped to a circle, with the default avatar as both placeholder and error image.
        if (!TextUtils.isEmpty(middleImage)) {
            ImageLoaderUtil.getInstance().loadImage(this, new ImageLoader.Builder()
                    .url(middleImage)
                    .transform(new CropCircleTransformation(context))
                    .placeHolder(AppUtils.getDefaultAvatarRes())
                    .error(AppUtils.getDefaultAvatarRes())
                    .imageView(ivAvatar)
                    .build());
        }
    }

    @Override
    protected void onNetDisconnected() {

    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs only after super.onCreate returns, so the bound view fields stay null until
        // then.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is started on every resume, not only on first display.
        videoView.start();

    }

    @OnClick({R.id.login_weixin, R.id.login_phone, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both login buttons fall through to the same login() call; which one is visible
            // depends only on the stored style.
            case R.id.login_weixin:
            case R.id.login_phone:
                // Clears the exit-from-login flag before leaving by any route; the exit dialog is
                // what sets it to true.
                UserPreference.exitFromLoginView(false);
                login();
                break;

            case R.id.tv_register:
                UserPreference.exitFromLoginView(false);
                UserPreference.setNickname(null);
                // Clears the stored nickname before handing a ListParcelable of 1 to the splash
                // screen.
                LaunchHelper.getInstance().launchFinish(this, SplashActivity.class, new ListParcelable(1));
                break;
            default:
                break;
        }
    }

    public void login() {
        showLoginDialog();
        // Credentials are read from UserPreference, not from input fields, so the stored account
        // is the one logged in.
        ChatApi.login(UserPreference.getAccount(), UserPreference.getPassword(),new ApiCallback<Login>() {
            @Override
            public void onSuccess(Login login, boolean fromCache) {
                // Every success path ends in onLoginSuccess and toasts the server message. The
                // register sign is set only when the detail exists, and each of its three parts is
                // saved only when present.
                UserDetail userDetail = login.getUserDetail();
                if (userDetail != null) {
                    UserPreference.setRegisterSign(true);
                    UserBean userBean = userDetail.getUserBean();
                    if (userBean != null) {
                        BeanPreference.saveUserBean(userBean);
                    }
                    HostInfo hostInfo = userDetail.getHostInfo();
                    if (hostInfo != null) {
                        AnchorPreference.saveHostInfo(hostInfo);
                    }
                    UserBase userBase = userDetail.getUserBase();
                    if (userBase != null) {
                        UserPreference.saveUserInfo(userBase);
                        ToastUtils.showShort(login.getMsg());
                        onLoginSuccess();
                    } else {
                        ToastUtils.showShort(login.getMsg());
                        onLoginSuccess();
                    }
                } else {
                    // The stored account is the one logged in; without the detail it keeps what is stored.
                    ToastUtils.showShort(login.getMsg());
                    onLoginSuccess();
                }
            }

            @Override
            public void onFailure(String errorMsg, boolean isApiError) {
                dismissLoginDialog();
                // A non-API failure shows the base network error; an API error puts the returned
                // message in a snackbar anchored on the root layout.
                if (!isApiError) {
                    showNetError();
                } else {
                    SnackBarUtil.showShort(mLlRoot, errorMsg);
                }
            }
        });
    }

    private void showLoginDialog() {
        loginDialog = DialogLoading.with(this).show();
    }

    private void dismissLoginDialog() {
        // Does nothing when no dialog is held or it has already closed; nulling the field keeps a
        // later call from dismissing it a second time.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    private void onLoginSuccess() {
        dismissLoginDialog();
        // 通知其它界面关闭
        EventBus.getDefault().post(new FinishEvent());
        ActionDispatcher.launchMain();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is caught only to open the exit dialog. Returning false for every key, back
        // included, means this method reports no key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return false;
    }

    private void showExitDialog() {

        // Confirming sets the exit-from-login flag and finishes this screen; the negative button
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出应用吗?");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserPreference.exitFromLoginView(true);
                finish();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}
