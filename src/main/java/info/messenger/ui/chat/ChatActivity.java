/*
 * Runs the one-to-one chat screen for the peer described by chatParams, which comes from a
 * ChatParcelable or from the injected extra. initView builds a ChatAdapter and a ChatController,
 * and the controller then drives this class through the ChatView methods. Click and touch
 * listeners turn user input into controller calls, while three main-thread Handlers separate the
 * timing: voiceHandler forwards ticks to the controller, statusHandler switches between content
 * and error, and customCmdHandler shows temporary typing titles. EventBus events and a local
 * broadcast trigger history reloads and QA or payment UI changes. Most callbacks read presenter
 * and chatParams, so they depend on initView having gone past its params check.
 */
package info.messenger.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdadex.im.listener.BaseChatMessageReceiver;
import com.online.library.net.NetUtil;
import com.online.library.util.ActivityUtils;
import com.online.library.util.KeyboardUtils;
import com.online.library.util.LaunchHelper;
import com.online.library.util.LogUtils;
import com.online.library.util.SnackBarUtil;
import com.online.library.util.ToastUtils;
import com.online.library.util.Util;
import com.online.library.widget.AutoSwipeRefreshLayout;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseAppCompatActivity;
import info.quatavel.edw.base.BaseApplication;
import info.app.common.AppUtils;
import info.app.common.ChatHelper;
import com.online.library.util.NetworkUtils;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.BlockBean;
import info.quatavel.edw.data.model.CustomCmd;
import info.quatavel.edw.data.model.NettyMessage;
import info.quatavel.edw.data.model.VipCustomerModel;
import info.quatavel.edw.data.preference.DataPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.ChatQAInterruptEvent;
import info.quatavel.edw.event.MessageArrive;
import info.quatavel.edw.event.PaySuccessEvent;
import info.quatavel.edw.event.QAEvent;
import info.quatavel.edw.event.RefreshUnreadMsgEvent;
import info.quatavel.edw.event.SeeDetailEvent;
import info.quatavel.edw.event.UpdateChatDataEvent;
import info.quatavel.edw.parcelable.ChatParcelable;
import info.quatavel.edw.parcelable.ReportParcelable;
import info.quatavel.edw.parcelable.UserDetailParcelable;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.router.RouteParams;
import info.messenger.ui.chat.ChatContract.ChatView;
import info.quatavel.edw.ui.detail.ReportActivity;
import info.quatavel.edw.ui.detail.UserDetailActivity;
import info.quatavel.edw.ui.dialog.ConfirmDialog;
import info.quatavel.edw.ui.dialog.DialogClickListener;
import info.quatavel.edw.ui.main.MainNewActivity;
import info.quatavel.edw.ui.pay.activity.VipActivity;
import info.quatavel.edw.ui.pay.activity.VipNewActivity;
import info.quatavel.edw.view.DialogLoading;
import info.quatavel.edw.view.ToolbarLayout;
import info.quatavel.edw.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/chat/chat")
public class ChatActivity extends BaseAppCompatActivity implements View.OnClickListener, ChatView
{
    private static final String LOG_TAG = ChatActivity.class.getSimpleName();

