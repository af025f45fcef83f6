/*
 * Screen for changing the user's password, acting as the view for a PasswordPresenter. initView
 * creates the presenter and asks it to load the user's data, which comes back through setAccount
 * and setPassword. The confirm button calls presenter.changePassword, and onPasswordChanged closes
 * the screen. Messages appear as snackbars on the root layout, which is also the state view.
 */
package info.quatavel.edw.ui.register;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.online.library.net.NetUtil;
import com.online.library.util.SnackBarUtil;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseAppCompatActivity;
import info.app.common.StatusBarHelper;
import info.quatavel.edw.ui.register.contract.PasswordContract;
import info.quatavel.edw.ui.register.presenter.PasswordPresenter;

/**
 * 更改用户密码
 */
public class ChangePasswordActivity extends BaseAppCompatActivity implements View.OnClickListener, PasswordContract.PasswordView {

    @BindView(R.id.change_password_activity_ll_root)
    LinearLayout ll_root;

    @BindView(R.id.change_password_activity_rl_back)
    RelativeLayout rl_back;//返回按钮

    @BindView(R.id.change_password_activity_tv_id)
    TextView tv_id;//账号显示

    @BindView(R.id.change_password_activity_et_new_password)
    EditText et_new_password;//新密码

    @BindView(R.id.change_password_activity_et_sure_password)
    EditText et_sure_password;//确认新密码

    @BindView(R.id.change_password_activity_btn_sure)
    TextView btn_sure;//确定

    @BindView(R.id.change_password_activity_tv_original_password)
    TextView tv_original_password;//旧密码

    private PasswordPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected boolean isImmersionEnabled() {
        //设置状态栏
        StatusBarHelper.setStatusBarColor(this, StatusBarHelper.getStatusBarColor(this));
        // Setting the status bar color is a side effect of this query and happens each time it
        // runs; the answer itself is false.
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected View getStateView() {
        // ll_root is the state view, and showMessage uses the same root as the anchor for its
        // snackbars.
        return ll_root;
    }

    @Override
    protected void handleParams(Parcelable bundle) {

    }

    @Override
    protected void initView() {
        // The presenter is built with this activity as its view and then asked to fill the account
        // and original-password fields.
        presenter = new PasswordPresenter(this);
        presenter.loadUserInfo();
    }

    @Override
    protected void initData() {
        btn_sure.setOnClickListener(this);
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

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
        // Anchored on ll_root, so the view binding must be in place before a message can show.
        SnackBarUtil.showShort(ll_root, message);
    }

    @Override
    public String getNewPassword() {
        // Leading and trailing spaces are trimmed from the new password before the presenter sees
        // it.
        return et_new_password.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return et_sure_password.getText().toString();
    }

    @Override
    public void onPasswordChanged() {
        finish();
    }

    @Override
    public void setAccount(String account) {
        tv_id.setText(account);
    }

    @Override
    public void setPassword(String password) {
        tv_original_password.setText(password);
    }

    @Override
    public void onClick(View v) {
        // initData registers only the back area and the confirm button with this listener; any
        // other id does nothing.
        switch (v.getId()) {

            case R.id.change_password_activity_rl_back:
                finish();
                break;

            case R.id.change_password_activity_btn_sure:
                presenter.changePassword();
                break;

        }
    }
}
