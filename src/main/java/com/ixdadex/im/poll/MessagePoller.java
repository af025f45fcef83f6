/*
 * Fetches new messages from the server, acknowledges them and records sent messages locally. Each
 * scheduled run reads the reception and notify settings from Prefs and posts the last known
 * message id. For a non-empty reply it may ring or vibrate, advances and persists that id, queues
 * the ids for receipts, starts the receipt chain and hands the batch to the store. A positive
 * delay in a scheduled reply goes back through DelayCallback, which replaces this poller with a
 * new schedule. Sending dispatches on message type to a text, audio or image post, and on success
 * writes the message, and its conversation if new, to the store.
 */
package com.ixdadex.im.poll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.ixdadex.im.MessageClient;
import com.ixdadex.im.store.MessageStore;
import com.ixdadex.im.store.litepal.LitePalMessageStore;
import com.ixdadex.im.db.Conversation;
import com.ixdadex.im.db.Message;
import com.ixdadex.im.model.MessageInterceptBean;
import com.ixdadex.im.model.ReceiveMessageBean;
import com.ixdadex.im.model.SendMessageParam;
import com.ixdadex.im.net.Api;
import com.ixdadex.im.net.BaseCallback;
import com.ixdadex.im.net.HttpEntity;
import com.ixdadex.im.net.MessageInterceptCallback;
import com.ixdadex.im.net.RestClient;
import com.ixdadex.im.util.IdGenerator;
import com.ixdadex.im.util.Logger;
import com.ixdadex.im.util.Prefs;
import com.ixdadex.im.util.ThreadUtils;
import com.ixdadex.im.util.TimeUtils;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 消息轮询器
 */

public class MessagePoller implements Runnable {

    private final RestClient restClient;
    private final Context context;
    /**
     * Created on the first non-empty batch; unbounded, so every id of a later batch is queued too.
     */
    private BlockingQueue<String> pendingReceiptIds;
    /**
     * Empty means not yet loaded. The first poll fills it from the Prefs key msg_id, and each
     * non-empty batch moves it to that batch's last id.
     */
    private String lastMsgId = "";

    /**
     * Holds the time before which further alerts are suppressed, not the time of the last alert.
     */
    private long lastAlertTime;
    private MessageStore store;

    MessageClient.DelayCallback delayCallback;

    public MessagePoller(RestClient restClient, Context context, MessageClient.DelayCallback delayCallback) {
        this.restClient = restClient;
        this.delayCallback = delayCallback;
        this.context = context;
        this.store = new LitePalMessageStore();
    }

    @Override
    public void run() {
        // Every Throwable is caught because an exception escaping a scheduleAtFixedRate task would
        // cancel all of its later runs.
        try {
            // 获取消息
            pollNewMessages(Prefs.getInstance().getInt("is_reception", 0), true);
        } catch (Throwable t) {
            Logger.info(t.getMessage());
        }
    }

    /**
     * back is posted unchanged. From run it is the stored reception state, defaulting to 0.
     */
    public void pollNewMessages(int back, boolean isPoller) {
        if (TextUtils.isEmpty(lastMsgId)) {
            lastMsgId = Prefs.getInstance().getString("msg_id");
        }
        Logger.info("轮训接口时的lastMsgId="+lastMsgId);
        int notify = Prefs.getInstance().getInt("is_notify");
        // A stored notify of -1 is sent as 0.
        if (notify == -1) { notify = 0; }
        requestMessages(lastMsgId, back, isPoller, notify);
    }

