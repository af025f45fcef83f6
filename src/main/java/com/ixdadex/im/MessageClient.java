/*
 * Runs the app-facing messaging client. Builder checks the base URL and supplies a three-thread
 * scheduled executor. init sets up logging, LitePal and the REST client. setPollInterval then
 * creates a MessagePoller and schedules it on that executor. Send, mark-read and single-poll calls
 * go through that poller and do nothing until setPollInterval has run, while the unread,
 * conversation and message queries go straight to a LitePal-backed store. Reception, ringing,
 * notify and current-chat settings are written to Prefs, where the poller reads them when it
 * polls. init must run before setPollInterval, because the poller is handed the REST client and
 * application context that init stores.
 */
package com.ixdadex.im;

import android.content.Context;
import android.text.TextUtils;

import com.ixdadex.im.store.MessageStore;
import com.ixdadex.im.store.litepal.LitePalMessageStore;
import com.ixdadex.im.poll.MessagePoller;
import com.ixdadex.im.db.Conversation;
import com.ixdadex.im.db.Message;
import com.ixdadex.im.model.SendMessageParam;
import com.ixdadex.im.net.MessageInterceptCallback;
import com.ixdadex.im.net.RestClient;
import com.ixdadex.im.util.Bootstrap;
import com.ixdadex.im.util.Logger;
import com.ixdadex.im.util.Prefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

/**
 * 聊天客户端，暴露给应用的使用
 */

public class MessageClient {

    private final String baseUrl;
    private final Map<String, String> headers;
    private final boolean debug;
    private RestClient restClient;
    private Context appContext;
    /**
     * Zero until the first setPollInterval and again after stop. A new interval is compared
     * against it to decide whether rescheduling is needed.
     */
    private long pollIntervalSeconds; // 获取消息间隔

    private MessagePoller poller;
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> pollTask;

    private MessageStore store;

    private static Map<Integer, ScheduledFuture> scheduledTasks = new ConcurrentHashMap<>();

    /**
     * Reached only through Builder.build, which has already rejected an empty base URL.
     */
    private MessageClient(String baseUrl, Map<String, String> headers,
                          boolean debug, ScheduledExecutorService executor) {
        this.baseUrl = baseUrl;
        this.headers = headers;
        this.debug = debug;

        this.store = new LitePalMessageStore();
        this.executor = executor;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, because the poller holds on to
        // it for as long as the schedule runs.
        this.appContext = context.getApplicationContext();
        Bootstrap.init(appContext);
        Logger.getInstance().setDebug(debug);
        LitePal.initialize(appContext);
        createRestClient(context);
    }

    private void createRestClient(Context context) {
        this.restClient = new RestClient(context, baseUrl, headers, debug);
    }

    public void setPollInterval(long intervalSeconds) {
        // Returning on an equal value also means a server-suggested delay that matches the current
        // interval does not restart the schedule.
        if (intervalSeconds == pollIntervalSeconds) {
            return;
        }
        pollIntervalSeconds = intervalSeconds;
        if (pollTask != null) {
            // cancel(false) lets a poll that is already running finish. The replacement task first
            // runs one full interval later: for example, 5 gives runs at 5 s, 10 s, 15 s.
            pollTask.cancel(false);
        }
        // A fresh poller each time, so its in-memory last message id and receipt queue start
        // empty; the id is reloaded from Prefs on its first poll. The callback feeds a positive
        // server delay from a scheduled reply back into this method.
        poller = new MessagePoller(restClient, appContext, new DelayCallback() {
            @Override
            public void onDelay(long delay) {
                MessageClient.this.setPollInterval(delay);
            }
        });
        pollTask = executor.scheduleAtFixedRate(poller, intervalSeconds, intervalSeconds, TimeUnit.SECONDS);
    }

    public void pollMessages(int back) {
        if (poller != null) {
            // Passes isPoller false, so a delay in this reply does not reschedule polling.
            poller.pollNewMessages(back, false);
        }
    }

    // 保存接待状态和是否响铃，存到sp里
    public void saveReceptionState(int state, boolean isHaveRinging) {
        Prefs.getInstance().put("is_reception", state, true);
        Prefs.getInstance().put("have_ringing", isHaveRinging, true);
    }

    // 保存消息通知状态，存到sp里
    public void setNotifyState(int notify) {
        Prefs.getInstance().put("is_notify", notify, true);
    }

    // chatUid是当前沟通人的uid，【防止在当前聊天框中有消息提示】
    public void setChatUid(long chatUid) {
        // The poller suppresses the alert when the first sender of a batch equals this uid; -1
        // read back is treated as no open chat.
        Prefs.getInstance().put("get_chat_uid", chatUid, true);
    }

    /**
     * Clears the local conversation table and cancels the scheduled poll task; a later
     * setPollInterval schedules polling again.
     */
    public void stop() {
        if (pollTask != null) {
            pollTask.cancel(false);
            // Clearing the interval lets a later setPollInterval with the previous value
            // reschedule instead of returning early. The poller object is kept, so sends and
            // mark-read calls keep working.
            pollIntervalSeconds = 0;
        }
        if (poller != null) {
            poller.deleteAllConversations();
        }
    }

    public int countUnread(String uid) {
        return store.countUnread(uid);
    }

    public List<Conversation> listConversations(String localUid, int page, int limit) {
        return store.listConversations(localUid, page, limit);
    }

    public List<Message> listMessages(String fromUid, String localUid) {
        return store.listMessages(fromUid, localUid);
    }

    public void markConversationRead(String fromUid) {
        if (poller != null) {
            poller.markConversationRead(fromUid);
        }
    }

    // 标记消息已读
    public void markMessageRead(String msgId) {
        if (poller != null) {
            poller.markMessageRead(msgId);
        }
    }

    public void sendMessage(SendMessageParam param, MessageInterceptCallback callback) {
        // Before setPollInterval has created a poller, the message is dropped and the callback is
        // never called.
        if (poller != null) {
            poller.sendMessage(param, callback);
        }
    }

    public void saveSentMessage(SendMessageParam param) {
        if (poller != null) {
            poller.saveSentMessage(param);
        }
    }

    /**
     * Defaults are no extra headers, debug off, and an executor with three core threads whose
     * CallerRunsPolicy runs a rejected task on the submitting thread.
     */
    public static final class Builder {

        private String baseUrl;
        private long timeoutMillis = 3000;
        private Map<String, String> headers = new HashMap<>();
        private boolean debug = false;
        private ScheduledExecutorService executor
                = new ScheduledThreadPoolExecutor(3, new ThreadPoolExecutor.CallerRunsPolicy());

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public MessageClient build() {
            // A null or empty base URL fails here rather than at the first request.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalStateException("Base URL required.");
            }
            return new MessageClient(baseUrl, headers, debug, executor);
        }
    }

    /**
     * Receives the delay, in seconds, that the server returns with a scheduled poll.
     */
    public interface DelayCallback {
        void onDelay(long delay);
    }
}
