/*
 * onCreate sets up every screen in a fixed order: the layout, ButterKnife, the optional state
 * helper and immersive status bar, then the launch parcel for handleParams, initView, initData,
 * EventBus, initEvents, and last the network receiver. The network listener works through
 * mStateHelper and mNetSnackbar. A disconnect shows the error view and a snackbar; a reconnect
 * dismisses the snackbar before passing the network type to the subclass. onDestroy undoes the
 * EventBus and receiver registrations made in onCreate, and onResume and onPause report each
 * screen to analytics.
 */
package info.quatavel.edw.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.gyf.immersionbar.ImmersionBar;
import com.online.library.net.NetChangedListener;
import com.online.library.net.NetStateReceiver;
import com.online.library.net.NetUtil;
import com.online.library.util.DeviceUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.util.SnackBarUtil;
import com.umeng.analytics.MobclickAgent;

import info.quatavel.edw.R;
import info.quatavel.edw.base.state.StateViewHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the AppCompat screens with their own title bar: layout and ButterKnife, launch
 * parameters, the hooks in order, EventBus, and the network state shown in the state view.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Context context;
    /**
     * Null when getStateView returned null during onCreate; showContent and the error view then do
     * nothing.
     */
    private StateViewHelper mStateHelper;
    private NetChangedListener mNetChangedListener;
    /**
     * The last network snackbar shown, kept so that a reconnect can dismiss it.
     */
    private Snackbar mNetSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Binding runs after setContentView, so the bound views exist before getStateView,
        // initView and the other hooks use them.
        ButterKnife.bind(this);
        context = this;
        if (getStateView() != null) {
            mStateHelper = new StateViewHelper(getStateView());
        }
        if (isImmersionEnabled()) {
            ImmersionBar.with(this).statusBarColor(R.color.transparency).fitsSystemWindows(true).init();
        }
        // handleParams runs before initView and initData, so launch values can be kept for them to
        // use; the parcel may be null.
        handleParams(LaunchHelper.getInstance().getParcelableExtra(this));
        initView();
        initData();
        // Registration comes after initData, so subscribers first receive events once the screen's
        // data is set up.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        initEvents();
        NetStateReceiver.registerNetworkStateReceiver(this);
        // This listener object is kept in a field because onDestroy must remove the same
        // reference.
        mNetChangedListener = new NetChangedListener() {
            @Override
            public void onNetConnected(NetUtil.NetType type) {
                if (mNetSnackbar != null) mNetSnackbar.dismiss();
                onNetChanged(type);
            }

            @Override
            public void onNetDisConnected() {
                showNetError();
                onNetDisconnected();
            }
        };
        NetStateReceiver.setNetChangedListener(mNetChangedListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isEventBusEnabled should answer as it did in onCreate, so that unregister matches the
        // earlier register.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        NetStateReceiver.unregisterNetworkStateReceiver(this);
        NetStateReceiver.removeNetChangedListener(mNetChangedListener);
    }

    /**
     * 使用沉浸式状态时返回true, 否则返回false
     */
    protected abstract boolean isImmersionEnabled();

    /**
     * 是否需要监听事件总线
     */
    protected abstract boolean isEventBusEnabled();

    /**
     * 网络已连接
     */
    protected abstract void onNetChanged(NetUtil.NetType type);

    /**
     * 网络断开
     */
    protected abstract void onNetDisconnected();

    protected abstract int getLayoutId();

    /**
     * The view that the empty and network-error views stand in for; null shows no state.
     */
    protected abstract View getStateView();

    protected abstract void handleParams(Parcelable params);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvents();

    /**
     * Shows the content, or the empty view when there is no data.
     */
    protected void showContent(boolean isData) {
        // Screens created without a state view ignore this call.
        if (mStateHelper == null) {
            return;
        }
        if (isData) {
            mStateHelper.hideStateView();
        } else {
            // StateViewHelper puts the inflated empty view where the content stands, using the
            // content's layout params.
            mStateHelper.showStateView(getLayoutInflater().inflate(R.layout.common_empty, null));
        }
    }

    /**
     * Shows the network-error view and a snackbar that leads to the system settings.
     */
    protected void showNetError() {
        if (mStateHelper != null) {
            mStateHelper.showStateView(getLayoutInflater().inflate(R.layout.common_error, null));
        }
        // The snackbar is shown even when there is no state view, and its action opens the system
        // settings.
        mNetSnackbar = SnackBarUtil.showWithAction(getWindow().getDecorView(),
                getString(R.string.tip_network_error), getString(R.string.goto_set),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.showSysSetting(BaseAppCompatActivity.this);
                    }
                });
    }
}