    /**
     * Gates the QA dialog. The first handled QAEvent sets it to false and nothing in this class
     * sets it back, so at most one QA dialog opens per activity instance.
     */
    private boolean                                                          qaHandled          = true;
    @BindView(R.id.chat_swipeRefreshLayout)
            AutoSwipeRefreshLayout                                           mSwipeRefreshLayout;
    @BindView(R.id.chat_recyclerView)
            RecyclerView                                                     mRecyclerView;
    @BindView(R.id.chat_root)
            RelativeLayout                                                   mRlRoot;
    @BindView(R.id.chat_activity_ll_input_layout_root)
            RelativeLayout                                                   mRoot;
    @BindView(R.id.chat_more)
            ImageView                                                        mIvMore;
    @BindView(R.id.chat_switch)
            ImageView                                                        mIvSwitch;
    @BindView(R.id.chat_send)
            Button                                                           mBtnSend;
    @BindView(R.id.chat_activity_btn_voice_send)
            Button                                                           mBtnVoiceSend;
    @BindView(R.id.chat_et_input)
            EditText                                                         mEtInput;
    @BindView(R.id.chat_album)
            TextView                                                         mTvAlbum;
    @BindView(R.id.chat_camera)
            TextView                                                         mTvCamera;
    @BindView(R.id.chat_iv_text)
            ImageView                                                        chatIvText;
    @BindView(R.id.chat_iv_chat)
            TextView view;
    @BindView(R.id.chat_activity_btn_receive)
    Button                                                                   btn_receive;
    @BindView(R.id.chat_activity_btn_qa_interrupt)
    Button                                                                   btn_qa_interrupt;
    @BindView(R.id.chat_activity_ll_bottom)
    LinearLayout     ll_bottom;
    @BindView(R.id.chat_activity_iv_send_gifts)
    ImageView                                                                iv_send_gifts;
    @BindView(R.id.chat_iv_phone)
    ImageView                                                                chatIvPhone;
    @BindView(R.id.chat_iv_video)
    ImageView                                                                chatIvVideo;
    @BindView(R.id.chat_iv_photo)
    ImageView                                                                chatIvPhoto;
    /**
     * Time of the last accepted gift tap, used for the one-second debounce in onClick.
     */
    private long                                                             lastGiftClickTime  = 0l;
    public int                                                               sendDelay          = 5 * 1000;
    public long                                                              createdTime        = System.currentTimeMillis();
    /**
     * Shared timing handler. What 666 re-arms itself every second while a voice recording is held.
     * Every other what is passed to the presenter, including the delayed ids from
     * scheduleTick and the messages from sendHandlerMessage.
     */
    private Handler voiceHandler         = new Handler ()
                                                                             {
                                                                                 @Override
                                                                                 public void handleMessage (Message msg)
                                                                                 {
                                                                                     super.handleMessage (msg);

                                                                                     // 666 keeps the recording tick running once per second
                                                                                     if (msg.what == 666)
                                                                                     {
                                                                                         voiceHandler.sendEmptyMessageDelayed (666, 1000);
                                                                                     } else
                                                                                     {
                                                                                         // Null check because initView can finish early and
                                                                                         // leave presenter unset, while delayed messages (for
                                                                                         // example from onInputTouch) may still arrive.
                                                                                         if (presenter != null)
                                                                                         {
                                                                                             presenter.handleMessage (msg);
                                                                                         }
                                                                                     }
                                                                                 }
                                                                             };
    private boolean                                                          isFirstLoad        = true;
    private AnimationDrawable                                                voiceAnimation;
    /**
     * Set by handleParams from a ChatParcelable or by the ARouter syringe from the "chatParams"
     * extra. initView closes the screen when it is still null.
     */
    @Autowired
    RouteParams.ChatParams chatParams;
    private LinearLayoutManager                                              layoutManager;
    private ChatAdapter                                                      chatAdapter;
    private DialogLoading                                                    loadingDialog;
    /**
     * Created only in initView, after the params check. It stays null when the screen closes
     * early, which is why voiceHandler, initData and onDestroy test it first.
     */
    private ChatController                                                   presenter;
    @BindView(R.id.tb_layout)
    ToolbarLayout                                                            toolbarLayout;
    /**
     * Status handler. What 1 shows the content (online) and what 2 the network error. Any
     * other what is ignored, and the obj payload is never read.
     */
    private Handler statusHandler      = new Handler ()
                                                                             {
                                                                                 @Override
                                                                                 public void handleMessage (Message msg)
                                                                                 {
                                                                                     super.handleMessage (msg);

                                                                                     switch (msg.what)
                                                                                     {
                                                                                         case 1:
                                                                                             showContent (true);
                                                                                             break;

                                                                                         case 2:
                                                                                             showNetError ();
                                                                                             break;
                                                                                     }
                                                                                 }
                                                                             };
    @BindView(R.id.chat_activity_ll_more)
            LinearLayout                                                     mLlMore;
    /**
     * Built lazily on the first setRecordState call and reused for every later recording.
     */
    private PopupWindow                                                      recordPopup;
    private BaseChatMessageReceiver                                          messageReceiver;
    /**
     * Shows a temporary typing or speaking title when a CustomCmd comes from the open peer's
     * account. Commands from other accounts change nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler customCmdHandler = new Handler ()
                                                                             {
                                                                                 @Override
                                                                                 public void handleMessage (Message msg)
                                                                                 {
                                                                                     super.handleMessage (msg);
                                                                                     CustomCmd customCmd = (CustomCmd) msg.obj;
                                                                                     if (customCmd.getSendUserAccount ().equals (chatParams.account))
                                                                                     {
                                                                                         // nextInt(2500) yields 0 to 2499, so the title
                                                                                         // reverts after 500 to 2999 ms. For example, a draw
                                                                                         // of 1200 restores the nickname after 1700 ms.
                                                                                         int delay = new Random ().nextInt (3000 - 500) + 500;
                                                                                         // Type 2 selects the speaking title, and every other
                                                                                         // type shows the typing title.
                                                                                         if (customCmd.getType () == 2)
                                                                                         {
                                                                                             toolbarLayout.setTitle ("对方正在讲话...");
                                                                                         } else
                                                                                         {
                                                                                             toolbarLayout.setTitle ("对方正在输入...");
                                                                                         }
                                                                                         // Each command posts its own restore, so when
                                                                                         // commands overlap, each one resets the title to the
                                                                                         // nickname as its own delay ends.
                                                                                         new Handler ().postDelayed (new Runnable ()
                                                                                                                     {
                                                                                                                         @Override
                                                                                                                         public void run ()
                                                                                                                         {
                                                                                                                             toolbarLayout.setTitle (chatParams.nickname);
                                                                                                                         }
                                                                                                                     }, delay);
                                                                                     }
                                                                                 }
                                                                             };

    /**
     * Builds a frame animation from the four recording drawables in order and puts it on the given
     * image. The stored voiceAnimation is the one that onVoiceTouch starts and stops.
     */
    private void setVoiceAnimation (ImageView img)
    {
        List<Drawable> list = new ArrayList<> ();
        list.add (getResources ().getDrawable (R.drawable.msg_record_voice_1));
        list.add (getResources ().getDrawable (R.drawable.msg_record_voice_2));
        list.add (getResources ().getDrawable (R.drawable.msg_record_voice_3));
        list.add (getResources ().getDrawable (R.drawable.msg_record_voice_4));
        voiceAnimation = Util.getFrameAnim (list, true, 150);
        img.setImageDrawable (voiceAnimation);
    }

    @Override
    protected void handleParams (Parcelable params)
    {
        // The attach runs before the null check, so it happens whether or not params were
        // supplied.
        ActionDispatcher.attach (this);

        // With no parcelable, chatParams keeps whatever value it already has, such as one set by
        // ARouter injection.
        if (params == null)
        {
            return;
        }
        ChatParcelable chatParcelable = (ChatParcelable) params;
        // Copies the five parcelable fields into a new ChatParams, which replaces any injected
        // value.
        chatParams = new RouteParams.ChatParams (chatParcelable.guid, chatParcelable.account, chatParcelable.imageUrl, chatParcelable.nickname, chatParcelable.flag);
    }

    @Override
    protected View getStateView ()
    {
        return mSwipeRefreshLayout;
    }

