/*
 * Binds a mobile number to the account. The field opens with the stored mobile, and the sure
 * button trims the typed text and checks it with PhoneUtils. A valid number goes to the server
 * through ChatApi.bindMobile. Only on success is the number saved to UserPreference and the screen
 * closed. A failure shows the server's message and keeps the screen open for another try. Params,
 * event bus and net callbacks are not used.
 */
package info.quatavel.edw.ui.binding;

import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.online.library.net.NetUtil;
import com.online.library.util.ToastUtils;

import info.app.common.PhoneUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.preference.UserPreference;

/**
 * Binds a mobile number to the account (from the settings and from the checkout's bind-phone
 * dialog): a valid number is sent to the server and, once bound, kept as the user's mobile.
 */
public class BindingMobileActivity extends BaseFragmentActivity {

    private EditText phoneView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_mobile;
    }

    @Override
    protected void initView() {
        phoneView = findViewById(R.id.binding_mobile_et_phone);
        // The stored mobile shows first, so a user who already bound one sees it and can change
        // it.
        phoneView.setText(UserPreference.getMobile());
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.binding_mobile_rl_back).setOnClickListener(v -> finish());
        findViewById(R.id.binding_mobile_btn_sure).setOnClickListener(v -> bind(phoneView.getText().toString().trim()));
    }

    private void bind(String mobile) {
        // An invalid number stops here and no request is made for it.
        if (!PhoneUtils.isValidPhone(mobile)) {
            ToastUtils.showShort(R.string.binding_mobile_invalid);
            return;
        }
        ChatApi.bindMobile(mobile, new ApiCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model, boolean fromCache) {
                // The number is saved only after the server confirms the bind, so the local value
                // follows the server's.
                UserPreference.saveMobile(mobile);
                ToastUtils.showShort(R.string.binding_mobile_success);
                finish();
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
                // On failure the screen stays open with the typed number, ready for another try.
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected void handleParams(Parcelable params) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void onNetChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetDisconnected() {
    }
}
