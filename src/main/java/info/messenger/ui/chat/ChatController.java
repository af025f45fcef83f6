/*
 * Drives one chat screen with a single peer. History is read from the local message store on a
 * worker thread, passed to the view's handler as a what=2 message, and bound to the adapter in
 * handleMessage. Text, photos (type 3) and voice clips (type 2) all go through sendMessage, gated
 * by canSend, which updateSendPermission and checkVip set. Voice recording runs as a tick loop:
 * startRecord schedules what=0 every 250 ms, handleMessage adds each tick to recordTime, and
 * stopRecord or cancelRecord ends it. init must run before any recording, since it sets recordDir.
 */
package info.messenger.ui.chat;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.ixdadex.im.db.Message;
import com.ixdadex.im.model.MessageInterceptBean;
import com.ixdadex.im.model.ResultMessage;
import com.ixdadex.im.model.SendMessageParam;
import com.ixdadex.im.net.MessageInterceptCallback;
import com.ixdadex.im.util.FileHelper;
import com.ixdadex.im.util.TimeUtils;
import com.online.library.util.FileUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.util.LogUtils;
import com.online.library.util.ToastUtils;
import com.online.library.util.Util;

import info.quatavel.edw.AppConstants;
import info.quatavel.edw.R;
import info.quatavel.edw.router.RouteParams;
import info.quatavel.edw.base.BaseApplication;
import info.app.common.ActionHelper;
import info.app.common.AudioPlayer;
import com.ixdadex.im.util.ThreadUtils;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BlockBean;
import info.quatavel.edw.data.model.CheckStatus;
import info.quatavel.edw.data.model.MyInfo;
import info.quatavel.edw.data.model.NettyMessage;
import info.quatavel.edw.data.model.PurchaseHowMoneyDionmads;
import info.quatavel.edw.data.preference.PlatformPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.ui.pay.activity.VipActivity;
import info.quatavel.edw.ui.pay.activity.VipNewActivity;
import info.quatavel.edw.ui.photo.PhotoSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatController {
    private static final String TAG = ChatController.class.getSimpleName();

    /**
     * The list last loaded or received. onLoaded replaces it, onReceiveMessage appends to it, and
     * dispatchMessages may insert a type 10 greeting at index 0, so its head can be that greeting.
     */
    private List<Message> messages;
    //消息来源UID
    private long userId;
    //消息来源名称
    private String account;
    private ChatContract.ChatView view;
    private Context context;

    //同步时间间隔
    private final long tickInterval = 250;
    private final int pageSize = 20;
    /**
     * When true, sendText, pickPhoto and sendRecord send; when false, they open a VIP screen
     * instead. Set by updateSendPermission and checkVip.
     */
    private boolean canSend = true;
    private String nickname = "";
    private int chatType;
    private String avatarUrl = "";
    /**
     * Cleared by checkBlocked when the server reports a nonzero block flag; nothing here sets it
     * back to true.
     */
    private boolean notBlocked = true;

    /**
     * Set by init to the app's external music folder plus a separator; startRecord builds each
     * clip path from it.
     */
    private String recordDir;
    private String recordFilePath;
    /**
     * Elapsed recording time in ms, grown in steps of tickInterval by the what=0 tick.
     */
    private long recordTime;
    private boolean recording;
    /**
     * Set while the finger is dragged far enough up during recording; onRecordUp then discards the
     * clip instead of sending it.
     */
    private boolean willCancel;
    /**
     * Stops sendText from starting a second send before the callback of the first clears it.
     */
    private boolean sending;
    /**
     * Set after a successful, unintercepted send, from the server's result message or else from
     * the input field.
     */
    private String replyContent;
    /**
     * Filled together with showStatus by loadAuditStatus; both stay 0 until a response arrives.
     */
    private int auditStatus = 0;
    private int showStatus = 0;

    /**
     * Lets the QA interrupt be removed only once: the first bind of more than two messages clears
     * it.
     */
    private boolean showQaInterrupt = true;

    //是否启用拦截
    private boolean interceptEnabled = true;

    /**
     * Stores the peer's identity, which every send, call invite and history query below uses.
     */
    public ChatController(ChatContract.ChatView chatView, String account, long userId, String nickname, String avatarUrl, int type) {
        this.view = chatView;
        this.context = chatView.getContext();
        this.account = account;
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.chatType = type;
    }

    /**
     * 检查接口拦截
     */
    private void checkIntercept() {
        // Asks the server whether chatting with this peer is pay-intercepted. A payIntercept of 2
        // shows the VIP dialog; any other value re-enables the view's send control when canSend is
        // false. Failures are ignored.
        ChatApi.getInterceptInfo(userId, new ApiCallback<PurchaseHowMoneyDionmads>() {
            @Override
            public void onSuccess(PurchaseHowMoneyDionmads data, boolean fromCache) {
                if (data.getPayIntercept() == 2) {
                    //拦截
                    view.showVipDialog(context.getString(R.string.chat_intercept_tip));
                } else {
                    if (!canSend) {
                        //设置发送消息为可以发送
                        view.setSendEnabled(true);
                    }
                }

            }

            @Override
            public void onFailure(String error, boolean fromCache) {
            }
        });
    }

    /**
     * Decides canSend from local flags alone and tests the controller's own peer id. VIPs,
     * anchors, peer 10000 and users with the intercept switch closed may send. Otherwise canSend
     * is false; when init has turned interception off, the send control is still enabled, and
     * sendText then opens the VIP screen.
     */
    public void updateSendPermission(long userId) {
        //vip直接允许
        if (UserPreference.isVip() || UserPreference.isAnchor() || this.userId == 10000 || UserPreference.isCloseMsgInterceptSwitch()) {
            canSend = true;
            LogUtils.e(TAG, "isHaveIntercept::canSendMsg=true");
        } else {
            //才检查拦截
            canSend = false;
            if (!interceptEnabled) {
                view.setSendEnabled(true);
            }
            LogUtils.e(TAG, "isHaveIntercept::canSendMsg=false");
        }
    }


    public void init() {
        // The intercept check runs only when the platform fid equals AppConstants.SERVICE_FID.
        // Other platforms turn interception off, and updateSendPermission reads that flag, so init
        // should run before it.
        if (AppConstants.SERVICE_FID.equals(PlatformPreference.getPlatformInfo().getFid())) {
            checkIntercept();
        } else {
            //不启用拦截
            interceptEnabled = false;
        }

        // Must be set before startRecord builds a clip path; otherwise the path would begin with
        // the text null.
        recordDir = FileUtil.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator;
    }

    /**
     * Stops playback, cancels any recording in progress, then releases the shared AudioPlayer
     * singleton.
     */
    public void destroyRecorder() {
        AudioPlayer.getInstance().stopPlayback();
        if (AudioPlayer.getInstance().isRecording()) {
            AudioPlayer.getInstance().cancelRecording();
        }
        AudioPlayer.getInstance().release();
    }

    /**
     * 校验黑名单状态
     */
    public void checkBlocked() {
        // Here the block flag only ever goes from true to false, and a failure leaves it
        // unchanged.
        ChatApi.getBlockStatus(String.valueOf(userId), new ApiCallback<BlockBean>() {
            @Override
            public void onSuccess(BlockBean data, boolean fromCache) {
                if (data != null && data.getIsBlock() != 0) {
                    notBlocked = false;
                }
            }

            @Override
            public void onFailure(String error, boolean fromCache) {
            }
        });
    }

    /**
     * 该方法用于处理UI线程任务队列中的消息
     *
     * @param msg
     */
    public void handleMessage(android.os.Message msg) {
        // what codes: 0 is a record tick, 1 ends a too-short recording, 2 binds a loaded list, 100
        // scrolls to the end, and 7 does nothing.
        switch (msg.what) {
            case 0:
                //录音时长累加
                if (recording) {
                    // Worked example: with 250 ms ticks, recordTime is 60000 after 240 ticks,
                    // which is not over the cap. The 241st tick reaches 60250 and stops and sends
                    // the clip. Once recording is false, ticks stop rescheduling.
                    recordTime += tickInterval;
                    if (recordTime > 60000) {
                        //录音时间到达上限，直接结束
                        stopRecord();
                    } else {
                        //继续下一次更新
                        view.scheduleTick(tickInterval, 0);
                    }
                }
                break;
            // Posted by stopRecord 500 ms after a clip under one second is deleted; it stops the
            // recorder and resets the time.
            case 1:
                //停止录音
                AudioPlayer.getInstance().stop();
                recordTime = 0;
                break;
            case 7:

                break;
            case 100:
                view.scrollToBottom();
                break;
            case 2:
                // The list comes from dispatchMessages. A null or empty list makes the view show
                // its empty state instead of binding.
                List<Message> messages = (List<Message>) msg.obj;
                if (Util.isListEmpty(messages)) {
                    view.showMessages(true, null);
                } else {
                    if (view != null) {
                        view.getChatAdapter().bind(messages);
                        //如果从数据库查询消息不是空消息，且有大于2条消息，那么恢复发送功能，自动移除拦截
                        if (messages.size() > 2 && showQaInterrupt) {
                            showQaInterrupt = false;
                            //移除QA拦截
                            UserPreference.setQAInterrupt(String.valueOf(userId), false);
                            //设置可以发送聊天信息
                            view.setSendEnabled(true);
                        }
                    }
                }
                //隐藏加载指示器
                view.stopRefresh();
                view.scrollToBottom();
                break;
            default:
                break;
        }
    }


    /**
     * Reads the whole conversation with this peer on a worker thread, then marks it read and
     * dispatches it; needJitter only delays the dispatch. A query failure is dropped, and then no
     * stopRefresh reaches the view.
     */
    public void loadHistory(boolean needJitter) {
        //异步从数据库加载最新消息
        ThreadUtils.execute(new ThreadUtils.Task<List<Message>>() {

            @Override
            public List<Message> doInBackground() throws Throwable {
                return queryMessages();
            }

            @Override
            public void onSuccess(List<Message> result) {
                onLoaded(result);
            }

            @Override
            public void onFail(Throwable t) {
            }

            private List<Message> queryMessages() throws Throwable {
                // The store is keyed by the peer's id as a string and by the local user's id.
                return BaseApplication.messageClient.listMessages(userId + "", UserPreference.getId());
            }

            public void onLoaded(List<Message> result) {
                //清除消息数目
                BaseApplication.messageClient.markConversationRead(String.valueOf(userId));

                // With jitter, a last message of type 1 with extendType 1, or of type 2, is held
                // back 500 to 2999 ms behind a thinking indicator.
                messages = result;
                if (needJitter && !Util.isListEmpty(result)) {
                    //对显示时最后那椐消息做区别处理
                    Message lastMessage = result.get(result.size() - 1);
                    // Example: nextInt returning 1234 gives 1734 ms, used both for the thinking
                    // indicator and for the posted dispatch.
                    final int delay = new Random().nextInt(2500) + 500;
                    if (lastMessage.getType() == 1 && lastMessage.getExtendType() == 1) {
                        view.showThinking(1, delay);
                        // new Handler() binds to the calling thread's looper, so this relies on
                        // onSuccess running on a looper thread such as the main thread.
                        new Handler().postDelayed(() -> dispatchDelayedType1(result), delay);
                    } else if (lastMessage.getType() == 2) {
                        view.showThinking(2, delay);
                        new Handler().postDelayed(() -> dispatchDelayedType2(result), delay);
                    } else {
                        // Any other last-message type is dispatched at once, even when jitter was
                        // requested.
                        dispatchMessages(result);
                    }
                } else {
                    dispatchMessages(result);
                }
            }

            private void dispatchDelayedType1(List<Message> result) {
                dispatchMessages(result);
            }

            private void dispatchDelayedType2(List<Message> result) {
                dispatchMessages(result);
            }
        });
    }

    /**
     * When the peer is the stored VIP customer, a type 10 message with the stored greeting words
     * is inserted at index 0 of the list itself, so the caller's list changes too. The list then
     * reaches handleMessage as what=2 through the view's handler.
     */
    private void dispatchMessages(List<Message> result) {
        String vipCustomerId = UserPreference.getVipCustomerId();
        if (!TextUtils.isEmpty(vipCustomerId) && (String.valueOf(userId)).equals(vipCustomerId)) {
            Message vipMessage = new Message();
            vipMessage.setContent(UserPreference.getVipCustomerWords());
            vipMessage.setType(10);
            result.add(0, vipMessage);
        }
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 2;
        msg.obj = result;
        view.sendHandlerMessage(msg);
    }

    public void sendText() {
        // An empty field is only logged. When canSend blocks sending, the new or the old VIP
        // screen opens, depending on isShowNewVip.
        if (!TextUtils.isEmpty(view.getInputText())) {
            if (canSend) {
                // sending stays true until sendMessage's callback resets it, so taps made while a
                // send is in flight are ignored.
                if (!sending) {
                    sending = true;
                    sendMessage(1, view.getInputText().trim(), null);
                }
            } else {
                if (UserPreference.isShowNewVip()){
                    LaunchHelper.getInstance().launch(context, VipNewActivity.class);
                }else {
                    LaunchHelper.getInstance().launch(context, VipActivity.class);
                }
            }
        } else {
            //消息为空
            LogUtils.e(TAG, "sendTextMessage::message is not empty~");
        }
    }


    /**
     * A non-empty picked path is sent as a type 3 image when canSend allows; otherwise the VIP
     * screen opens. An empty path shows a toast.
     */
    public void pickPhoto(boolean takePhoto) {
        PhotoSelectActivity.launch(context, new PhotoSelectActivity.OnPictureSelectedListener() {
            @Override
            public void onPictureSelected(String path) {
                if (!TextUtils.isEmpty(path)) {
                    if (canSend) {
                        File file = FileHelper.toFile(path);
                        sendMessage(3, null, file);
                    } else {
                        if (UserPreference.isShowNewVip()){
                            LaunchHelper.getInstance().launch(context, VipNewActivity.class);
                        }else {
                            LaunchHelper.getInstance().launch(context, VipActivity.class);
                        }
                    }
                } else {
                    //未选择任何照片
                    view.showToast(context.getString(R.string.chat_image_empty));
                }
            }
        });

    }
    /*
     * 发送请求语音通话
     */
    public void sendVoiceCall() {
        // Status "3" blocks the invite with a toast. The request differs from sendVideoCall only
        // in the 0 that method replaces with 1.
        if ("3".equals(UserPreference.getStatus())) {
            Toast.makeText(context, "您当前处于勿扰模式，请从设置中修改状态", Toast.LENGTH_SHORT).show();
        } else {
            ActionHelper.invite(new RouteParams.CallInviteRequest("", false, userId, account, nickname, avatarUrl, 0, 0), context, "1");
        }
    }

    /*
     * 发送请求视频通话
     */
    public void sendVideoCall() {
        // Same flow as sendVoiceCall, except for the 1 in the invite request.
        if ("3".equals(UserPreference.getStatus())) {
            Toast.makeText(context, "您当前处于勿扰模式，请从设置中修改状态", Toast.LENGTH_SHORT).show();
        } else {
            ActionHelper.invite(new RouteParams.CallInviteRequest("", false, userId, account, nickname,avatarUrl, 1, 0), context, "1");
        }
    }

    /**
     * Type 1 carries the text content; any other type carries the file instead. Both callback
     * branches clear sending.
     */
    private void sendMessage(int type, String content, File file) {
        SendMessageParam param;
        if (type == 1) {
            param = new SendMessageParam(userId + "", account, nickname, avatarUrl, UserPreference.getId(), content, type);
        } else {
            param = new SendMessageParam(userId + "", account, nickname, avatarUrl, UserPreference.getId(), file, type);
        }
        BaseApplication.messageClient.sendMessage(param, new MessageInterceptCallback() {
            @Override
            public void onSuccess(MessageInterceptBean messageInterceptBean) {
                view.clearInput();
                // A payIntercept of 0 means the message went through, and the history is reloaded
                // without jitter so it appears. Any other value shows the server's message in the
                // VIP dialog.
                if (messageInterceptBean.getPayIntercept() == 0) {
                    //无拦截
                    ResultMessage resultMessage = messageInterceptBean.getResultMessage();
                    if (resultMessage != null && !TextUtils.isEmpty(resultMessage.getContent())) {
                        replyContent = resultMessage.getContent();
                    } else {
                        replyContent = view.getInputText();
                    }
                    loadHistory(false);
                } else {
                    view.showVipDialog(messageInterceptBean.getMsg());
                }
                sending = false;
            }

            @Override
            public void onFailure(int code, String message) {
                // Codes -31 and -32 show the chat_who_interrupt snackbar; any other error toasts
                // the server's message.
                if (code == -32 || code == -31) {
                    //禁止聊天
                    view.showSnackBar(context.getString(R.string.chat_who_interrupt));
                } else {
                    ToastUtils.showShort(message);
                }
                sending = false;
                // Deletes the file at recordFilePath whenever a recording has set that path.
                if (!TextUtils.isEmpty(recordFilePath)) {
                    //需销毁录音
                    FileUtil.deleteFile(recordFilePath);
                }
            }
        });
    }

    /**
     * Stores the audit and show status from the server; a null body or a failure keeps the
     * previous values.
     */
    public void loadAuditStatus() {
        ChatApi.getAuditStatus(new ApiCallback<CheckStatus>() {

            @Override
            public void onSuccess(CheckStatus data, boolean fromCache) {
                if (data != null) {
                    auditStatus = data.getAuditStatus();
                    showStatus = data.getShowStatus();
                }
            }

            @Override
            public void onFailure(String error, boolean fromCache) {
            }
        });
    }

    /**
     * willCancel is reset after startRecord, so a new press never inherits a cancel from the
     * previous gesture.
     */
    public void onRecordDown() {
        view.setRecordState(1);
        startRecord();
        willCancel = false;
    }

    public void onRecordTouchMove(MotionEvent event) {
        // getY is relative to the touched view, so a value under -100 means the finger is more
        // than 100 px above its top edge. Moving back below that line restores sending on release.
        if (event.getY() < -100) {
            willCancel = true;
            view.setRecordState(2);
        } else {
            willCancel = false;
            view.setRecordState(1);
        }
    }

    /**
     * The record panel is always reset and hidden first; the last willCancel value then decides
     * between discarding and sending.
     */
    public void onRecordUp() {
        view.setRecordState(0);
        view.hideRecordPanel();
        if (willCancel) {
            cancelRecord();
        } else {
            stopRecord();
        }
    }

    private void startRecord() {
        Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(88);

        // Each clip gets a time-based .aac name under recordDir; recordFilePath keeps that name
        // for sending or deleting.
        recordFilePath = recordDir + FileUtil.createFileNameByTime() + ".aac";
        AudioPlayer.getInstance().start(recordFilePath);
        recording = true;
        recordTime = 0;
        // The first tick fires after 250 ms and drives the loop in handleMessage case 0.
        view.scheduleTick(tickInterval, 0);
    }

    private void stopRecord() {
        // Acts only while recording, so a second call, from the 60 s cap or from onRecordUp, does
        // nothing.
        if (recording) {
            recording = false;
            // Clips under 1000 ms (fewer than four ticks) are deleted, and the what=1 message
            // stops the recorder 500 ms later. A clip of exactly four ticks, 1000 ms, is kept and
            // sent.
            if (recordTime < 1000) {
                //录音记录小于1秒，取消录音
                FileUtil.deleteFile(recordFilePath);
                view.scheduleTick(tickInterval * 2, 1);
            } else {
                AudioPlayer.getInstance().stop();
                sendRecord();
            }
        }
    }

    private void cancelRecord() {
        // Acts only while willCancel is set and then clears it, so the clip is deleted once.
        if (willCancel) {
            AudioPlayer.getInstance().stop();
            recording = false;
            willCancel = false;
            FileUtil.deleteFile(recordFilePath);
        }
    }

    private void sendRecord() {
        // Sends the clip as type 2; when canSend is false, the VIP screen opens instead.
        if (canSend) {
            sendMessage(2, null, new File(recordFilePath));
        } else {
            if (UserPreference.isShowNewVip()){
                LaunchHelper.getInstance().launch(context, VipNewActivity.class);
            }else {
                LaunchHelper.getInstance().launch(context, VipActivity.class);
            }
        }
    }

    /**
     * 延迟2s加载历史记录
     */
    public void refreshLater() {
        // The Handler uses the calling thread's looper, so call this from a looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHistory(false);
            }
        }, 2000);
    }

    /**
     * 监听QA编辑信息变化
     *
     * @param msg
     */
    public void onNoticeChanged(String msg) {
        // Any notice change reloads the full history from the store, without jitter.
        loadHistory(false);
    }


    /**
     * Builds a received message (flag 0, unread) from the socket payload and appends it to the
     * in-memory list without writing to the store. A payload with isUrl 1 becomes type 4;
     * otherwise its base type is cast to int.
     */
    public void onReceiveMessage(NettyMessage message) {
        Message chatmessage = new Message();
        chatmessage.setFlag(0);
        chatmessage.setReadStatus(0);
        chatmessage.setFromUid(message.getSendUserId() + "");
        chatmessage.setFromAccount(message.getSendUserAccount());
        chatmessage.setFromNickName(message.getSendUserName());
        chatmessage.setFromAvatar(message.getSendUserIcon());
        chatmessage.setExtendType(message.getExtendType());
        chatmessage.setCreateTime(TimeUtils.convert(message.getSendTime()));
        chatmessage.setMsgId(message.getMsgId());
        chatmessage.setContent(message.getContent());
        chatmessage.setUrl(message.getUrl());
        chatmessage.setType(message.getIsUrl() == 1 ? 4 : (int) message.getBaseType());
        chatmessage.setLocalUid(message.getRecvUserId() + "");
        chatmessage.setWithdraw(message.getWithdraw());
        chatmessage.setQaContent(message.getQaContent());
        chatmessage.setQaClickStatus(0);
        chatmessage.setThumbnail(message.getThumbnail());
        chatmessage.setGiftId(message.getGiftId());
        chatmessage.setNotice(message.getNotice());
        chatmessage.setHostCallTag(message.getHostCallTag());
        chatmessage.setIsUrl(message.getIsUrl());
        chatmessage.setExt(message.getExt());

        // A type 10 greeting at the head is removed before appending, because dispatchMessages
        // inserts it again; without this, each received message would add another greeting. With
        // no list yet, a new list starts with just this message.
        if (messages == null) {
            messages = new ArrayList<>();
        } else {
            if (!messages.isEmpty() && messages.get(0).getType() == 10) {
                //如果消息首条是发起提示，那么移除
                messages.remove(0);
            }
        }
        messages.add(chatmessage);
        dispatchMessages(messages);
    }

    public void onStatusChanged(String msgType) {
    }

    public void checkVip() {
        ChatApi.getMyInfo(new ApiCallback<MyInfo>() {
            @Override
            public void onSuccess(MyInfo data, boolean fromCache) {
                // Only a nonzero vipDays grants sending. Zero, an empty value or a failed call
                // leaves canSend and the VIP flag as they were.
                if (data != null) {
                    String vipDays = data.getUserDetail().getVipDays();
                    // Throws NumberFormatException if vipDays is not numeric. A nonzero value
                    // marks the user VIP, lets them send and restores the normal input bar.
                    if (!TextUtils.isEmpty(vipDays) && Integer.parseInt(vipDays) != 0) {
                        UserPreference.setIsVip(true);
                        canSend = true;
                        view.setSendEnabled(false);
                    }
                }
            }

            @Override
            public void onFailure(String error, boolean fromCache) {

            }
        });
    }
}