    // 拉取新消息
    private void requestMessages(String msgId, int back, final boolean isPoller, int notify) {
        Params requestParams = Params.newBuilder()
                .add("msgId", msgId)
                .add("back", back)
                .add("notify", notify).build();
        // The reply is handled in a callback. A failed or null response only logs and leaves
        // lastMsgId unchanged, so the next poll repeats the same msgId.
        restClient.post(Api.PATH_CONVERSATION, requestParams, new BaseCallback<ReceiveMessageBean>() {
            @Override
            public void onResponse(SimpleResponse<ReceiveMessageBean, HttpEntity> response) {
                if (response != null) {
                    if (response.isSucceed()) {
                        ReceiveMessageBean bean = response.succeed();
                        if (bean != null && bean.getRecevMsgs() != null && !bean.getRecevMsgs().isEmpty()) {
                            List<ReceiveMessageBean.ReceiveMessage> infoList = bean.getRecevMsgs();
                            if (infoList != null && infoList.size() > 0) {
                                for (int i = 0; i < infoList.size(); i++) {
                                    // 根据发送人id判断：是否显示消息提示弹窗或者震动
                                    ReceiveMessageBean.ReceiveMessage info = infoList.get(i);
                                    // 第一条数据才处理提示弹窗和震动、且有消息提示弹窗和震动
                                    if (i == 0 && Prefs.getInstance().getBoolean("have_ringing", true)) {
                                        // Only the first message of a batch can alert, and only
                                        // while have_ringing is on (default true). A chat uid of
                                        // -1 always alerts; otherwise the alert plays only if that
                                        // message's sender is someone else.
                                        long chatUid = Prefs.getInstance().getLong("get_chat_uid");
                                        if (chatUid == -1) { // 没有
                                            playAlert(context);
                                        } else { // 有
                                            // 判断当前不在跟他聊天的界面，有人给他发了新消息,再做弹窗提示(在当前聊天框，不弹出消息提示)
                                            if (chatUid != info.getSendUserId()) {
                                                playAlert(context);
                                            }
                                        }
                                    }
                                    if (pendingReceiptIds == null) {
                                        // Created lazily and kept for the poller's lifetime, so
                                        // ids from later batches join any still waiting.
                                        pendingReceiptIds = new LinkedBlockingQueue<String>();
                                    }
                                    boolean addQueueResult = pendingReceiptIds.offer(info.getMsgId());
                                    Logger.info("得到新消息----, add msgId [" + info.getMsgId() + "] to queue " +
                                            (addQueueResult ? "success" : "failure"));
                                    // Only the last message's id is kept and persisted. For a
                                    // batch with ids a, b, c, the next request sends msgId=c.
                                    if (i == infoList.size() - 1) {
                                        lastMsgId = info.getMsgId();
                                        Prefs.getInstance().put("msg_id", info.getMsgId(), true);
                                    }
                                }
                                // 发送回执
                                sendReceipts(); // 消息已收到, 立即发送回执
                                // 收到新消息，本地消息存储
                                store.saveReceivedMessages(infoList);
                            } else {
                                Logger.info("获取消息为null");
                            }
                        } else {
                            // A successful response whose list is empty: nothing new.
                            Logger.info("loopNewMessage::no new messages");
                        }
                        // Checked on every successful response, empty or not. Only scheduled polls
                        // forward it; for example, a delay of 10 on a 5-second schedule
                        // reschedules polling to every 10 seconds.
                        if (bean != null && bean.getDelay() > 0 && delayCallback != null && isPoller) {
                            delayCallback.onDelay(bean.getDelay());
                        }
                    } else {
                        // 获取消息失败
                        Logger.info("获取到消息失败---response=" + response.code() + "---" + response.toString());
                    }
                }
            }
        });
    }

    /**
     * Sends one receipt per request: it takes a single id, posts it, and calls itself again from
     * the response callback, so the queue drains one id at a time until poll returns null. Each
     * call after a batch starts such a chain, and chains draining at once share the queue.
     */
    private void sendReceipts() {
        // Reached only after at least one offer, so the queue exists by the time this runs.
        final String messageId = pendingReceiptIds.poll();
        if (messageId == null) {
            return;
        }
        // 消息已收到
        Params requestParams = Params.newBuilder()
                .add("msgId", messageId).build();
        restClient.post(Api.PATH_MESSAGE_RECEIPT, requestParams, new BaseCallback<HttpEntity>() {

            @Override
            public void onResponse(SimpleResponse<HttpEntity, HttpEntity> response) {
                // The next receipt is started whether or not this one succeeded, so a failed
                // receipt is not retried.
                sendReceipts();
                Logger.info("消息已收到回执--sendMessageReceipt::--->"
                        + "[msgId:" + messageId + "]" +
                        (response.isSucceed() && response.succeed() != null ? response.succeed().toString() : (response.failed() != null ? response.failed().toString() : "")));
            }
        });
    }

