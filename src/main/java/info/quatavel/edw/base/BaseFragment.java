/*
 * Abstract fragment base that fixes the setup order for subclasses. onCreate registers with the
 * default EventBus when isEventBusEnabled is true and passes the Parcelable unpacked from the
 * arguments to handleArguments. onCreateView inflates or reuses the content view, binds
 * ButterKnife, builds a StateViewHelper around getStateView and then calls initView, initData and
 * initEvents in that order. showEmpty and showError inflate a shared empty or error layout and
 * give it to the helper, which overlays it or hides the current state view. onDestroy unregisters
 * from the bus, so isEventBusEnabled must give the same answer for the whole lifecycle.
 */
package info.quatavel.edw.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.online.library.util.ArgumentUtil;

import info.quatavel.edw.R;
import info.quatavel.edw.base.state.StateViewHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    /**
     * Kept across view recreation: once inflated, later onCreateView calls reuse it instead of
     * inflating again.
     */
    private View mContentView;
    /**
     * Stays null when getStateView returns null; showEmpty and showError then only inflate their
     * layout and show nothing.
     */
    private StateViewHelper mStateHelper;
    protected Context context;
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for showEmpty, which reads the string resources it compares against through this
        // context.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        // Runs in onCreate, before any view exists, so handleArguments must not touch views or
        // bound fields.
        handleArguments(ArgumentUtil.getArgumentParcelable(getArguments()));
    }

    /**
     * 处理跳转传过来的参数,此方法执行时机在onCreate时
     *
     * @param params 参数
     */
    protected abstract void handleArguments(Parcelable params);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            if (getLayoutId() != 0) {
                mContentView = inflater.inflate(getLayoutId(), container, false);
            } else {
                mContentView = super.onCreateView(inflater, container, savedInstanceState);
            }
        }

        // Binding runs on every onCreateView, also when the cached view is reused, so bound fields
        // always point at the current content view.
        ButterKnife.bind(this, mContentView);
        // Must be set before any showEmpty or showError call, because both inflate through it.
        mInflater = inflater;
        if(getStateView() != null){
            // A new helper is built each time the view is created, around whatever getStateView
            // returns at that moment.
            mStateHelper = new StateViewHelper(getStateView());
        }
        // The three init hooks run only after binding and the state helper exist, so they may use
        // bound views and the show methods.
        initView();
        initData();
        initEvents();
        return mContentView;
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
     * 获取contentView的id
     *
     * @return contentView的id
     */
    protected abstract int getLayoutId();

    protected abstract View getStateView();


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

    protected void showEmpty(boolean show, String msg, View.OnClickListener listener) {
        // Inflated without a parent, so it is a standalone view that the state helper places.
        View  view = mInflater.inflate(R.layout.common_empty, null);
        // A message equal to the follow-empty string shows the placeholder icon; a message equal
        // to the charm-empty string shows the same ImageView with a different drawable; any other
        // message shows only the text.
        if (!TextUtils.isEmpty(msg) && msg.equals(context.getString(R.string.follow_empty))) {
            view.findViewById(R.id.iv_no_follow)
                    .setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg) && msg.equals(context.getString(R.string.charm_empty))) {

            ImageView ivNoFollow = view.findViewById(R.id.iv_no_follow);
            ivNoFollow.setImageResource(R.drawable.icon_charisma_gray);
            ivNoFollow.setVisibility(View.VISIBLE);

        }
        if (!TextUtils.isEmpty(msg)) {
            TextView txMsg=view.findViewById(R.id.common_empty_msg);
            txMsg.setText(msg);
        }
        // With a null listener the empty view does not react to clicks.
        if (listener != null) {
            LinearLayout mLLEmpty=view.findViewById(R.id.common_empty);
            mLLEmpty.setOnClickListener(listener);
        }
        showState(show, view);
    }

    protected void showError(boolean show, String msg, View.OnClickListener listener) {
        // Same pattern as showEmpty, except the message and the clickable container are also made
        // visible explicitly.
        View view = mInflater.inflate(R.layout.common_error, null);
        if (!TextUtils.isEmpty(msg)) {
            TextView txMsg=view.findViewById(R.id.common_error_msg);
            txMsg.setText(msg);
            txMsg.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            LinearLayout mLLError=view.findViewById(R.id.common_error);
            mLLError.setOnClickListener(listener);
            mLLError.setVisibility(View.VISIBLE);
        }
        showState(show, view);
    }

    /**
     * Does nothing without a helper; with show false the current state view is hidden and the
     * freshly inflated view is dropped.
     */
    private void showState(boolean show, View stateView) {
        if(mStateHelper ==null)
            return;
        if (show) {
            mStateHelper.showStateView(stateView);
        } else {
            mStateHelper.hideStateView();
        }
    }


}
