/*
 * Receives push traffic from the GeTui SDK. It turns transmitted JSON payloads into a stored
 * recall value, a server report and, for one message type, a local notification that also wakes
 * the screen. Client ids are uploaded to the server, SDK notification clicks open the main screen,
 * and command receipts are matched to string resources only for logging. The recall value saved
 * through UserPreference is what NotficationClickReceiver reads later, so the two classes share
 * that preference.
 */
package info.quatavel.edw.receiver;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.ixdadex.im.util.Logger;
import com.online.library.util.NotificationHelper;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.PushInfo;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.ui.main.MainNewActivity;

/**
 * 继承 GTIntentService 接收来⾃GeTui Server 的消息, onReceiveMessageData 处理透传消息,
 * onReceiveClientId 接收 cid, onReceiveOnlineState cid 上下线, onReceiveCommandResult cid
 * 与服务端通信反馈
 */
public class GeTuiIntentService extends GTIntentService {
    /**
     * Sender id of the most recently parsed push; each payload that parses overwrites it.
     */
    private long sendUserId;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("AAAAA", "onReceiveServicePid -> " + pid);
    }

    /**
     * 处理来自服务器的透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A message with no payload skips all parsing but still reaches the message-client calls
        // at the end of the method.
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset, which on Android is UTF-8.
            String data = new String(payload);
            //解析json
            PushInfo pushInfo;
            try {
                pushInfo = new Gson().fromJson(data, PushInfo.class);
            } catch (JsonParseException e) {
                pushInfo = null;
            }
            // Gson returns null for an empty JSON document, and a payload that is not JSON is
            // taken as none, so either ends up here with nothing stored or shown.
            if (pushInfo != null) {
                sendUserId = pushInfo.getSendUserId();
                // Reports receipt as the recall plus a fixed suffix, e.g. recall "abc" is sent as
                // "abc_receive"; both callbacks are empty, so the outcome is ignored.
                if (!TextUtils.isEmpty(pushInfo.getRecall())) {  //消息接收接口
                   ChatApi.reportRecall(pushInfo.getRecall() + "_receive", new ApiCallback<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel data, boolean fromCache) {

                        }

                        @Override
                        public void onFailure(String msg, boolean isApiError) {

                        }
                    });
                }
                // Stored even when empty or null, so each parsed push replaces the previous
                // recall; NotficationClickReceiver reads this value on click, adds "_click" and
                // then clears it.
                UserPreference.setPushRecall(pushInfo.getRecall());

                // Only type 24 produces a visible notification and screen wake; other types only
                // update sendUserId and the stored recall.
                if (pushInfo.getType() == 24) {
                    // The click broadcast goes to NotficationClickReceiver, which takes the recall
                    // from UserPreference rather than from this extra.
                    Intent intent = new Intent(context, NotficationClickReceiver.class);
                    intent.putExtra("recall", pushInfo.getRecall());

                    // FLAG_UPDATE_CURRENT lets an existing matching PendingIntent take the newest
                    // extras instead of keeping those of an earlier push.
                    NotificationHelper.getInstance(BaseApplication.getContext())
                            .setTicker(pushInfo.getText())
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle(pushInfo.getTitle())
                            .setMessage(pushInfo.getText())
                            .setTime(System.currentTimeMillis())
                            .setDefaults()
                            .setPendingIntentBroadcast(0, intent, PendingIntent.FLAG_UPDATE_CURRENT, true)
                            .notify(2);

                    //唤醒屏幕
                    wakeUpScreen(BaseApplication.getContext());
                }
            }
        }
        // Runs after every transmitted message, including ones with a null payload or unparseable
        // JSON.
        BaseApplication.messageClient.saveReceptionState(UserPreference.isReception(), true);
        BaseApplication.messageClient.pollMessages(1);
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String cid) {
       // Called each time the SDK hands over a client id; success is ignored and failure is only
       // logged, with no retry.
       ChatApi.uploadClientId(cid, "6", new ApiCallback<BaseModel>() {
            @Override
            public void onFailure(String msg, boolean isApiError) {
                Logger.log("AAAAA", "个推上传失败");
            }
            @Override
            public void onSuccess(BaseModel data, boolean fromCache) {

            }
        });
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("AAAAA", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("AAAAA", "onReceiveCommandResult -> " + cmdMessage);
        // Each action code is cast to the message subclass its handler expects: 10009 goes to the
        // tag handler, 10010 to bind, 10011 to unbind and 10006 to feedback. Any other action is
        // only logged above.
        int action = cmdMessage.getAction();
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * 通知到达，只有个推通道下发的通知会回调此方法
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e("AAAAA", "onNotificationMessageArrived -> " + "appid = " + msg.getAppid()
                + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = "
                + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle()
                + "\ncontent = " + msg.getContent());
    }

    /**
     * 通知点击时回调，只有个推通道下发的通知会回调此方法
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e("AAAAA", "onNotificationMessageClicked -> " + "appid = " + msg.getAppid()
                + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = "
                + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle()
                + "\ncontent = " + msg.getContent());
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context
        // rather than from an activity.
        Intent intent = new Intent(context, MainNewActivity.class);
        intent.putExtra("intoMessage",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // Starts as the unknown-exception text, so any code not listed falls back to it. For
        // example "20003" maps to the repeat message, while "20007" keeps the default.
        int text = R.string.add_tag_unknown_exception;
        // The code string is parsed as a decimal integer before matching.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        // The chosen text is used only for this log line; nothing is shown to the user.
        Log.e("AAAAA", "settag result sn = " + sn + ", code = " + code + ", text = " +
                getResources().getString(text));
    }

    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMsg) {
        String sn = bindAliasCmdMsg.getSn();
        String code = bindAliasCmdMsg.getCode();

        // Case order does not matter. Codes outside the listed set, such as 30004, leave the
        // unknown-exception text.
        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.e("AAAAA", "bindAlias result sn = " + sn + ", code = " + code + ", text = " +
                getResources().getString(text));
    }

    /**
     * Same mapping as the bind handler, pointing at the unbind strings.
     */
    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        Log.e("AAAAA", "unbindAlias result sn = " + sn + ", code = " + code + ", text = " +
                getResources().getString(text));
    }

    /**
     * Only pulls the feedback fields out for a single log entry; no state is changed.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {

        String appid = feedbackCmdMsg.getAppid();
        String taskId = feedbackCmdMsg.getTaskId();
        String actionId = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.e("AAAAA", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = "
                + taskId + "\nactionid = " + actionId + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Suppresses warnings for the deprecated KeyguardLock API used below.
     */
    @SuppressWarnings("deprecation")
    private void wakeUpScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // disableKeyguard hides a non-secure lock screen so the notification can be seen.
        KeyguardLock kl = km.newKeyguardLock("unLock");
        // 解锁
        kl.disableKeyguard();
        // 获取电源管理器对象
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // 点亮屏幕
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        // 释放，设置点亮屏幕
        wl.acquire();
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time; the lock is released straight
        // away, so nothing keeps the screen on after that.
        wl.release();

        // Vibrates for 1000 ms and then plays the device's default notification sound.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(
                context, notification);
        ringtone.play();
    }

}