    // 会话消息全部已读
    public void markConversationRead(final String fromUid) {
        // The local update runs on a background task before the server post. The post's result is
        // only logged, so local read state changes even if the server call fails.
        ThreadUtils.execute(new ThreadUtils.Task<Void>() {

            @Override
            public Void doInBackground() throws Throwable {
                store.markConversationRead(fromUid);
                Params requestParams = Params.newBuilder()
                        .add("remoteUid", fromUid).build();
                restClient.post(Api.PATH_CONVERSATION_READ, requestParams, new BaseCallback<HttpEntity>() {

                    @Override
                    public void onResponse(SimpleResponse<HttpEntity, HttpEntity> response) {
                        Logger.info("conversationMessageRead::--->" +
                                (response.isSucceed() && response.succeed() != null ? response.succeed().toString() : (response.failed() != null ? response.failed().toString() : "")));
                    }
                });
                return null;
            }

            @Override
            public void onSuccess(Void v) {
                Logger.info("setConversationMessageStatusRead::[fromUid:" + fromUid + "]");
            }
        });
    }

    public void markMessageRead(final String msgId) {
        // A local store update only; nothing is posted to the server.
        store.markMessageRead(msgId);
    }

    /**
     * The param's fromUserId is posted as remoteUid, with a fixed fromType of 1.
     */
    private void sendTextMessage(final SendMessageParam info, final MessageInterceptCallback callback) {
        Params params = Params.newBuilder().add("remoteUid", info.getFromUserId())
                .add("content", info.getContent())
                .add("fromType", "1")
                .build();
        restClient.post(Api.PATH_SEND_TXT_MESSAGE, params, new BaseCallback<MessageInterceptBean>() {
            @Override
            public void onResponse(SimpleResponse<MessageInterceptBean, HttpEntity> response) {
                // With a null callback the response is ignored and nothing is stored, even on
                // success.
                if (callback != null) {
                    if (response.isSucceed() && response.succeed() != null && response.succeed().isSuccess()) {
                        // On success the text is stored only when payIntercept is 0, but the
                        // callback gets the bean in both cases.
                        if (response.succeed().getPayIntercept() == 0) {
                            saveSentMessage(info); // 消息入库
                        }
                        callback.onSuccess(response.succeed());
                    } else {
                        callback.onFailure(response.failed().getCode(), response.failed().getMsg());
                    }
                }
            }
        });
    }

    private void sendImageMessage(final SendMessageParam info, final MessageInterceptCallback callback) {
        // The text fields go in a Headers object, apart from the multipart file field.
        Headers textParams = new Headers();
        textParams.set("remoteUid", info.getFromUserId());
        textParams.set("fromType", "1");
        Params uploadFilesParams = Params.newBuilder().file("file", info.getFile()).build();
        restClient.post(Api.PATH_SEND_IMAGE_MESSAGE, uploadFilesParams, textParams, new BaseCallback<MessageInterceptBean>() {

            @Override
            public void onResponse(SimpleResponse<MessageInterceptBean, HttpEntity> response) {
                if (callback != null) {
                    if (response.isSucceed() && response.succeed() != null && response.succeed().isSuccess()) {
                        // Unlike text, an image is stored on any success, with no payIntercept
                        // check.
                        saveSentMessage(info); // 消息入库
                        callback.onSuccess(response.succeed());
                    } else {
                        callback.onFailure(response.failed().getCode(), response.failed().getMsg());
                    }
                }
            }
        });
    }

    private void sendAudioMessage(final SendMessageParam info, final MessageInterceptCallback callback) {
        Headers textParams = new Headers();

        textParams.set("remoteUid", info.getFromUserId());
        // The duration is measured before upload; if it can't be read, "0" is sent.
        textParams.set("audioSeconds", getAudioDuration(info.getFile()));// 音频时长（秒数）
        textParams.set("fromType", "1");
        Params uploadFilesParams = Params.newBuilder().file("file", info.getFile()).build();
        restClient.post(Api.PATH_SEND_AUDIO_MESSAGE, uploadFilesParams, textParams, new BaseCallback<MessageInterceptBean>() {

            @Override
            public void onResponse(SimpleResponse<MessageInterceptBean, HttpEntity> response) {
                if (callback != null) {
                    if (response.isSucceed() && response.succeed() != null && response.succeed().isSuccess()) {
                        saveSentMessage(info); // 消息入库
                        callback.onSuccess(response.succeed());
                    } else {
                        callback.onFailure(response.failed().getCode(), response.failed().getMsg());
                    }
                }
            }
        });
    }