    /**
     * Requests the VIP customer data only when the saved VIP customer id equals chatId as a
     * decimal string, for example saved "123" with chatId 123. An empty saved id skips the
     * request, and a failure is ignored.
     */
    private void checkVipCustomer (long chatId)
    {
        String vipCustomerId = UserPreference.getVipCustomerId (); //vip客服的id
        if (!TextUtils.isEmpty (vipCustomerId) && vipCustomerId.equals (String.valueOf (chatId)))
        {
            ChatApi.loadVipCustomer (new ApiCallback<VipCustomerModel> ()
            {
                @Override
                public void onSuccess (VipCustomerModel baseModel, boolean isSuccess)
                {
                    Log.e ("AAAA", "cdd");
                    if (null != baseModel && baseModel.getMessage () != null)
                    {
                        // The callback dereferences presenter. initView calls this method before
                        // creating presenter, so the response must arrive after that point.
                        presenter.onStatusChanged (baseModel.getMessage ());
                    }
                }

                @Override
                public void onFailure (String errorMsg, boolean isSuccess)
                {

                }
            });
        }
    }
    @Override
    protected void initView ()
    {
        // Without params there is no peer, so the screen shows a toast and finishes. Because of
        // this return, chatParams is non-null for the rest of the method and presenter exists
        // before its later uses here.
        if (chatParams == null)
        {
            ToastUtils.showShort ("参数错误");
            finish ();
            return;
        }

        mSwipeRefreshLayout.setColorSchemeResources (R.color.main_color);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor (Color.WHITE);
        // A vertical, non-reversed list, so the newest item sits at the end and scrollToBottom
        // targets the last index.
        layoutManager = new LinearLayoutManager (context, LinearLayout.VERTICAL, false);
        mRecyclerView.setLayoutManager (layoutManager);

        if (chatParams != null)
        {
            checkVipCustomer (chatParams.userId);
            // Tells the message client which peer is open. onDestroy resets this to 0.
            BaseApplication.messageClient.setChatUid (chatParams.userId);
            // The adapter gets the peer's image URL so it can render the peer's side of the
            // conversation.
            chatAdapter = new ChatAdapter (this, chatParams.imageUrl, getSupportFragmentManager ());
            mRecyclerView.setAdapter (chatAdapter);
            presenter = new ChatController (this, chatParams.account
                                           , chatParams.userId
                                           , chatParams.nickname
                                           , chatParams.imageUrl
                                           , 1);
            // init runs before any other controller call in this method.
            presenter.init ();


            toolbarLayout.setTitle (chatParams.nickname);

            // Hidden when gifts are hidden globally. Otherwise it is hidden for a non-VIP male
            // user whose intercept switch is not closed, or whenever the peer id is 10000. Because
            // && binds before ||, a VIP still loses the button for peer 10000, while a female
            // non-VIP keeps it for other peers.
            if (UserPreference.isHideGift ())
            {
                iv_send_gifts.setVisibility (View.GONE);
            } else if ((!UserPreference.isVip ()) && !UserPreference.isCloseMsgInterceptSwitch() && UserPreference.isMale ()
                    || chatParams.userId == 10000)
            {
                iv_send_gifts.setVisibility (View.GONE);
            }
        }
        if (chatParams != null)
        {
            // Refreshes the controller's status for this peer right after init. For peer 10000 it
            // also hides the toolbar's right button, which is the one that opens the report and
            // block options.
            presenter.onStatusChanged (String.valueOf (chatParams.userId));
            if (chatParams.userId == 10000)
            {
                toolbarLayout.viewHolder.rightButton.setVisibility (View.GONE);
            }
        }
        // Posts what 1 when connected and what 2 otherwise, so statusHandler switches the state
        // view after this method returns rather than during it.
        if (NetworkUtils.isConnected ())
        {
            statusHandler.sendEmptyMessage (1);
        }
        else if (!NetworkUtils.isConnected ())
        {
            statusHandler.sendEmptyMessage (2);
        }
        // The block check and session save run on every successful open, but the audit status
        // loads only for users who are not anchors.
        presenter.checkBlocked ();
        saveChatSession ();
        if (!UserPreference.isAnchor ())
        {
            presenter.loadAuditStatus ();
        }
        if (UserPreference.isHideVideoBtn ())
        {
            chatIvVideo.setVisibility (View.GONE);
        }
        // The saved chat id is reset to 0 in onDestroy.
        UserPreference.saveChatId (chatParams.userId);
    }

    private void saveChatSession ()
    {
        // Stores the open peer's account with status 0. onDestroy writes status 1, so 0 holds only
        // while this screen is alive.
        DataPreference.saveChatActivityAccount (chatParams.account);
        DataPreference.saveChatActivityStatus (0);
    }

