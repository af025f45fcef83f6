/*
 * Shows a stack of user cards that can be flung left or right. ListPresenter loads users for the
 * list type taken from the fragment arguments and hands back a SearchUserAdapter through
 * setCardAdapter. A right swipe or the say-hello button calls sayHello, which either forwards the
 * greeting the server returns through the message client or opens MatchActivity. The dislike
 * button flings the top card left. EventBus events trigger the same paths: like, dislike, and a
 * refresh after payment. initEvents needs handleArguments and initView to have run first, because
 * it reads both listParcelable and presenter.
 */
package info.quatavel.edw.ui.homepage;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.ixdadex.im.model.MessageInterceptBean;
import com.ixdadex.im.model.SendMessageParam;
import com.ixdadex.im.net.MessageInterceptCallback;
import com.online.library.util.ArgumentUtil;
import com.online.library.util.LaunchHelper;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.base.BaseFragment;
import info.quatavel.edw.customload.SwipeFlingAdapterView;
import info.quatavel.edw.customload.TopCardListener;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.MatchInfo;
import info.quatavel.edw.data.model.NettyMessage;
import info.quatavel.edw.data.model.SearchUser;
import info.quatavel.edw.data.model.UserBase;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.DislikeEvent;
import info.quatavel.edw.event.LikeEvent;
import info.quatavel.edw.event.MessageArrive;
import info.quatavel.edw.event.PaySuccessEvent;
import info.quatavel.edw.event.SearchEvent;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.parcelable.MatchParcelable;
import info.quatavel.edw.parcelable.UserDetailParcelable;
import info.quatavel.edw.ui.detail.UserDetailActivity;
import info.quatavel.edw.ui.homepage.mvp.view.ListView;
import info.quatavel.edw.ui.homepage.presenter.ListPresenter;
import info.quatavel.edw.ui.match.MatchActivity;
import info.quatavel.edw.view.DialogLoading;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves three roles at once: it handles clicks on the two big buttons, receives swipe callbacks
 * from the card frame, and acts as the ListView that ListPresenter reports back to.
 */
public class ListFragment2 extends BaseFragment implements View.OnClickListener, SwipeFlingAdapterView.FlingListener, ListView {

    private boolean initialized;

    private ListPresenter presenter;

    /**
     * Set from the arguments in handleArguments. Its type field chooses which list initEvents asks
     * the presenter to load.
     */
    private ListParcelable listParcelable;

    @BindView(R.id.list_frament_frame)
    SwipeFlingAdapterView frame;

    @BindView(R.id.list_fragment_item_ll)
    LinearLayout ll_frame_item;

    @BindView(R.id.list_fragment_iv_big_sayhello)
    ImageView iv_big_say_hello;

    @BindView(R.id.list_fragment_iv_big_dislike)
    ImageView iv_big_dislike;

    /**
     * Shown once in initView and dismissed and set to null on the first hideLoading. Later
     * hideLoading calls find it null and only reset needLoad.
     */
    private DialogLoading loadingDialog;

    /**
     * Lets onCardCountChanged request one page at a time. It is cleared when loadMore is requested
     * and set again by hideLoading.
     */
    private boolean needLoad = true;

    /**
     * Set by PaySuccessEvent and consumed in onResume, so one refresh runs when the fragment is
     * next resumed rather than when the event is posted.
     */
    private boolean paySuccess = false;

    /**
     * ArgumentUtil packs the parcelable into the arguments bundle. handleArguments casts it back
     * to ListParcelable, so callers must pass that type.
     */
    public static ListFragment2 newInstance(ListParcelable listParcelable) {

        ListFragment2 fragment = new ListFragment2();
        fragment.setArguments(ArgumentUtil.setArgumentBundle(listParcelable));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_fragment2;
    }

    @Override
    protected View getStateView() {
        return ll_frame_item;
    }

    @Override
    protected void handleArguments(Parcelable arguments) {

        listParcelable = (ListParcelable) arguments;
    }