    /**
     * Converts the file's duration metadata from milliseconds to whole seconds by integer
     * division: 12500 ms gives "12" and 900 ms gives "0".
     */
    private String getAudioDuration(File file) {
        String duration = "0";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file.getPath());
            // Whole seconds. On any error the value stays "0"; the retriever is released either way.
            duration = String.valueOf(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            Logger.info("The audio " + file.getName() + ", duration: " + duration + "s");
        } catch (Exception e) {
            Logger.info("The audio" + file.getName() + "getAudioDuration exception: " + e.getMessage());
        } finally {
            try {
                mmr.release();
            } catch (Exception ignore) {
            }
        }
        return duration;
    }

    public void saveSentMessage(SendMessageParam info) {
        // Looks up the conversation by fromUserId only. A new conversation is saved first, so the
        // message can be linked to a stored row.
        Conversation conversation = this.store.findConversation(info.getFromUserId());
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setFromUid(info.getFromUserId());
            conversation.setFromAvatar(info.getFromAvatar());
            conversation.setFromAccount(info.getFromAccount());
            conversation.setFromNickName(info.getFromNickName());
            conversation.setLocalUid(info.getLocalUserId());
            conversation.setCreateTime(TimeUtils.now());
            conversation.save();
        }

        Message message = new Message();
        // Sent messages get a locally generated id, read status 1 and flag 1, where received
        // messages get flag 0 and read status 0.
        message.setMsgId(IdGenerator.next());
        message.setFromUid(info.getFromUserId());
        message.setFromAvatar(info.getFromAvatar());
        // 发送人账号
        message.setFromAccount(info.getFromAccount());
        // 发送人昵称
        message.setFromNickName(info.getFromNickName());
        // 用户自身id
        message.setLocalUid(info.getLocalUserId());
        message.setQaClickStatus(info.getQaClickstatus());
        message.setReadStatus(1);
        message.setFlag(1);
        message.setNotice(1);
        // When the file exists, url holds its local path and content a placeholder. A type other
        // than 2 or 3 with a file leaves content unset, and without a file the text is used.
        if (info.getFile() != null && info.getFile().exists()) {
            message.setUrl(info.getFile().getPath());
            if (info.getMessageType() == 2) {
                // 语音时长
                String audioDuration = getAudioDuration(info.getFile());
                // getAudioDuration returns at least "0", so this check always passes and an
                // unreadable file stores 0.
                if (!TextUtils.isEmpty(audioDuration)) {
                    message.setAudioDuration(Integer.valueOf(audioDuration));
                }
                message.setContent("[语音]");
            } else if (info.getMessageType() == 3) {
                message.setContent("[图片]");
            }
        } else {
            message.setContent(info.getContent());
        }
        message.setType(info.getMessageType());
        message.setCreateTime(TimeUtils.now());
        message.setConversation(conversation);
        this.store.saveMessage(message);
    }

    // 消息类型:1=文字消息 ，2=语音,3=图片
    public void sendMessage(SendMessageParam info, MessageInterceptCallback callback) {
        // An unknown type does nothing, and the callback is not called.
        switch (info.getMessageType()) {
            case 1: // 文字消息
                sendTextMessage(info, callback);
                break;
            case 2: // 语音
                sendAudioMessage(info, callback);
                break;
            case 3: // 图片
                sendImageMessage(info, callback);
                break;
            default:
                break;
        }
    }

    public void deleteAllConversations() {
        store.deleteAllConversations();
    }

    @SuppressLint("MissingPermission")
    private void playAlert(Context context) {
        long currentTime = System.currentTimeMillis();
        // At most one alert per 2 seconds. An alert at t=1000 sets the gate to 3000, so messages
        // arriving up to 3000 stay silent.
        if (currentTime > lastAlertTime) {
            lastAlertTime = currentTime + 2000;
            // 播放声音
            if (Prefs.getInstance().getBoolean("is_ringing", true)) {
                // is_ringing and is_shake each default to true when unset and can disable sound or
                // vibration independently.
                Ringtone ringtone = RingtoneManager.getRingtone(context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                ringtone.play();
            }
            // 震动手机
            if (Prefs.getInstance().getBoolean("is_shake", true)) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(800);
            }
        }
    }
}
