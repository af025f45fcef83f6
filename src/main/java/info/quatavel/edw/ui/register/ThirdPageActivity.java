/*
 * Provides a phone-and-password login screen. It keeps both input fields within length limits and
 * restyles the next button as the password length changes. On a valid submission it sends the
 * credentials through ChatApi.login. A successful reply that carries user detail is saved into the
 * user, bean and anchor preferences before the main screen opens and this activity finishes; any
 * other outcome hides the loading dialog and shows a toast. ButterKnife.bind in onCreate fills the
 * view fields and routes clicks to onViewClicked through ThirdPageActivity_ViewBinding, and the
 * listeners set up in initData depend on those fields being non-null.
 */
package info.quatavel.edw.ui.register;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.online.library.net.NetUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.util.ToastUtils;

import info.quatavel.edw.R;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.app.common.AgoraCallManager;
import info.app.common.PhoneUtils;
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
import info.quatavel.edw.event.NewRegisterFinishEvent;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.parcelable.ThirdPageParcelable;
import info.quatavel.edw.ui.SplashActivity;
import info.quatavel.edw.ui.register.newregist.NewRegistActivity;
import info.quatavel.edw.view.DialogLoading;

import org.greenrobot.eventbus.EventBus;

public class ThirdPageActivity extends BaseFragmentActivity {


    @BindView(R.id.second_page_back)
    ImageView secondPageBack;
    @BindView(R.id.second_page_et_phone)
    EditText secondPageEtPhone;
    @BindView(R.id.register_password)
    EditText registerPassword;
    @BindView(R.id.iv_hind_password)
    ToggleButton ivHindPassword;
    @BindView(R.id.password_line)
    View passwordLine;
    @BindView(R.id.second_page_next)
    Button secondPageNext;
    @BindView(R.id.forget_password)
    TextView forgetPassword;


