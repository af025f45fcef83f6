/*
 * Abstract fragment base that wraps each subclass layout in a shared title-bar frame. The frame is
 * inflated once and cached; the subclass layout is inflated, bound with ButterKnife and placed
 * inside the frame's content container. Every onCreateView sets the title from getTitle, builds a
 * StateViewHelper over the content container and runs initView, initData and initEvents. EventBus
 * registration follows isEventBusEnabled in onCreate and onDestroy, and showLoading overlays a
 * loading view on the content.
 */
package info.quatavel.edw.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import info.quatavel.edw.R;
import info.quatavel.edw.base.state.StateViewHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTitleFragment extends Fragment {

    /**
     * Cached root; while it is non-null, the inflation, view lookups and ButterKnife binding are
     * not repeated.
     */
    private View mRootView;
    private StateViewHelper mStateHelper;
    protected FrameLayout mContentContainer;
    private TextView mTvTitle;
    private TextView mTvLeft;
    private ImageView mIvLeft;
    private TextView mTvRight;
    private ImageView mIvRight;
    protected Context mContext;
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved here so subclasses can use a context from onAttach onwards.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_base_title, container, false);
            mTvTitle = mRootView.findViewById(R.id.fragment_base_tv_title);
            mTvLeft = mRootView.findViewById(R.id.fragment_base_tv_left);
            mIvLeft = mRootView.findViewById(R.id.fragment_base_iv_left);
            mTvRight = mRootView.findViewById(R.id.fragment_base_tv_right);
            mIvRight = mRootView.findViewById(R.id.fragment_base_iv_right);
            mContentContainer = mRootView.findViewById(R.id.fragment_base_content);

            if (getLayoutId() != 0) {
                // With a null parent the root's layout_ attributes are not applied; addView gives
                // the view the FrameLayout's default parameters.
                View view = inflater.inflate(getLayoutId(), null);
                ButterKnife.bind(this, view);
                // Clears anything the frame layout itself placed in the container, so only the
                // subclass view remains.
                if (mContentContainer.getChildCount() > 0) {
                    mContentContainer.removeAllViews();
                }
                mContentContainer.addView(view);
            }

        }

        mInflater = inflater;
        // Rebuilt on each onCreateView over the content container rather than the whole root.
        mStateHelper = new StateViewHelper(mContentContainer);

        // A null or empty title leaves the text from the frame layout unchanged.
        if (!TextUtils.isEmpty(getTitle())) {
            mTvTitle.setText(getTitle());
        }
        initView();
        initData();
        initEvents();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取标题
     */
    protected abstract String getTitle();

    /**
     * 获取contentView的id
     *
     * @return contentView的id
     */
    protected abstract int getLayoutId();

    /**
     * 是否需要监听事件总线,true表示需要，那么子类接收时，需要在对应方法上加@Subscribe(threadMode = ThreadMode.MAIN),false表示不需要
     */
    protected abstract boolean isEventBusEnabled();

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

    protected void showLoading(boolean show, String msg) {
        // A null or empty msg keeps the layout's default loading text.
        View view = mInflater.inflate(R.layout.common_loading, null);
        if (!TextUtils.isEmpty(msg)) {
            TextView txMsg = view.findViewById(R.id.common_loading_msg);
            txMsg.setText(msg);
        }
        showState(show, view);
    }


    /**
     * With show false the current state view is hidden, whatever view was passed in.
     */
    private void showState(boolean show, View stateView) {
        if (mStateHelper == null)
            return;

        if (show) {
            mStateHelper.showStateView(stateView);
        } else {
            mStateHelper.hideStateView();
        }
    }
}
