/*
 * Abstract activity base that fixes window setup and initialization order for subclasses, with P
 * as the type of Parcelable passed in at launch. onCreate applies the window flags, title and
 * orientation before super.onCreate, sets the content layout, binds ButterKnife, wraps
 * getStateView in a StateViewHelper and optionally applies ImmersionBar. It then calls
 * handleParams, initView and initData, registers with EventBus and calls initEvents. A network
 * receiver listener shows a snackbar with a settings action on disconnect and dismisses it on
 * reconnect before calling the subclass hooks, and onDestroy undoes both the bus and network
 * registrations.
 */
package info.quatavel.edw.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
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

public abstract class BaseFragmentActivity<P extends Parcelable> extends FragmentActivity {

    protected Context context; //=======上下文

    public ImmersionBar immersionBar;//沉浸式状态栏
    private StateViewHelper mStateHelper;
    protected LayoutInflater mInflater;
    /**
     * Kept so onDestroy can remove the same listener instance that onCreate registered.
     */
    private NetChangedListener mNetChangedListener;
    /**
     * Snackbar from the latest showNetError call, dismissed when the network comes back.
     */
    private Snackbar mNetSnackbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and display on non-secure screens for every subclass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // requestWindowFeature only works before content is set, so these window calls come before
        // super.onCreate and setContentView.
        requestNoTitle();
        lockPortrait();
        setWindowFlags();
        super.onCreate(savedInstanceState);
        // A layout id of 0 fails fast with IllegalArgumentException before anything is inflated.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource id.");
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // context and mInflater are set after binding but before any subclass hook runs, so all
        // hooks may use them.
        context = this;
        mInflater = LayoutInflater.from(this);
        if(getStateView() != null){
            mStateHelper = new StateViewHelper(getStateView());
        }
        if (isImmersionEnabled()) setupImmersionBar();
        // The cast to P is unchecked, so the launch extra's real type must match the type the
        // subclass declares.
        handleParams((P) LaunchHelper.getInstance().getParcelableExtra(this));
        initView();
        initData();
        // Registration comes after initView and initData; subscriber methods are only called from
        // this point on.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        initEvents();
        NetStateReceiver.registerNetworkStateReceiver(this);
        mNetChangedListener = new NetChangedListener() {
            @Override
            public void onNetConnected(NetUtil.NetType type) {
                // On reconnect the error snackbar is removed first, then the subclass reacts.
                if (mNetSnackbar != null) mNetSnackbar.dismiss();
                onNetChanged(type);
            }

            @Override
            public void onNetDisConnected() {
                // On disconnect the snackbar is shown before the subclass hook runs.
                showNetError();
                onNetDisconnected();
            }
        };
        NetStateReceiver.setNetChangedListener(mNetChangedListener);
    }

    /**
     * 使用沉浸式状态时返回true, 否则返回false
     */
    protected abstract boolean isImmersionEnabled();

    /**
     * 是否需要监听事件总线,true表示需要，那么子类接收时，需要在对应方法上加@Subscribe(threadMode = ThreadMode.MAIN),false表示不需要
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

    /**
     * 初始化沉浸式
     */
    private void setupImmersionBar() {
        initImmersionBar();
    }

    /**
     * 初始化沉浸式标题栏的颜色
     */
    protected void initImmersionBar() {
        // Transparent status bar with fitsSystemWindows, and keyboard handling that resizes the
        // window when the soft keyboard opens.
        immersionBar = ImmersionBar.with(this).statusBarColor(R.color.transparency).fitsSystemWindows(true);
        immersionBar.keyboardEnable(true);
        immersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

            }
        });
        // init applies all the settings configured on the builder above.
        immersionBar.init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button in the action bar behaves the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired: resumed here and paused in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, which is why isEventBusEnabled must not change its
        // answer.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        NetStateReceiver.unregisterNetworkStateReceiver(this);
        NetStateReceiver.removeNetChangedListener(mNetChangedListener);
    }


    /**
     * 对于一些没有使用statusbar或者自己改变了状态栏的需要重写此方法不做处理
     */
    protected void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 保持屏幕常亮，并在锁屏时显示界面、点亮屏幕
     */
    protected void setWindowFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * 屏幕锁定竖屏
     */
    protected void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 获取contentView的id
     *
     * @return contentView的id
     */
    protected abstract int getLayoutId();

    /**
     * 获取用于显示加载、空数据、错误等状态的视图
     *
     * @return 状态视图，为null时不显示状态
     */
    protected abstract View getStateView();

    /**
     * 处理跳转传递过来的参数
     *
     * @param params 参数
     */
    protected abstract void handleParams(P params);

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件监听
     */
    protected abstract void initEvents();

    /**
     * 显示网络错误
     */
    protected void showNetError() {
        // Attached to the decor view so it shows over any layout; its action opens the system
        // settings.
        mNetSnackbar = SnackBarUtil.showWithAction(getWindow().getDecorView(),
                context.getString(R.string.tip_network_error), context.getString(R.string.goto_set),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.showSysSetting(BaseFragmentActivity.this);
                    }
                });
    }

}
