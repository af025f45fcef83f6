/*
 * Wraps one Agora signalling client and one RTC engine in a lazily created singleton that logs in,
 * sends and answers call invites, joins and leaves media channels and renders local and remote
 * video. Signalling and RTC callbacks are turned into EventBus posts of AgoraEvent (type numbers 0
 * to 10) and AgoraMediaEvent, so screens follow call progress without touching the SDK objects.
 * The static signalApi and rtcEngine are assigned only in the constructor, so getInstance must
 * have run before any instance method is used. login fetches a server token before the signalling
 * login, and joinChannel fetches a channel key before the RTC join. The static shortChannelId,
 * taken from the last six characters of the latest channel, tags every uploadLog report.
 */
package info.app.common;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.online.library.util.FileUtil;
import com.online.library.util.GsonUtils;
import com.online.library.util.LaunchHelper;
import com.online.library.util.LogUtils;
import com.online.library.util.NotificationHelper;

import info.quatavel.edw.R;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.router.RouteParams;
import info.quatavel.edw.config.AgoraConfig;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.AgoraChannelKey;
import info.quatavel.edw.data.model.AgoraParams;
import info.quatavel.edw.data.model.AgoraToken;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.ChannelJoinFailedEvent;
import info.quatavel.edw.data.model.PurchaseHowMoneyDionmads;
import info.quatavel.edw.data.preference.DataPreference;
import info.quatavel.edw.data.preference.SaveVideoInvitePreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.AgoraEvent;
import info.quatavel.edw.event.AgoraMediaEvent;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.parcelable.VideoInviteParcelable;
import info.quatavel.edw.ui.login.LoginNewActivity;
import info.quatavel.edw.ui.video.VideoInviteActivity;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 声网即时通讯、实时音视频管理器
 * <p>
 * * 作用：以便设置即时通讯回调>消息、状态、错误
 * * 作用：以便设置实时音视频回调>消息、状态、错误
 * * 作用：管理音视频实例生命周期
 */
public class AgoraCallManager {
    /**
     * Tag passed to uploadLog, kept until the first invite. Each sent or received invite replaces
     * it with the last six characters of the channel ID, e.g. "abcdefgh12" becomes "efgh12"; an ID
     * shorter than six characters is kept whole because of the Math.max(0, ...) start index.
     */
    static String shortChannelId = "123456";
    /**
     * Single shared manager, built on the first getInstance call.
     */
    private static AgoraCallManager instance;


    /**
     * Static, but assigned only by the constructor, so it stays null until getInstance has run
     * once.
     */
    private static AgoraAPIOnlySignal signalApi;// 即时通信服务
    private static RtcEngine rtcEngine;// 实时音视频服务

    //登录四次失败就停止登录
    private static int loginFailCount = 0;




