/*
 * Abstract activity base that places each subclass layout under a shared top bar, with P as the
 * launch Parcelable type. onCreate secures the window, requests no title and locks portrait before
 * super.onCreate, then sets the top-bar frame, binds its views and title, and inflates the
 * subclass layout into the content container with ButterKnife bound to it. After optional
 * ImmersionBar setup it calls handleParams, initView and initData, creates the StateViewHelper,
 * registers with EventBus, calls initEvents and starts listening for network changes. onDestroy
 * reverses the bus and network registrations.
 */
package info.quatavel.edw.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public abstract class BaseTopBarActivity<P extends Parcelable> extends FragmentActivity {


    private StateViewHelper mStateHelper;
    protected FrameLayout mContentContainer;
    protected Context mContext;
    protected LayoutInflater mInflater;
    public ImmersionBar immersionBar;
    private View mCustomView;

    private TextView mTvTitle;
    private ImageView mIvLeft;
    private TextView mTvRight;
    private ImageView mIvRight;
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
        // requestWindowFeature only works before content is set, so it runs before super.onCreate
        // and setContentView.
        requestNoTitle();
        lockPortrait();
        super.onCreate(savedInstanceState);
        // The frame must be set before bindViews, which looks up the top-bar views in it.
        setContentView(R.layout.activity_base_title);
        bindViews();
        // Checked after the frame is set, so an id of 0 still throws before any subclass layout is
        // inflated.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("You must return a right contentView layout resource id.");
        }

        View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        // ButterKnife binds to the subclass view only, so bound ids must live in the subclass
        // layout, not in the top bar.
        ButterKnife.bind(this, view);
        // Clears anything the frame layout itself placed in the container, so only the subclass
        // view remains.
        if (mContentContainer.getChildCount() > 0) {
            mContentContainer.removeAllViews();
        }
        mContentContainer.addView(view);

        // Set only after bindViews, so getTitleText, which bindViews calls, cannot rely on
        // mContext or mInflater.
        mContext = this;
        mInflater = LayoutInflater.from(this);

        if (isImmersionEnabled()) setupImmersionBar();

        // The cast to P is unchecked, so the launch extra's real type must match the type the
        // subclass declares.
        handleParams((P) LaunchHelper.getInstance().getParcelableExtra(this));

        initView();
        initData();
        if (mCustomView == null) {
            mStateHelper = new StateViewHelper(mContentContainer);
        } else {
            mStateHelper = new StateViewHelper(mCustomView);
        }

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

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is paired: resumed in onResume and paused here.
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
     * 是否需要监听事件总线,true表示需要，那么子类接收时，需要在对应方法上加@Subscribe(threadMode = ThreadMode.MAIN),false表示不需要
     */
    protected abstract boolean isEventBusEnabled();

    /**
     * 使用沉浸式状态时返回true, 否则返回false
     */
    protected abstract boolean isImmersionEnabled();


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
        immersionBar.init();

    }

    private void bindViews() {
        mTvTitle = findViewById(R.id.activity_base_tv_title);
        mIvLeft = findViewById(R.id.activity_base_iv_left);
        mTvRight = findViewById(R.id.activity_base_tv_right);
        mIvRight = findViewById(R.id.activity_base_iv_right);
        mContentContainer = findViewById(R.id.activity_base_content);

        // The left icon closes the activity with finish, without going through onBackPressed.
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getTitleText is called during onCreate before any init hook, so it must not depend on
        // state those hooks set up; a null or empty result keeps the layout's text.
        if (!TextUtils.isEmpty(getTitleText())) {
            mTvTitle.setText(getTitleText());
        }
    }

    /**
     * 对于一些没有使用statusbar或者自己改变了状态栏的需要重写此方法不做处理
     */
    protected void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 屏幕锁定竖屏
     */
    protected void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 处理跳转传过来的参数
     *
     * @param params 参数
     */
    protected abstract void handleParams(P params);

    protected abstract String getTitleText();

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
     * 网络已连接
     */
    protected abstract void onNetChanged(NetUtil.NetType type);

    /**
     * 网络断开
     */
    protected abstract void onNetDisconnected();

    /**
     * 显示网络错误
     */
    protected void showNetError() {
        // Attached to the decor view so it shows over any layout; its action opens the system
        // settings.
        mNetSnackbar = SnackBarUtil.showWithAction(getWindow().getDecorView(),
                mContext.getString(R.string.tip_network_error), mContext.getString(R.string.goto_set),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.showSysSetting(BaseTopBarActivity.this);
                    }
                });
    }


    /**
     * 获取contentView的id
     *
     * @return contentView的id
     */
    protected abstract int getLayoutId();
}