    @Override
    protected void initView() {

        // Created here before anything uses it: initEvents, the retry listeners and
        // onCardCountChanged all call it without a null check.
        presenter = new ListPresenter(this);

        initialized = true;

        // The dialog covers the first load until the presenter calls hideLoading.
        loadingDialog = DialogLoading.with(getActivity()).show();

        frame.setFlingListener(this);

        // A tapped card opens UserDetailActivity with the user's id turned into a string. A null
        // item does nothing.
        frame.setOnItemClickListener(new SwipeFlingAdapterView.ItemClickListener() {
            @Override
            public void onItemClicked(int position, Object item) {

                SearchUser searchUser = (SearchUser) item;
                if (searchUser != null) {

                    LaunchHelper.getInstance().launch(context, UserDetailActivity.class, new UserDetailParcelable(String.valueOf(searchUser.getUesrId()), 1));
                }
            }
        });
    }

    @Override
    protected void initData() {

        iv_big_say_hello.setOnClickListener(this);

        iv_big_dislike.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

        // Starts the first load. It throws if handleArguments or initView have not run, because
        // listParcelable or presenter would still be null.
        presenter.loadData(listParcelable.type);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public Context getActivityContext() {
        return context;
    }

    /**
     * The retry button hides the error view first, then asks the presenter to refresh.
     */
    @Override
    public void showNetworkError(boolean show, String errorMessage) {

        super.showError(show, errorMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showError(false, null, null);
                presenter.refresh();
            }
        });
    }

    /**
     * A load failure uses the empty-state view, with the same hide-then-refresh retry.
     */
    @Override
    public void showLoadError(boolean show, String errorMessage) {

        super.showEmpty(show, errorMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmpty(false, null, null);
                presenter.refresh();
            }
        });
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    /**
     * currentPage is ignored; only the adapter is handed to the card frame.
     */
    @Override
    public void setCardAdapter(SearchUserAdapter adapter, int currentPage) {

        frame.setAdapter(adapter);
    }


    @Override
    public void onAdapterEmpty() {

    }

    /**
     * Reopens the load-more gate each time the presenter finishes, whether or not the dialog is
     * still showing.
     */
    @Override
    public void hideLoading() {

        needLoad = true;

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe
    public void onEvent(PaySuccessEvent event) {

        paySuccess = true;
    }

    @Subscribe
    public void onEvent(SearchEvent event) {


    }

    /**
     * A payment flagged while the fragment was away triggers one refresh. The flag is cleared
     * first, so a second resume does not refresh again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (paySuccess) {
            paySuccess = false;
            presenter.refresh();
        }

    }

    /**
     * The null check covers calls made before initView has created the presenter; reload is always
     * asked for with 0.
     */
    @Override
    public void reloadData() {

        if (presenter != null) {
            presenter.reload(0);
        }
    }

    @Override
    public void onCardRemoved(Object dataObject) {

    }

    /**
     * A right swipe sends a greeting to the user on the flung card.
     */
    @Override
    public void onCardLike(Object dataObject) {

        SearchUser searchUser = (SearchUser) dataObject;
        if (searchUser != null) {

            sayHello(String.valueOf(searchUser.getUesrId()));
        }
    }

    @Override
    public void onCardExit(String itemId) {

    }

    @Override
    public void onCardLeft(int showNext) {

    }

    /**
     * Uses equality, so only the change that lands on exactly 3 fires: going from 4 to 3 requests
     * more, and going from 3 to 2 does not. needLoad stops a second request if the count passes 3
     * again before hideLoading runs.
     */
    @Override
    public void onCardCountChanged(int elementsInAdapter) {

        // 剩余3张卡片时加载更多
        if (elementsInAdapter == 3 && needLoad) {

            needLoad = false;
            presenter.loadMore();
        }
    }

    /**
     * The sign of the offset picks which badge on the top card fades in. For example, 0.4 gives
     * say-hello alpha 0.4 and dislike 0, and -0.7 gives dislike 0.7 and say-hello 0.
     */
    @Override
    public void onCardDrag(float offset) {

        if (frame != null) {

            View first = frame.getSelectedView();
            if (first != null) {

                ImageView sayHelloBadge = first.findViewById(R.id.list_fragment_item_iv_sayhello);
                sayHelloBadge.setAlpha(offset > 0 ? offset : 0);

                ImageView dislikeBadge = first.findViewById(R.id.list_fragment_item_iv_dislike);
                dislikeBadge.setAlpha(offset < 0 ? -offset : 0);
            }
        }
    }

    @Override
    public void onCardsExhausted() {

    }

    /**
     * The server's MatchInfo decides what happens. If it holds a message with non-empty content,
     * the message is resent through BaseApplication.messageClient from the current user to the
     * recipient, and a MessageArrive for the recipient is posted once that succeeds. Otherwise, if
     * it names a matcher user, MatchActivity opens. Both failure callbacks do nothing.
     */
    private void sayHello(String userId) {

        ChatApi.sayHello(userId, new ApiCallback<MatchInfo>() {
            @Override
            public void onSuccess(MatchInfo response, boolean fromCache) {

                if (response != null && response.getMessage() != null && !TextUtils.isEmpty(response.getMessage().getContent())) {

                    final NettyMessage message = response.getMessage();

                    // "" + id turns the numeric recipient id into text. The sender id comes from
                    // UserPreference.
                    SendMessageParam param = new SendMessageParam("" + message.getRecvUserId(), message.getRecvUserAccount(), message.getRecvUserName(), message.getRecvUserIcon(), UserPreference.getId(), message.getContent(), 1);
                    BaseApplication.messageClient.sendMessage(param, new MessageInterceptCallback() {
                        @Override
                        public void onSuccess(MessageInterceptBean bean) {

                            EventBus.getDefault().post(new MessageArrive("" + message.getRecvUserId()));
                        }

                        @Override
                        public void onFailure(int code, String desc) {


                        }
                    });
                } else {

                    // Reached when there is no message content to forward, including a null
                    // response, which is then ignored.
                    if (response != null && response.getMatcherUser() != null) {
                        final UserBase matcherUser = response.getMatcherUser();

                        LaunchHelper.getInstance().launch(context, MatchActivity.class, new MatchParcelable(matcherUser.getGuid(), matcherUser.getAccount(), matcherUser.getNickName(), matcherUser.getIconUrlMininum()));
                    }
                }
            }

            @Override
            public void onFailure(String reason, boolean isApiError) {


            }
        });
    }

    /**
     * Each button first shows its badge on the top card at full opacity, then flings that card
     * through the frame's TopCardListener. A NullPointerException from the fling is caught and
     * printed, so the click cannot crash the screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.list_fragment_iv_big_dislike:

                if (frame != null) {

                    View first = frame.getSelectedView();
                    if (first != null) {

                        ImageView imageView = first.findViewById(R.id.list_fragment_item_iv_dislike);
                        imageView.setAlpha(1f);
                    }

                    try {
                        TopCardListener cardListener = frame.getTopCardListener();
                        if (cardListener != null)
                            cardListener.selectLeft(400);
                    } catch (NullPointerException e) {

                        e.printStackTrace();
                    }
                }
                break;

            case R.id.list_fragment_iv_big_sayhello:


                if (frame != null) {

                    // The greeting is sent for the selected item before the card is flung right.
                    SearchUser searchUser = (SearchUser) frame.getSelectedItem();
                    if (searchUser != null) {

                        sayHello(String.valueOf(searchUser.getUesrId()));
                    }

                    View first = frame.getSelectedView();
                    if (first != null) {

                        ImageView imageView = first.findViewById(R.id.list_fragment_item_iv_sayhello);
                        imageView.setAlpha(1f);
                    }

                    try {
                        TopCardListener cardListener = frame.getTopCardListener();
                        if (cardListener != null)
                            cardListener.selectRight(400);
                    } catch (NullPointerException e) {

                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Runs the dislike button's path through performClick, then asks the top card listener for a
     * left fling again with 800.
     */
    @Subscribe
    public void onEvent(DislikeEvent event) {

        iv_big_dislike.performClick();

        try {
            TopCardListener cardListener = frame.getTopCardListener();
            if (cardListener != null)
                cardListener.selectLeft(800);
        } catch (NullPointerException e) {

            e.printStackTrace();
        }
    }

    /**
     * Reuses the say-hello button path: it greets the selected user and flings the card right.
     */
    @Subscribe
    public void onEvent(LikeEvent event) {

        iv_big_say_hello.performClick();

    }
}