    /**
     * Java runs the field initializers for signalCallback and rtcEventHandler before this body, so
     * both handler objects already exist when they are handed to the SDK here. Both clients use
     * AgoraConfig.appId.
     */
    private AgoraCallManager() {
        signalApi = AgoraAPIOnlySignal.getInstance(BaseApplication.getContext(), AgoraConfig.appId);//初始化对象
        signalApi.callbackSet(signalCallback);

        try {
            rtcEngine = RtcEngine.create(BaseApplication.getContext(), AgoraConfig.appId, rtcEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets the communication profile and client role once, before any channel is joined.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        rtcEngine.setClientRole(1);

        File dir = new File(FileUtil.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator);
        File logFile = new File(dir, "agoraMeiTi.txt");
        // A failed createNewFile is only printed; setLogFile still receives the path.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        rtcEngine.setLogFile(logFile.getAbsolutePath());
        // Logs the RTC and signalling SDK versions once per process.
        Log.e("AAAAAAA", "" + RtcEngine.getSdkVersion() + "" + signalApi.getSdkVersion());
    }


    /**
     * 获取AgoraCallManager实例对象
     */
    public static AgoraCallManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both saw null from building two managers and two sets
        // of SDK clients.
        if (null == instance) {
            synchronized (AgoraCallManager.class) {
                //noinspection ConstantConditions
                if (null == instance) {
                    instance = new AgoraCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 信令回调
     */
    private IAgoraAPI.ICallBack signalCallback = new IAgoraAPI.ICallBack() {


        // Start of the signalling callbacks; reconnect attempts are only logged with their retry
        // count.
        @Override
        public void onReconnecting(int nretry) {
            LogUtils.d("AAAAAA", "" + nretry + "]");
        }

        @Override
        public void onReconnected(int fd) {
            LogUtils.d("AAAAAA", "");
        }

        @Override
        public void onLoginSuccess(int uid, int fd) {
            LogUtils.d("AAAAAA", "");
            // Clearing the counter gives a later run of failures its full set of retries.
            loginFailCount = 0;

        }

        /**
         * 退出登录回调，103时跳转登录页并注销
         */
        @Override
        public void onLogout(int ecode) {
            LogUtils.d("AAAAAA", "" + ecode + "]");

            // Only logout code 103 acts: it opens LoginNewActivity through launchFinish with
            // ListParcelable(1), clears all notifications and calls logout, which calls
            // signalApi.logout only while isOnline returns 1. Any other code is only logged.
            if (103 ==ecode){
                LaunchHelper.getInstance().launchFinish(BaseApplication.getContext(), LoginNewActivity.class, new ListParcelable(1));
                NotificationHelper.getInstance(AppContextHolder.context).cancelAll();
                AgoraCallManager.getInstance().logout();
            }

        }

        @Override
        public void onLoginFailed(int ecode) {
            LogUtils.d("AAAAAA", "" + ecode + "]");
            // Counts failures in a row: failures 1, 2 and 3 call login again, and the fourth and
            // later return, so there are four attempts in total until onLoginSuccess resets the
            // count.
            loginFailCount++;
            if (loginFailCount >= 4) {
                return;
            }

            login();
        }

        @Override
        public void onChannelJoined(String channelID) {
            LogUtils.d("AAAAAA", "onChannelJoined" + "::加入频道成功--->[channel:" + channelID + "]");//加入频道成功

        }

        @Override
        public void onChannelJoinFailed(String channelID, int ecode) {
            LogUtils.d("AAAAAA", "声网信令回调::onChannelJoined" + "::加入频道成功-->[channelID:" + channelID + "]");
            // Reports the failure with the error code, then posts AgoraEvent type 6 and a separate
            // ChannelJoinFailedEvent so that both kinds of listener are told.
            uploadLog("加入频道失败:" + "channelID=" + channelID + "" + ecode, shortChannelId);

            AgoraEvent agoraEvent = new AgoraEvent();
            agoraEvent.setType(6);
            EventBus.getDefault().post(agoraEvent);

            EventBus.getDefault().post(new ChannelJoinFailedEvent());

        }

        @Override
        public void onChannelLeaved(String channelID, int ecode) {
            LogUtils.d("AAAAAA", "声网信令回调::onChannelLeaved" + "::离开频道-->[channelID:" + channelID + ",ecode:" + ecode + "]");//频道离开

            AgoraEvent agoraEvent = new AgoraEvent();
            // Leaving a signalling channel is reported as AgoraEvent type 7, whatever the ecode.
            agoraEvent.setType(7);
            EventBus.getDefault().post(agoraEvent);
        }

        @Override
        public void onChannelUserJoined(String account, int uid) {
            LogUtils.d("AAAAAA", "声网信令回调::onChannelUserJoined" + "::有新用户加入频道-->[account:" + account + "]");
        }

        @Override
        public void onChannelUserLeaved(String account, int uid) {
            LogUtils.d("AAAAAA", "声网信令回调::onChannelUserLeaved" + "::有用户离开频道-->[account:" + account + "]");
        }

        @Override
        public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {

        }

        @Override
        public void onChannelAttrUpdated(String channelID, String name, String value, String type) {

        }

        // Handles an incoming call. The JSON in extra is parsed into AgoraParams and the
        // no-see-video flag is cleared. Invite type 1 goes through confirmInvite, which asks the
        // server before accepting by itself. Any other type is dropped while CallStateUtils
        // reports busy for "Video"; otherwise a notification is shown and, when the sender's time
        // field is non-zero, the invite is dispatched as a CallInviteRequest, call state is reset
        // and the screen is woken.
        @Override
        public void onInviteReceived(final String channelID, final String account, int uid, String extra) {

            LogUtils.d("AAAAAA", "" + channelID + ",account:" + account + ",extra:" + extra + "]");
            shortChannelId = channelID.substring(Math.max(0, channelID.length() - 6));

            // All-zero and empty values, used only when extra is empty.
            AgoraParams agoraParams = new AgoraParams(0L, "", "", 0, 0, 0L);
            if (!TextUtils.isEmpty(extra)) {
                agoraParams = GsonUtils.fromJson(extra, AgoraParams.class);
            }

            int inviteType = agoraParams.getInviteType();
            DataPreference.saveNoSeeVideo(false);
            if (inviteType == 1) {
                // Locks the callback object itself, not the manager.
                synchronized (this){
                    confirmInvite(new RouteParams.IncomingInvite(agoraParams.getuId(), account, agoraParams.getImgageUrl(), agoraParams.getNickname(), channelID, "", agoraParams.getType(), false));

                }


            } else {
                if (!CallStateUtils.isBusy("Video")) {
                long currentTime = CallStateUtils.getCurrentTime();

                showInviteNotification(agoraParams, account, channelID);
                LogUtils.d("AAAAAA", "声网收到对方且开始播放音乐:::agoraParams.getTime()=" + agoraParams.getTime() + "--currentTime=" + currentTime + "--Long.valueOf(agoraParams.getTime())=" + agoraParams.getTime() + "Math.abs(currentTime - Long.valueOf(agoraParams.getTime()))=" + Math.abs(currentTime - Long.valueOf(agoraParams.getTime())));
                // A zero time field skips the save, the dispatch and the wake-up, so only the
                // notification remains.
                if (0 != agoraParams.getTime()) {

                    if (UserPreference.isReception() == 1) {
                        // Built only when UserPreference.isReception() returns 1. The object is
                        // not kept, so whatever it does happens in its constructor.
                        new SaveVideoInvitePreference(channelID, true, agoraParams.getuId(), account, agoraParams.getNickname(), agoraParams.getImgageUrl(), agoraParams.getType(), 0, agoraParams.getVideoUrl());
                    }
                    ActionDispatcher.dispatch(new RouteParams.CallInviteRequest(channelID, true, agoraParams.getuId(), account, agoraParams.getNickname(), agoraParams.getImgageUrl(), agoraParams.getType(), 0, agoraParams.getVideoUrl()));


                    // Call state is reset after dispatching and before the screen is woken.
                    CallStateUtils.reset();
                    wakeScreen(BaseApplication.getContext());

                }
                }
            }


        }

        // Asks the server for the caller's remote status with the query type "2". Only status 1
        // dispatches the invite and accepts it on the signalling channel; any other status, or a
        // failed request, leaves the invite unanswered.
        private void confirmInvite(RouteParams.IncomingInvite invite) {
            ChatApi.queryRemoteStatus(String.valueOf(invite.uid), String.valueOf(invite.account), "2", new ApiCallback<PurchaseHowMoneyDionmads>() {
                @Override
                public void onSuccess(PurchaseHowMoneyDionmads response, boolean cache) {
                    if (response.getRemoteStatus() == 1) {
                        ActionDispatcher.dispatch(invite);
                        AgoraCallManager.getInstance().acceptInvite(invite.channelId, invite.account);
                    }

                }
                @Override
                public void onFailure(String errorMsg, boolean isApiError) {
                }
            });
        }

        private void showInviteNotification(AgoraParams agoraParams, String account, String channelID) {
            if (agoraParams != null) {
                String nickName = agoraParams.getNickname();
                String agoraUid = agoraParams.getuId() + "";
                Context context = BaseApplication.getContext();

                // Clears earlier notifications first, so only this invite is visible.
                NotificationHelper.getInstance(context).cancelAll();

                String inviteMsg = nickName + " 邀请您一起视频...";
                // Type 1 switches the text from video to voice.
                if (agoraParams.getType() == 1) {
                    inviteMsg = nickName + " 邀请您一起语音...";
                }

                Intent intent = new Intent(context, VideoInviteActivity.class);
                VideoInviteParcelable parcelable = new VideoInviteParcelable(true, agoraParams.getuId(), account, agoraParams.getNickname(), agoraParams.getImgageUrl(), agoraParams.getType(), 0, agoraParams.getVideoUrl());
                parcelable.setChannelId(channelID);
                if (agoraUid.length() > 0) {
                    intent.putExtra("intent_key_common_parcelable", parcelable);
                }

                // The ticker shows the kefu_desc string instead of the nickname when the uid is
                // "10000". Fixed notification id 100 and request code 0 with FLAG_UPDATE_CURRENT
                // mean a newer invite replaces both the shown notification and the extras of the
                // pending intent.
                NotificationHelper.getInstance(context).setTicker(context.getString(R.string.chat_new_msg_received, (agoraUid.equals("10000") ? context.getString(R.string.kefu_desc) : nickName))).setIcon(R.mipmap.ic_launcher).setTitle(nickName).setMessage(inviteMsg).setTime(System.currentTimeMillis()).setDefaults().setPendingIntentActivity(0, intent, PendingIntent.FLAG_UPDATE_CURRENT).notify(100);
            }
        }

        @Override
        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
            LogUtils.d("AAAAAA", "声网信令回调::onInviteReceivedByPeer" + "::远端已收到呼叫邀请-->[channelID:" + channelID + ",account:" + account + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // The peer's client got the invite; this is posted as AgoraEvent type 1.
            agoraEvent.setType(1);
            EventBus.getDefault().post(agoraEvent);
        }

        @Override
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
            LogUtils.d("AAAAAA", "" + channelID + ",account:" + account + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // Accepted is type 3; channel and account are attached so listeners can tell which
            // call this is.
            agoraEvent.setType(3);
            agoraEvent.setChannelId(channelID);
            agoraEvent.setAccount(account);
            EventBus.getDefault().post(agoraEvent);

        }

        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
            LogUtils.d("AAAAAA", "" + channelID + ",account:" + account + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // Refused by the peer is type 4.
            agoraEvent.setType(4);
            agoraEvent.setChannelId(channelID);
            agoraEvent.setAccount(account);
            EventBus.getDefault().post(agoraEvent);

        }

        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
            LogUtils.d("AAAAAA", "" + channelID + ",account:" + account + ",ecode:" + ecode + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // A failed outgoing invite is type 0, and it is also reported with the error code and
            // extra.
            agoraEvent.setType(0);
            agoraEvent.setChannelId(channelID);
            agoraEvent.setAccount(account);
            EventBus.getDefault().post(agoraEvent);

            uploadLog("主动发起呼叫失败:" + "channelID=" + channelID + "" + ecode + "-extra=" + extra, shortChannelId);


        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {

            uploadLog("对方取消呼叫邀请:" + "channelID=" + channelID + "-extra=" + extra + "-------对比channelId=" + channelID, shortChannelId);
            LogUtils.d("AAAAAA", "声网信令回调::onInviteEndByPeer" + "::对方已结束呼叫-->[channelID:" + channelID + ",account:" + account + ",extra:" + extra + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // The caller ending the invite is posted as type 5, followed by AgoraMediaEvent(2, 0),
            // the same media event kind that onUserOffline posts, so media listeners react in the
            // same way to either.
            agoraEvent.setType(5);
            agoraEvent.setChannelId(channelID);
            agoraEvent.setAccount(account);
            EventBus.getDefault().post(agoraEvent);

            EventBus.getDefault().post(new AgoraMediaEvent(2, 0));


        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
            LogUtils.d("AAAAAA", "声网信令回调::onInviteEndByMyself" + "::本地结束挂断呼叫-->[channelID:" + channelID + ",account:" + account + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // Ending the invite locally is type 2.
            agoraEvent.setType(2);
            agoraEvent.setChannelId(channelID);
            agoraEvent.setAccount(account);
            EventBus.getDefault().post(agoraEvent);

        }

        @Override
        public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgName, String msgData) {

        }

        @Override
        public void onMessageSendError(String messageID, int ecode) {
            LogUtils.d("AAAAAA", "" + messageID + ",ecode:" + ecode + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // A failed instant message is type 9 and carries no message ID.
            agoraEvent.setType(9);
            EventBus.getDefault().post(agoraEvent);
        }

        @Override
        public void onMessageSendProgress(String account, String uid, String messageID, String percent) {

        }

        @Override
        public void onMessageSendSuccess(String messageID) {
            LogUtils.d("AAAAAA", "声网信令回调::onMessageSendSuccess" + "::消息发送成功-->[messageID:" + messageID + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // A delivered instant message is type 8.
            agoraEvent.setType(8);
            EventBus.getDefault().post(agoraEvent);
        }

        @Override
        public void onMessageInstantReceive(final String account, int uid, final String msg) {

            LogUtils.d("AAAAAA", "" + account + ",msg:" + msg + "]");

            AgoraEvent agoraEvent = new AgoraEvent();
            // Type 10 carries only the message text; the sender's account is not attached.
            agoraEvent.setType(10);
            agoraEvent.setMessage(msg);
            EventBus.getDefault().post(agoraEvent);
        }

        @Override
        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
            // Channel messages are only logged and are not forwarded to EventBus.
            LogUtils.d("AAAAAA", "声网信令回调::onMessageChannelReceive::收到频道消息-->" + "[channelID:" + channelID + ",account:" + account + ",msg:" + msg + "]");
        }

        @Override
        public void onMessageAppReceived(String msg) {

        }

        @Override
        public void onInvokeRet(String err, String req_id, String resp) {

        }

        @Override
        public void onDbg(String title, byte[] data) {

        }

        @Override
        public void onLog(String txt) {
            LogUtils.d("AAAAAA", "" + txt + "]");


            // Each SDK log line is appended with CRLF to agoraXinLing.txt next to the RTC log, and
            // a new writer is opened and closed for every line.
            File dir = new File(FileUtil.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator);
            File logFile = new File(dir, "agoraXinLing.txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                FileWriter writer = new FileWriter(logFile, true);
                writer.write(txt + "\r\n");
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onBCCall_result(String cmd, String ret, String content) {

        }

        @Override
        public void onMsg(String from, String msgID, String data) {

        }

        @Override
        public void onError(String name, int ecode, String desc) {

            LogUtils.d("AAAAAA", "" + name + "]");

            // Every error code except 18 and 208 is uploaded; code 1003 also starts a new login.
            if (ecode != 18 && ecode != 208) {
                uploadLog("" + ecode + "" + desc, shortChannelId);
            }

            if (ecode == 1003) {
                login();
            }
        }

        @Override
        public void onQueryUserStatusResult(String name, String status) {
            LogUtils.d("AAAAAA", "用户账号名称=" + name + "" + status);
        }

        @Override
        public void onChannelQueryUserIsIn(String channelID, String account, int isIn) {

        }

        @Override
        public void onChannelUserList(String[] accounts, int[] uids) {

        }

        @Override
        public void onUserAttrResult(String account, String name, String value) {

        }

        @Override
        public void onUserAttrAllResult(String account, String value) {

        }
    };


    /**
     * 登录声网平台
     */
    public void login() {
        // Skips the login when there is no client or getStatus already returns 2. Each retry from
        // onLoginFailed comes through here, so every attempt fetches a new token first.
        if (null != signalApi&&signalApi.getStatus() != 2) {
            ChatApi.fetchToken(new ApiCallback<AgoraToken>() {
                @Override
                public void onSuccess(AgoraToken response, boolean cache) {
                    if (response != null) {
                        String agoraToken = response.getToken();
                        // A null response or an empty token ends the attempt with no login and no
                        // callback, so loginFailCount does not change.
                        if (!TextUtils.isEmpty(agoraToken)) {
                            signalApi.login(AgoraConfig.appId, UserPreference.getAccount(), agoraToken, 0, null);
                        }
                    }

                }

                @Override
                public void onFailure(String errorMsg, boolean isApiError) {

                    LogUtils.d("AAAAAA", "onError: -------------------" + errorMsg + "---------------------" + isApiError);

                }
            });
        }

    }

    /**
     * 注销声网平台
     */
    public void logout() {
        // Logs out only while isOnline returns 1.
        if (signalApi.isOnline()==1){
            signalApi.logout();
        }
    }

    /**
     * 主动发起视频呼叫
     *
     * @param extra     其他附加信息
     */

    public void startInvite(String channelID, String account, String extra) {
        // shortChannelId is set before the invite is sent, so that logs from onInviteFailed carry
        // this channel.
        shortChannelId = channelID.substring(Math.max(0, channelID.length() - 6));

        LogUtils.d("AAAAAA", "startInvite: shipinyaoiqng-------" + channelID + "---" + account + "--" + extra);

        // On the receiving side, onInviteReceived parses extra as AgoraParams JSON.
        signalApi.channelInviteUser2(channelID, account, extra);

    }

    /**
     * 结束呼叫邀请
     *
     * @param channelID 频道ID
     * @param account   接收者ID
     */
    public void stopInvite(String channelID, String account) {
        LogUtils.d("AAAAAA", "stopInvite");
        signalApi.channelInviteEnd(channelID, account, 0);
    }

    /**
     * 接受呼叫邀请
     */
    public void acceptInvite(String channelID, String account) {
        LogUtils.e("AAAAAAA", "acceptInvite");

        // Accepts with an empty extra.
        signalApi.channelInviteAccept(channelID, account, 0, "");
    }

    /**
     * 拒绝呼叫邀请
     */
    public void refuseInvite(String channelID, String account) {
        // Refuses with a null extra.
        signalApi.channelInviteRefuse(channelID, account, 0, null);
    }

    /**
     * 发送文本能聊>消息
     *
     * @param account   接收者账号
     * @param messageJson 消息JSON文本内容
     */
    public void sendMessage(String account, String messageJson) {
        // On the peer, onMessageInstantReceive posts this text as AgoraEvent type 10.
        signalApi.messageInstantSend(account, 0, messageJson, "0");
    }

    /**
     * 加入音视频、运营位>频道通话渠道
     *
     * @param channelID 音视频>通话渠道ID
     */
    public void joinChannel(final String channelID) {
        // Joins the signalling channel at once and the RTC channel only after the server returns a
        // channel key. The RTC uid comes from UserPreference.getId(), so it must be a decimal int
        // string, or parseInt throws.
        LogUtils.d("AAAAAA", "joinChannel");
        signalApi.channelJoin(channelID);

        ChatApi.fetchChannelKey(channelID, new ApiCallback<AgoraChannelKey>() {
            @Override
            public void onSuccess(AgoraChannelKey response, boolean cache) {
                if (response != null) {
                    String channelKey = response.getKey();
                    if (!TextUtils.isEmpty(channelKey)) {
                        // onJoinChannelSuccess in rtcEventHandler follows this join and posts
                        // AgoraMediaEvent(1, 0).
                        rtcEngine.joinChannel(channelKey, channelID, null, Integer.parseInt(UserPreference.getId()));
                    } else {//声网获取channelKey为空了
                        // 上传通话异常日志
                        uploadLog("加入指定频道错误:" + "channelID=" + channelID + "-channelKey=null", shortChannelId);
                    }
                } else {
                    // 上传通话异常日志
                    uploadLog("加入指定频道错误:" + "channelID=" + channelID + "-agoraChannelKey=null", shortChannelId);
                }
            }

            @Override
            public void onFailure(String errorMsg, boolean isApiError) {
                // A failed key request leaves the signalling channel joined above, so the
                // signalling and RTC sides do not disagree.
                signalApi.channelLeave(channelID);
            }

        });




    }

    /**
     * 离开音视频>频道通话渠道
     */
    public void leaveChannel(String channelID, String isAcceptCallBackMsg) {

        // Every leave is reported, with the isAcceptCallBackMsg text added to the message.
        uploadLog("leaveChannel=离开频道:" + "Channel=" + channelID + "" + isAcceptCallBackMsg, shortChannelId);


        LogUtils.d("AAAAAA", "" + channelID);

        // Leaves signalling first, then RTC, then stops the local preview that startLocalPreview
        // began.
        signalApi.channelLeave(channelID);

        rtcEngine.leaveChannel();
        rtcEngine.stopPreview();
    }

    /**
     * 开启本地视图预览
     *
     * @param context view窗口对象
     */
    public void startLocalPreview(Context context, FrameLayout container) {
        // The profile and enableVideo are set before the renderer is created and preview starts.
        // Local video uses uid 0 on the canvas. Unlike startRemotePreview, this does not check the
        // container, so each call adds another SurfaceView.
        rtcEngine.setVideoProfile(50, true);
        rtcEngine.enableVideo();

        SurfaceView view = RtcEngine.CreateRendererView(context);

        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rtcEngine.setupLocalVideo(new VideoCanvas(view, Constants.RENDER_MODE_HIDDEN, 0));
        rtcEngine.startPreview();
    }

    /**
     * 开启对方视图预览
     *
     * @param context view窗口对象
     * @param uid     对方用户id
     */
    public void startRemotePreview(Context context, FrameLayout container, int uid) {
        LogUtils.d("AAAAAA", "" + uid);

        LogUtils.d("AAAAAA", "" + uid);

        // A container that already has a child is left alone, so only the first remote user drawn
        // into it is shown.
        if (container.getChildCount() >= 1) {
            return;
        }

        SurfaceView view = RtcEngine.CreateRendererView(context);

        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rtcEngine.setupRemoteVideo(new VideoCanvas(view, Constants.RENDER_MODE_HIDDEN, uid));

        // Tags the view with the remote uid so that later code can find which user it shows.
        view.setTag(uid);

    }

    /**
     * 前后摄像头切换
     */
    public void switchCamera() {
        rtcEngine.switchCamera();
    }

    /**
     * 停止发送本地音频
     */
    public void muteAudio() {
        // Only stops sending local audio; remote audio keeps playing.
        rtcEngine.muteLocalAudioStream(true);
    }

    /**
     * 恢复发送本地音频
     */
    public void unmuteAudio() {
        rtcEngine.muteLocalAudioStream(false);
    }

    /**
     * Disables the keyguard, then acquires a dim wake lock with ACQUIRE_CAUSES_WAKEUP, which turns
     * the screen on when it is acquired, and releases it at once.
     */
    @SuppressLint("InvalidWakeLockTag")
    private static void wakeScreen(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wakeLock.acquire();
        wakeLock.release();
    }


    private IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            LogUtils.d("AAAAAA", " onJoinChannelSuccess" + "==进入频道成功，此处开启视频轮询");

            // AgoraMediaEvent(1, 0) tells listeners that the RTC join worked.
            EventBus.getDefault().post(new AgoraMediaEvent(1, 0));
        }


        @Override
        public void onError(int err) {
            super.onError(err);
            LogUtils.e("AAAAAAA", "onError:=== " + err);

            if (err == 1003) {
                LogUtils.d("AAAAAA", "onError:=== " + err);
            }

            // RTC error 1003 logs in to signalling again, the same response as signalling error
            // 1003.
            if (err == 1003) {
                login();
            }

            // 上传日志
            if (err != 18) {
                // Every RTC error code except 18 is uploaded.
                uploadLog("" + err, shortChannelId);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            LogUtils.d("AAAAAA", "onFirstRemoteVideoDecoded");

            // AgoraMediaEvent(0, uid) hands over the uid that startRemotePreview needs.
            EventBus.getDefault().post(new AgoraMediaEvent(0, uid));

        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            LogUtils.d("AAAAAA", "IRtcEngineEventHandler" + "::onUserOffline::用户离线" + "--->[reason:" + reason + "(0:主动离开;1:掉线)]");

            uploadLog("用户离线或掉线:" + "主播ID=" + uid + "" + reason, shortChannelId);


            // A remote user leaving is reported with the reason code and posted as
            // AgoraMediaEvent(2, uid).
            EventBus.getDefault().post(new AgoraMediaEvent(2, uid));
        }


    };

    /**
     * 上传通话异常日志
     */
    public static void uploadLog(String errormsg, String channelID) {
        // Sends the user id, the channel tag, two empty fields and the message. Both callbacks are
        // empty, so the caller is never told whether the upload worked. It is static, so it works
        // without an instance.
        ChatApi.sendLog(UserPreference.getId(), channelID, "", "", errormsg, new ApiCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response, boolean cache) {

            }

            @Override
            public void onFailure(String errorMsg, boolean isApiError) {

            }
        });

    }


}