    /**
     * Every view wired here comes from ButterKnife binding. The receiver registered at the end is
     * unregistered in onDestroy.
     */
    @Override
    protected void initEvents ()
    {
        mIvSwitch.setOnClickListener (this);
        mBtnSend.setOnClickListener (this);
        mIvMore.setOnClickListener (this);
        mTvAlbum.setOnClickListener (this);
        mTvCamera.setOnClickListener (this);
        mRlRoot.setOnClickListener (this);
        btn_receive.setOnClickListener (this);
        iv_send_gifts.setOnClickListener (this);
        chatIvPhoto.setOnClickListener (this);
        chatIvPhone.setOnClickListener (this);
        chatIvText.setOnClickListener (this);
        chatIvVideo.setOnClickListener (this);
        // A pull must travel 250 before refreshChat fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync (250);
        mSwipeRefreshLayout.setOnRefreshListener (() -> refreshChat ());
        mEtInput.addTextChangedListener (new TextWatcher ()
        {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {
                // Non-empty text swaps the more icon for an enabled, highlighted send button.
                // Empty text only disables and greys send and leaves its visibility alone; the
                // send click and the mode switch change that instead.
                if (mEtInput.getText ().length () > 0)
                {
                    mBtnSend.setVisibility (View.VISIBLE);
                    mIvMore.setVisibility (View.GONE);
                    mBtnSend.setEnabled (true);
                    mBtnSend.setTextColor (getResources ().getColor (R.color.main_color));
                    mBtnSend.setBackground(getResources().getDrawable(R.drawable.shape_round_rectangle_gray_border2));
                }
                else
                {
                    mBtnSend.setEnabled (false);
                    mBtnSend.setBackground(getResources().getDrawable(R.drawable.shape_round_rectangle_gray_border));
                    mBtnSend.setTextColor (getResources ().getColor (R.color.drak_gray));
                }
            }

            @Override
            public void afterTextChanged (Editable s)
            {
            }
        });
        // Voice button touches drive recording through onVoiceTouch, which consumes every event.
        mBtnVoiceSend.setOnTouchListener ((v, event) -> onVoiceTouch (v, event));
        mRecyclerView.setOnTouchListener ((v, event) -> onRecyclerTouch (v, event));
        mEtInput.setOnTouchListener ((v, event) -> onInputTouch (v, event));
        mRecyclerView.addOnScrollListener (new RecyclerView.OnScrollListener ()
        {
            @Override
            public void onScrollStateChanged (RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged (recyclerView, newState);
            }

            @Override
            public void onScrolled (RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled (recyclerView, dx, dy);
                // Uses the top of the first laid-out child, or 0 when there are none. If that row
                // sits at -40 px, refresh is disabled; at 0 it is enabled. A pull can therefore
                // refresh only when no row is cut off above the list's top edge.
                int topRowVerticalPosition = ( mRecyclerView==null || mRecyclerView.getChildCount () == 0 ) ? 0 : mRecyclerView.getChildAt (0).getTop ();
                mSwipeRefreshLayout.setEnabled (topRowVerticalPosition >= 0);
            }
        });
        toolbarLayout.setOnButtonClickListener (new ToolbarLayout.OnButtonClickListener ()
        {
            @Override
            public void onButtonClick ()
            {
                // The toolbar button opens the report and block options for the peer.
                showUserOptions (String.valueOf (chatParams.userId));
            }
        });
        registerReceiver ();
    }

    private void refreshChat ()
    {
        // Pull-to-refresh hands off to the controller. stopRefresh is the view call that ends the
        // spinner.
        presenter.refreshLater ();
    }

