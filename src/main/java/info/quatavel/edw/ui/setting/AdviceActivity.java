/*
 * Collects feedback text from two input fields and hands it to the settings presenter, which
 * validates and uploads it. The screen closes from the back control or when an AdviceEvent arrives
 * on the event bus, which the presenter posts after a successful upload. That is why event bus
 * delivery is enabled here. Most view-contract callbacks are empty because this screen only sends
 * feedback.
 */
package info.quatavel.edw.ui.setting;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.online.library.dialog.OnDialogClickListener;
import com.online.library.net.NetUtil;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.quatavel.edw.event.AdviceEvent;

import org.greenrobot.eventbus.Subscribe;

public class AdviceActivity extends BaseFragmentActivity implements View.OnClickListener,SettingContract.SettingView {


    @BindView(R.id.advice_activity_et_detial)
    EditText et_detail;
    @BindView(R.id.advice_activity_et_msg)
    EditText et_msg;
    @BindView(R.id.advice_activity_btn_send)
    Button btn_send;
    @BindView(R.id.advice_activity_rl_back)
    RelativeLayout rl_back;
    private SettingPresenter presenter;

    @Override
    protected void handleParams(Parcelable params) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void initView() {
        // The presenter reads getContext() once in its constructor, so it keeps whatever context
        // this activity returns at this point.
        presenter=new SettingPresenter(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        btn_send.setOnClickListener(this);
        rl_back.setOnClickListener(this);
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

    }

    @Override
    public void showDialog(String message, OnDialogClickListener listener) {

    }

    @Override
    public void setSwitchChecked(boolean open) {

    }

    @Override
    public void showCacheSize(String size) {

    }

    @Override
    public void showVersion(String version) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.advice_activity_btn_send:
                // Both field texts are passed as they are. The presenter shows a toast and sends
                // nothing if either is empty, so no check is needed here.
                presenter.sendAdvice(et_detail.getText().toString(),et_msg.getText().toString());
                break;
            case R.id.advice_activity_rl_back:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEvent(AdviceEvent event){
        finish();
    }
}