    /**
     * Set by handleParams from the launch parameters.
     */
    private ThirdPageParcelable parcelable;
    /**
     * Set back to true on every completion path of the login callback, whether it succeeds or
     * fails.
     */
    private boolean requestDone = true;
    private boolean passwordHidden = true;
    /**
     * Holds the dialog opened by showLoading; dismissLoading sets it back to null, so it is
     * non-null only while a dialog is on screen.
     */
    private DialogLoading loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_page;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected void onNetChanged(NetUtil.NetType netType) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void onNetDisconnected() {

    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void handleParams(Parcelable parcelable) {
        // A plain cast, so a launch parameter of any other Parcelable type throws
        // ClassCastException here.
        this.parcelable = (ThirdPageParcelable) parcelable;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {


        // The toggle's checked state controls visibility: when checked, the password is shown as
        // plain text with the visible icon, and when unchecked, it is masked with the hidden icon.
        ivHindPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    ivHindPassword.setBackgroundResource(R.drawable.visible_password);
                    registerPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    registerPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivHindPassword.setBackgroundResource(R.drawable.hide_password);
                }
            }
        });

        registerPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the trimmed field content rather than charSequence, so surrounding spaces
                // do not count toward the length limits.
                String password = registerPassword.getText().toString().trim();
                // Lengths 6 and up get the active button style; an empty field matches neither
                // branch, so the button keeps whatever style it last had.
                if (!TextUtils.isEmpty(password) && password.length() > 5) {
                    secondPageNext.setBackgroundResource(R.drawable.btn_selector_bg);
                    secondPageNext.setTextColor(getResources().getColor(R.color.main_bg));
                    // Caps the text at 12 characters, e.g. typing a 13th character cuts it back to
                    // the first 12. setText fires this watcher again, but at 12 characters no
                    // further cut happens, which ends the recursion. The cursor is then moved to
                    // the end because setText resets it.
                    if (password.length() > 12) {
                        registerPassword.setText(password.substring(0, 12));
                        registerPassword.setSelection(registerPassword.getText().length());
                    }
                } else if (!TextUtils.isEmpty(password) && password.length() < 6) {
                    secondPageNext.setBackgroundResource(R.drawable.btn_register_gray_shape_bg);
                    secondPageNext.setTextColor(getResources().getColor(R.color.main_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        secondPageEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String phone = secondPageEtPhone.getText().toString().trim();
                // Caps the phone field at 11 characters in the same way, e.g. a 12th digit is
                // dropped and the cursor goes back to the end.
                if (!TextUtils.isEmpty(phone) && phone.length() > 11) {
                    secondPageEtPhone.setText(phone.substring(0, 11));
                    secondPageEtPhone.setSelection(secondPageEtPhone.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and hooks the @OnClick handler; until this runs, every view
        // field is null.
        ButterKnife.bind(this);
    }


    /**
     * All listed ids route here through the generated binding, but only the back, next and
     * register ids have a case; the other ids fall through to default and do nothing.
     */
    @OnClick({R.id.second_page_back, R.id.register_password, R.id.iv_hind_password, R.id.second_page_next,
            R.id.forget_password, R.id.tv_third_regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.second_page_back://返回
                // Leaves this screen for SplashActivity with a ListParcelable parameter, then
                // posts NewRegisterFinishEvent on the default bus so any subscribers can react.
                LaunchHelper.getInstance().launchFinish(this, SplashActivity.class, new ListParcelable(99));
                EventBus.getDefault().post(new NewRegisterFinishEvent());
                break;
            case R.id.second_page_next://下一步
                String phone = secondPageEtPhone.getText().toString().trim();
                String password = registerPassword.getText().toString().trim();
                // Phone validity is checked first, so an invalid phone gets its toast even when
                // the password is also too short.
                if (PhoneUtils.isValidPhone(phone)) {
                    // Only the lower bound is checked here, because the password watcher already
                    // keeps the field at 12 characters or fewer.
                    if (password.length() < 6) {
                        ToastUtils.showShort("请输入6-12位密码！");
                    } else {
                        loginWithPhone();
                    }
                } else {
                    ToastUtils.showShort("请输入正确的手机号！");

                }
                break;
            case R.id.tv_third_regist://注册
                // Opens the registration screen and finishes this one.
                LaunchHelper.getInstance().launchFinish(this, NewRegistActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述：配置登录信息并登录
     */
    private void loginWithPhone() {

        showLoading();

        // Reads both fields again instead of taking values from the caller.
        String phone = secondPageEtPhone.getText().toString().trim();
        String password = registerPassword.getText().toString().trim();

        // The values are saved before the emptiness check below, so even empty input overwrites
        // the stored phone and password.
        UserPreference.setPhoneNumber(phone);
        UserPreference.setPhonePassword(password);

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            dismissLoading();
            ToastUtils.showShort("请输入正确的信息！");
            return;
        }


        // The callback closes the loading dialog on every path: a detail-bearing success, a
        // success without detail, and a failure.
        ChatApi.login(phone, password, new ApiCallback<Login>() {
            @Override
            public void onSuccess(Login model, boolean fromCache) {
                // User base, bean, host info and icon are each saved only when present, so a
                // missing part leaves the earlier stored value in place.
                UserDetail userDetail = model.getUserDetail();
                if (userDetail != null) {
                    dismissLoading();
                    requestDone = true;
                    UserPreference.setLoginStyle("1");
                    UserBase user = userDetail.getUserBase();
                    if (user != null)
                        UserPreference.saveUserInfo(user);
                    UserBean userBean = userDetail.getUserBean();
                    if (userBean != null) {
                        BeanPreference.saveUserBean(userBean);
                    }
                    //主播模式在这里获取主播信息
                    HostInfo hostInfo = userDetail.getHostInfo();
                    if (hostInfo != null) {
                        AnchorPreference.saveHostInfo(hostInfo);
                    }
                    if (user != null)
                        UserPreference.setSmallImage(user.getIcon());
                    // The main screen is launched and the call manager logged in before finish(),
                    // so this activity leaves the back stack only after those steps have started.
                    ActionDispatcher.launchMain();
                    UserPreference.setNewRegisterSign(true);
                    AgoraCallManager.getInstance().login();
                    finish();
                } else {
                    // Without the detail the phone's account is unknown here, so the main screen can't open.
                    dismissLoading();
                    requestDone = true;
                    ToastUtils.showShort("登录失败，请重试");
                }
            }

            @Override
            public void onFailure(String error, boolean isApiError) {
                dismissLoading();
                requestDone = true;
                // An API-level error always shows the fixed wrong-password toast, whatever the
                // error text is; any other failure shows its own error string.
                if (isApiError) {
                    ToastUtils.showShort("密码错误");
                } else {
                    ToastUtils.showShort(error);
                }

            }
        });
    }


    private void showLoading() {
        // Replaces any earlier reference without closing that dialog.
        loadingDialog = DialogLoading.with(this).show();
    }

    private void dismissLoading() {
        // Nulling the field after dismissal makes a second call a no-op, which lets the callback
        // paths call this without extra checks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