    /**
     * Turns a press, hold and release into a recording. DOWN starts the recording, the animation
     * and the 666 tick. MOVE stops the animation and forwards the event so the controller can
     * react to finger position. UP and CANCEL both end the recording through onRecordUp and stop
     * the tick. Returning true keeps the whole gesture on this button.
     */
    private boolean onVoiceTouch (View v, MotionEvent event)
    {
        switch (event.getAction ())
        {
            case MotionEvent.ACTION_DOWN:
                mBtnVoiceSend.setText (getString (R.string.chat_loose_to_end));
                presenter.onRecordDown ();
                if (voiceAnimation != null)
                {
                    voiceAnimation.start ();
                }
                // The first tick comes after one second, and voiceHandler re-arms it until UP or
                // CANCEL removes it.
                voiceHandler.sendEmptyMessageDelayed (666, 1000);
                break;

            case MotionEvent.ACTION_MOVE:
                if (voiceAnimation != null && voiceAnimation.isRunning ())
                {
                    voiceAnimation.stop ();
                }
                presenter.onRecordTouchMove (event);
                break;

            case MotionEvent.ACTION_UP:
                LogUtils.e (LOG_TAG, "松开时停止录音并发送");
                mBtnVoiceSend.setText (getString (R.string.chat_press_to_speak));
                presenter.onRecordUp ();
                if (voiceAnimation != null && voiceAnimation.isRunning ())
                {
                    voiceAnimation.stop ();
                }
                voiceHandler.removeMessages (666);
                break;

            case MotionEvent.ACTION_CANCEL:
                LogUtils.e (LOG_TAG, "取消停止录音并发送");
                mBtnVoiceSend.setText (getString (R.string.chat_press_to_speak));
                presenter.onRecordUp ();
                if (voiceAnimation != null && voiceAnimation.isRunning ())
                {
                    voiceAnimation.stop ();
                }
                voiceHandler.removeMessages (666);
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Any touch on the list hides the keyboard. During MOVE the swipe layout is told not to
     * intercept, so list drags are not taken as a pull-to-refresh, and UP lifts that block again.
     * CANCEL leaves the flag as it is. Returning false lets the list keep scrolling.
     */
    private boolean onRecyclerTouch (View v, MotionEvent event)
    {
        AppUtils.hideKeyboard (this, mEtInput);
        switch (event.getAction ())
        {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                mSwipeRefreshLayout.requestDisallowInterceptTouchEvent (true);
                break;

            case MotionEvent.ACTION_UP:
                mSwipeRefreshLayout.requestDisallowInterceptTouchEvent (false);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return false;
    }

    /**
     * Touching the input schedules message 100 on voiceHandler after 250 ms, which reaches
     * presenter.handleMessage. Returning false lets the EditText handle the touch as usual.
     */
    private boolean onInputTouch (View v, MotionEvent event)
    {
        scheduleTick (250, 100);
        return false;
    }

    @Override
    public void onClick (View v)
    {
        switch (v.getId ())
        {
            case R.id.chat_send:
                // Sending hides the send button and brings back the more icon. The controller
                // reads the text through getInputText.
                mBtnSend.setVisibility (View.GONE);
                mIvMore.setVisibility (View.VISIBLE);
                presenter.sendText ();
                break;

            case R.id.chat_switch:
                // Voice mode is refused for peer 10000 with a toast, and nothing else changes.
                if (chatParams.userId == 10000)
                {
                    Toast.makeText (this, getString (R.string.not_chat_kefu_voice), Toast.LENGTH_SHORT).show ();
                    return;
                }
                mBtnSend.setVisibility (View.GONE);
                mIvMore.setVisibility (View.VISIBLE);
                mLlMore.setVisibility (View.GONE);
                AppUtils.hideKeyboard (this, mEtInput);
                // The switch's selected state is the mode flag. Selected means voice input, with
                // the text field hidden and send disabled. Unselected restores the field and
                // enables send only if it already holds text.
                mIvSwitch.setSelected (!mIvSwitch.isSelected ());
                if (mIvSwitch.isSelected ())
                {
                    mBtnVoiceSend.setText (getString (R.string.chat_press_to_speak));
                    mBtnVoiceSend.setVisibility (View.VISIBLE);
                    mEtInput.setVisibility (View.GONE);
                    mBtnSend.setEnabled (false);
                    mBtnSend.setTextColor (getResources ().getColor (R.color.drak_gray));
                }
                else
                {
                    mBtnVoiceSend.setVisibility (View.GONE);
                    mEtInput.setVisibility (View.VISIBLE);
                    if (mEtInput.getText ().length () > 0)
                    {
                        mBtnSend.setEnabled (true);
                        mBtnSend.setTextColor (getResources ().getColor (R.color.main_color));
                    }
                    else
                    {
                        mBtnSend.setEnabled (false);
                        mBtnSend.setTextColor (getResources ().getColor (R.color.drak_gray));
                    }
                }
                break;

            case R.id.chat_more:
                AppUtils.hideKeyboard (this, mEtInput);
                // Toggles the extra panel. Opening clears focus, hides the keyboard and shows the
                // panel 300 ms later; closing it moves focus back to the input.
                if (mLlMore.isShown ())
                {
                    mLlMore.setVisibility (View.GONE);
                    mEtInput.requestFocus ();
                }
                else
                {
                    mEtInput.clearFocus ();
                    new Handler ().postDelayed (new Runnable ()
                    {
                        @Override
                        public void run ()
                        {
                            mLlMore.setVisibility (View.VISIBLE);
                        }
                    }, 300);
                }
                break;

            case R.id.chat_album:
                mLlMore.setVisibility (View.GONE);
                presenter.pickPhoto (false);
                break;

            case R.id.chat_camera:
                mLlMore.setVisibility (View.GONE);
                presenter.pickPhoto (true);
                break;

            case R.id.chat_root:
                mEtInput.clearFocus ();
                break;

            case R.id.chat_activity_iv_send_gifts:
                // Accepts a gift tap only if more than 1000 ms have passed since the last accepted
                // one. Taps at 0, 800 and 1500 ms open the gift flow at 0 and at 1500 only.
                if (chatParams != null && (System.currentTimeMillis () - lastGiftClickTime) > 1000)
                {
                    lastGiftClickTime = System.currentTimeMillis ();
                    ChatHelper.sendGift ( this,String.valueOf (chatParams.userId),chatParams.account,chatParams.imageUrl,chatParams.nickname , 0,false, 3);

                }
                break;

            case R.id.chat_activity_btn_receive:
                // This button and the VIP dialog's confirm pick the new or old VIP screen by the
                // same preference.
                if (UserPreference.isShowNewVip ())
                {
                    LaunchHelper.getInstance ().launch (context, VipNewActivity.class);
                }
                else
                {
                    LaunchHelper.getInstance ().launch (context, VipActivity.class);
                }
                break;
            case R.id.chat_iv_photo:
                mLlMore.setVisibility (View.GONE);
                presenter.pickPhoto (false);
                break;
            case R.id.chat_iv_phone:
                mLlMore.setVisibility (View.GONE);
                presenter.sendVideoCall ();
                break;
            case R.id.chat_iv_text:
                mLlMore.setVisibility (View.GONE);
                break;
            case R.id.chat_iv_video:
                mLlMore.setVisibility (View.GONE);
                presenter.sendVoiceCall ();
                break;
        }
    }

    @Override
    protected void initData ()
    {
        // History loads only when initView created the controller.
        if (presenter != null) presenter.loadHistory (false);
    }

    @Override
    protected void onNetDisconnected ()
    {
    }

    @Override
    protected void onNetChanged (NetUtil.NetType netType)
    {
    }

    /**
     * Undoes what initView set up: the tracker and saved chat id go back to 0 and the status goes
     * to 1. It also unregisters the receiver, asks for an unread refresh, and releases the
     * recorder (none when the screen closed for lack of params).
     */
    @Override
    protected void onDestroy ()
    {
        super.onDestroy ();
        BaseApplication.messageClient.setChatUid (0);
        ChatHelper.release ();
        UserPreference.saveChatId (0);
        if (messageReceiver != null)
        {
            LocalBroadcastManager.getInstance (this).unregisterReceiver (messageReceiver);
            KeyboardUtils.hideSoftInput (this);
        }
        EventBus.getDefault ().post (new RefreshUnreadMsgEvent ());
        DataPreference.saveChatActivityStatus (1);
        if (presenter != null) presenter.destroyRecorder ();
    }

    @Override
    public Context getContext ()
    {
        return context;
    }

    @Override
    public void showSnackBar (String title)
    {
        SnackBarUtil.showShort (mRlRoot, title);
    }

    @Override
    public void setRecordState (int mode)
    {
        // Builds the popup once: wrap-content, focusable, with a transparent background and its
        // duration image bound to voiceAnimation.
        if (recordPopup == null)
        {
            View v = LayoutInflater.from (context).inflate (R.layout.popup_chat_record, null);
            recordPopup = new PopupWindow (v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            recordPopup.setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
            if (recordPopup != null)
            {
                setVoiceAnimation (recordPopup.getContentView ().findViewById (R.id.popup_record_iv_duration));
            }
        }

        View contentView = recordPopup.getContentView ();
        if (contentView != null)
        {
            LinearLayout normal = contentView.findViewById (R.id.popup_recording_container);
            LinearLayout cancel = contentView.findViewById (R.id.popup_recording_container_cancle);
            // Mode 0 hides both panels, 1 shows the recording panel and 2 shows the cancel panel.
            // Any other value keeps the panels as they were.
            switch (mode)
            {
                case 0:
                    normal.setVisibility (View.GONE);
                    cancel.setVisibility (View.GONE);
                    break;

                case 1:
                    normal.setVisibility (View.VISIBLE);
                    cancel.setVisibility (View.GONE);
                    break;

                case 2:
                    normal.setVisibility (View.GONE);
                    cancel.setVisibility (View.VISIBLE);
                    break;
            }
        }

        // The popup is shown centred on the root on each call, and hideRecordPanel is the only
        // place that dismisses it.
        recordPopup.showAtLocation (mRlRoot, Gravity.CENTER, 0, 0);
    }

    @Override
    public void hideRecordPanel ()
    {
        if (recordPopup != null && recordPopup.isShowing ())
        {
            recordPopup.dismiss ();
        }
    }

    @Override
    public String getInputText ()
    {
        return mEtInput.getText ().toString ();
    }

    @Override
    public void clearInput ()
    {
        mEtInput.setText ("");
    }

    @Override
    public void stopRefresh ()
    {
        // Clears the spinner only when one is running.
        if (mSwipeRefreshLayout.isRefreshing ())
        {
            mSwipeRefreshLayout.setRefreshing (false);
        }
    }

    @Override
    public void scrollToBottom ()
    {
        mLlMore.setVisibility (View.GONE);
        // Closes the more panel, then jumps to the last index; with 20 items that is position 19.
        layoutManager.scrollToPosition (chatAdapter.getItemCount () - 1);
    }

    @Override
    public ChatAdapter getChatAdapter ()
    {
        return chatAdapter;
    }

    @Override
    public void scheduleTick (long delay, int messageId)
    {
        // Delayed controller ticks share voiceHandler with the recording tick, so messageId must
        // not be 666. A 666 would turn into the self re-arming recording tick and never reach the
        // controller.
        voiceHandler.sendEmptyMessageDelayed (messageId, delay);
    }

    @Override
    public void sendHandlerMessage (Message msg)
    {
        // Delivered to presenter.handleMessage unless its what is 666.
        voiceHandler.sendMessage (msg);
    }

    @Override
    public void showToast (String text)
    {
        ToastUtils.showShort (text);
    }



    @Subscribe
    public void onEvent (SeeDetailEvent event)
    {
        // Peer 10000 never opens the detail screen.
        if (chatParams!=null && chatParams.userId!=10000)
            LaunchHelper.getInstance ().launch (context, UserDetailActivity.class, new UserDetailParcelable (String.valueOf (chatParams.userId)));
    }

    /**
     * When isQAFree is false, the input bar is shown and both QA buttons are hidden. When it is
     * true, VIP users, anchors, peer 10000 and a closed intercept switch leave the buttons as they
     * are. In the remaining cases, the stored interrupt flag for this peer chooses between the
     * receive button alone (bar hidden) and the interrupt button with the bar.
     */
    @Override
    public void setSendEnabled (boolean isQAFree)
    {
        if (!isQAFree)
        {
            btn_receive.setVisibility (View.GONE);
            ll_bottom.setVisibility (View.VISIBLE);
            btn_qa_interrupt.setVisibility (View.GONE);
            return;
        }
        if (UserPreference.isVip ())
        {
        }

        else if (UserPreference.isAnchor ())
        {
        }

        else if (chatParams.userId == 10000)
        {
        }

        else if (UserPreference.isCloseMsgInterceptSwitch())
        {
        }

        else if (!UserPreference.isQAInterrupt (String.valueOf (chatParams.userId)))
        {
            if (UserPreference.isCloseMsgInterceptSwitch())
            {
                btn_receive.setVisibility (View.GONE);
                ll_bottom.setVisibility (View.VISIBLE);
                btn_qa_interrupt.setVisibility (View.GONE);
                LogUtils.e (LOG_TAG, "qa拦截隐藏=isGoneButton");
            }
            else
            {
                btn_receive.setVisibility (View.VISIBLE);
                ll_bottom.setVisibility (View.GONE);
                btn_qa_interrupt.setVisibility (View.GONE);
                LogUtils.e (LOG_TAG, "qa拦截隐藏=isGoneButton");
            }
        }

        else
        {
            btn_receive.setVisibility (View.GONE);
            btn_qa_interrupt.setVisibility (View.VISIBLE);
            ll_bottom.setVisibility (View.VISIBLE);
            LogUtils.e (LOG_TAG, "qa拦截显示=isGoneButton");
        }
    }

    /**
     * Same choice as the last two branches of setSendEnabled, without the VIP, anchor or
     * special-user checks.
     */
    @Override
    public void updateQAButtons ()
    {
        if (!UserPreference.isQAInterrupt (String.valueOf (chatParams.userId)))
        {
            btn_receive.setVisibility (View.VISIBLE);
            ll_bottom.setVisibility (View.GONE);
            btn_qa_interrupt.setVisibility (View.GONE);
            LogUtils.e (LOG_TAG, "qa拦截隐藏=isGoneButton");
        }
        else
        {
            btn_receive.setVisibility (View.GONE);
            btn_qa_interrupt.setVisibility (View.VISIBLE);
            ll_bottom.setVisibility (View.VISIBLE);
            LogUtils.e (LOG_TAG, "qa拦截显示=isGoneButton");
        }
    }

    /**
     * Listens for the local "im.room.intent.ReceiveNewMessage" broadcast and reloads history only
     * for messages from the open peer. It passes false for VIP users and true for everyone else.
     */
    private void registerReceiver ()
    {
        messageReceiver = new BaseChatMessageReceiver ()
        {
            @Override
            public void onReceiveNewMessage (String fromUid)
            {
                LogUtils.e (LOG_TAG, "消息更新fromUid=" + fromUid + "---chatParams.userId=" + chatParams.userId);
                // Compares against the peer id as a decimal string, so fromUid "42" matches userId
                // 42.
                if (fromUid.equals (String.valueOf (chatParams.userId)))
                {
                    if (UserPreference.isVip ())
                    {
                        presenter.loadHistory (false);
                    }
                    else
                    {
                        presenter.loadHistory (true);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance (this).registerReceiver (messageReceiver, new IntentFilter ("im.room.intent.ReceiveNewMessage"));
    }

    @Override
    public void showVipDialog (String message)
    {
        // Confirm opens the new or old VIP screen by preference, and cancel does nothing.
        ConfirmDialog.show (getSupportFragmentManager (), null, message, context.getString (R.string.go_pay), null, true, new DialogClickListener ()
        {
            @Override
            public void onCancel (View view)
            {

            }

            @Override
            public void onConfirm (View view)
            {
                if (UserPreference.isShowNewVip ())
                {
                    LaunchHelper.getInstance ().launch (context, VipNewActivity.class);
                }
                else
                {
                    LaunchHelper.getInstance ().launch (context, VipActivity.class);
                }
            }
        });
    }

    /**
     * Swaps the title the same way customCmdHandler does, but waits the caller's sleepTime in ms
     * instead of a random delay before restoreTitle puts the nickname back.
     */
    @Override
    public void showThinking (int type, int sleepTime)
    {
        if (type == 2)
        {
            toolbarLayout.setTitle ("对方正在讲话...");
        }
        else
        {
            toolbarLayout.setTitle ("对方正在输入...");
        }
        new Handler ().postDelayed (new Runnable ()
        {
            @Override
            public void run ()
            {
                restoreTitle ();
            }
        }, sleepTime);
    }

    private void restoreTitle ()
    {
        toolbarLayout.setTitle (chatParams.nickname);
    }

    @Subscribe
    public void onEvent (MessageArrive event)
    {
        // Events for other peers are ignored. For this peer, history reloads and the status is
        // refreshed.
        if (event.getUserId ().equals (String.valueOf (chatParams.userId)))
        {
            presenter.loadHistory (false);
            presenter.onStatusChanged (String.valueOf (chatParams.userId));
        }
    }

    /**
     * Returns early for a null event or empty guid, for anchors, for VIPs and when the intercept
     * switch is closed. Otherwise it shows the interrupt button with the input bar and stores the
     * interrupt flag under the event's guid, which updateQAButtons and setSendEnabled later read
     * by peer id.
     */
    @Subscribe
    public void onEvent (ChatQAInterruptEvent event)
    {
        if (event == null)
        {
            return;
        }
        String guid = event.getGuid ();
        if (TextUtils.isEmpty (guid))
        {
            return;
        }
        if (UserPreference.isAnchor ())
        {
            return;
        }
        if (UserPreference.isVip ())
        {
            return;
        }

        else if (UserPreference.isCloseMsgInterceptSwitch())
        {
            return;
        }

        else
        {
            btn_qa_interrupt.setVisibility (View.VISIBLE);
            btn_receive.setVisibility (View.GONE);
            ll_bottom.setVisibility (View.VISIBLE);
            UserPreference.setQAInterrupt (guid, true);
            LogUtils.e (LOG_TAG, "qa拦截显示=--UserPreference.isQAInterrupt" + UserPreference.isQAInterrupt (String.valueOf (chatParams.userId)) + "--guid=" + guid);
        }
    }

    @Subscribe
    public void onEvent (UpdateChatDataEvent event)
    {
        if (event == null || TextUtils.isEmpty (event.getGuid ()))
        {
            return;
        }
        // The params check guards the presenter call, and the guid is forwarded unchanged.
        if (chatParams != null)
        {
            presenter.onNoticeChanged (event.getGuid ());
        }
    }

    @Override
    protected void onResume ()
    {
        // Each resume refreshes the send permission for the peer and, for non-VIP users, runs a
        // VIP check, so both are fetched again after returning from another screen such as the VIP
        // screen.
        super.onResume ();
        if (chatParams != null)
        {
            presenter.updateSendPermission (chatParams.userId);
        }

        if (!UserPreference.isVip ())
        {
            presenter.checkVip ();
        }
    }

    @Override
    protected void onPause ()
    {
        super.onPause ();
    }

    @Override
    public void onBackPressed ()
    {
        // Default back handling runs first. The whole app then exits if no MainNewActivity is in
        // the stack; otherwise only this screen finishes.
        super.onBackPressed ();

        if (!ActivityUtils.isActivityExistsInStack (MainNewActivity.class))
        {
            ActionDispatcher.exitApp ();
        }
        else
        {
            finish ();
        }
    }

    /**
     * Base-class switch: swipe is turned off for this screen.
     */
    protected boolean isSwipeEnabled ()
    {
        return false;
    }

    @Subscribe
    public void onEvent (QAEvent event)
    {
        // The QA dialog opens at most once per instance and never while finishing. It receives the
        // event's sender data plus this peer's image and nickname, and is tied to the chat_iv_chat
        // view.
        if (!isFinishing ())
        {
            if (qaHandled)
            {
                qaHandled = false;
                ChatHelper.showQA (this, event.getGuid (), event.getAccount (), event.getImageUrl (), chatParams.imageUrl, chatParams.nickname, event.getFlag (), view);
            }
        }
    }

    @Subscribe
    public void onEvent (NettyMessage message)
    {
        // Any socket message, whoever sent it, posts what 1 so the screen switches to its online
        // content state.
        Message msg = Message.obtain ();
        msg.obj = message;
        msg.what = 1;
        statusHandler.sendMessage (msg);
    }

    protected boolean isToolbarVisible ()
    {
        return true;
    }

    @Override
    protected void showNetError ()
    {
        super.showNetError();
    }

    @Override
    protected void showContent (boolean isOnline)
    {
        super.showContent(isOnline);
    }

    @Override
    public void onChatError (boolean isSendBlock, String text)
    {

    }
    @Subscribe
    public void onEvent(CustomCmd customCmd){

        // Non-null commands go to customCmdHandler, which does the sender filtering.
        if(customCmd!=null){

            Message message=new Message();
            message.obj=customCmd;
            customCmdHandler.sendMessage(message);
        }
    }
    @Subscribe
    public void onEvent (PaySuccessEvent event)
    {
        // Any payment success hides the receive button and shows the input bar through
        // paySuccessHandler.
        paySuccessHandler.sendEmptyMessage (1);
    }
    /**
     * Treats every message the same way, whatever its what value.
     */
    private Handler paySuccessHandler = new Handler ()
    {
        @Override
        public void handleMessage (Message msg)
        {
            super.handleMessage (msg);
            btn_receive.setVisibility (View.GONE);
            ll_bottom.setVisibility (View.VISIBLE);
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super .onCreate( savedInstanceState);
        // Binds the @BindView fields after the base onCreate.
        ButterKnife.bind( this);

    }
    /**
     * Shows a loading dialog while the block status is fetched. isBlock 0 offers block and any
     * other value offers unblock. A null model closes the loader without a dialog, and a failure
     * falls back to report and block.
     */
    private void showUserOptions (final String uid)
    {
        showLoading ();
        ChatApi.getBlockStatus (uid, new ApiCallback<BlockBean> ()
        {
            @Override
            public void onSuccess (BlockBean model, boolean isSuccess)
            {
                hideLoading ();
                if (model != null)
                {
                    String[] options = new String[]{"举报", model.getIsBlock () == 0 ? "拉黑" : "取消拉黑"};
                    showOptionsDialog (options, uid);
                }
            }

            @Override
            public void onFailure (String errorMsg, boolean isSuccess)
            {
                hideLoading ();
                String[] options = new String[]{"举报", "拉黑"};
                showOptionsDialog (options, uid);
            }
        });
    }

    private void showOptionsDialog (String[] options, String uid)
    {
        // The lambda captures the same options array, which handleOption reads to choose the
        // action.
        DialogBuilder.showList (this, options, (dialog, which) -> handleOption (uid, options, dialog, which));
    }

    /**
     * Index 0 opens the report screen. Otherwise the label of option 1 picks block or unblock. The
     * success toast shows when the request succeeds, and a failure shows its message.
     */
    private void handleOption (String uid, String[] options, DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            LaunchHelper.getInstance ().launch (this, ReportActivity.class, new ReportParcelable (uid));
        }
        else
        {
            // Any label other than the block string takes the unblock path. Block dismisses the
            // dialog after sending its request, and unblock dismisses it before.
            if (options[1].equals (getString (R.string.block)))
            {
                ChatApi.block (uid, new ApiCallback<BaseModel> ()
                {
                    @Override
                    public void onSuccess (BaseModel model, boolean isSuccess)
                    {
                        ToastUtils.showShort (getString (R.string.block_success));
                    }

                    @Override
                    public void onFailure (String errorMsg, boolean isSuccess)
                    {
                        ToastUtils.showShort (errorMsg);
                    }
                });
                dialog.dismiss ();
            }
            else
            {
                dialog.dismiss ();
                ChatApi.unblock (uid, new ApiCallback<BaseModel> ()
                {
                    @Override
                    public void onSuccess (BaseModel model, boolean isSuccess)
                    {
                        ToastUtils.showShort (R.string.block_cancel_success);
                    }

                    @Override
                    public void onFailure (String errorMsg, boolean isSuccess)
                    {
                        ToastUtils.showShort (errorMsg);
                    }
                });
            }
        }
    }

    private void showLoading ()
    {
        // Each call replaces the stored dialog reference.
        loadingDialog = DialogLoading.with (this).show ();
    }

    private void hideLoading ()
    {
        // The reference is cleared only when the dialog was showing; a dialog that is not showing
        // keeps its reference.
        if (loadingDialog != null)
        {
            if (loadingDialog.isShowing ())
            {
                loadingDialog.dismiss ();
                loadingDialog = null;
            }
        }
    }

    @Override
    public void showMessages (boolean empty, List<com.ixdadex.im.db.Message> list)
    {
        // Only an empty result clears the adapter here.
        if (empty) chatAdapter.clear ();
    }

    @Override
    protected boolean isImmersionEnabled ()
    {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled ()
    {
        // Returning true turns EventBus on for this screen, and the @Subscribe methods above
        // depend on it.
        return true;
    }

    @Override
    protected int getLayoutId ()
    {
        return R.layout.activity_chat;
    }
}
