// Stands in for the Agora legacy signalling SDK's AgoraAPIOnlySignal (io.agora), which no registry here serves.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The signalling client. There is no signalling server: each call of the app reports back through
 * the callback the app set, on the main looper, as the service would from its own thread:
 * login -> onLoginSuccess, logout -> onLogout(101), channelJoin -> onChannelJoined,
 * channelLeave -> onChannelLeaved, channelInviteUser2 -> onInviteReceivedByPeer,
 * channelInviteEnd -> onInviteEndByMyself, messageInstantSend -> onMessageSendSuccess.
 * What a peer does (invite, accept, refuse, hang up, log in elsewhere) a test delivers itself
 * through {@link #callback()}.
 */
public class AgoraAPIOnlySignal implements IAgoraAPI {

    /** Status before login and after logout. */
    public static final int STATUS_LOGGED_OUT = 0;
    /** Status between login and its report. */
    public static final int STATUS_LOGGING_IN = 1;
    /** Status once logged in. */
    public static final int STATUS_LOGGED_IN = 2;
    /** onLogout code for a logout this client asked for (103 is a login elsewhere). */
    public static final int LOGOUT_REQUESTED = 101;

    private static AgoraAPIOnlySignal instance;

    private volatile ICallBack callback;
    private volatile int status = STATUS_LOGGED_OUT;
    private volatile String account;
    private int connections;
    private volatile String acceptedChannel;

    private AgoraAPIOnlySignal() {
    }

    /** The one client of this process. */
    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public String getSdkVersion() {
        return "signal-stub-1";
    }

    public void callbackSet(ICallBack callback) {
        this.callback = callback;
    }

    /** The callback the app set, for a test to deliver what a peer or the server does. */
    public ICallBack callback() {
        return callback;
    }

    /** 0 logged out, 1 logging in, 2 logged in. */
    public int getStatus() {
        return status;
    }

    /** 1 when logged in, else 0. */
    public int isOnline() {
        return status == STATUS_LOGGED_IN ? 1 : 0;
    }

    /** The account logged in, or null. */
    public String account() {
        return account;
    }

    public void login(String appId, final String account, String token, int uid, String deviceId) {
        status = STATUS_LOGGING_IN;
        final int givenUid = uid != 0 ? uid : String.valueOf(account).hashCode() & 0x7fffffff;
        final int fd;
        synchronized (this) {
            fd = ++connections;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            this.account = account;
            status = STATUS_LOGGED_IN;
            report(cb -> cb.onLoginSuccess(givenUid, fd));
        });
    }

    public void logout() {
        status = STATUS_LOGGED_OUT;
        account = null;
        post(cb -> cb.onLogout(LOGOUT_REQUESTED));
    }

    public void channelInviteUser2(String channelID, String account, String extra) {
        post(cb -> cb.onInviteReceivedByPeer(channelID, account, 0));
    }

    public void channelInviteEnd(String channelID, String account, int uid) {
        post(cb -> cb.onInviteEndByMyself(channelID, account, uid));
    }

    /** Answers an invite; nothing is reported back. */
    public void channelInviteAccept(String channelID, String account, int uid, String extra) {
        acceptedChannel = channelID;
    }

    /** Declines an invite; nothing is reported back. */
    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
    }

    /** The channel of the last invite accepted, or null. */
    public String acceptedChannel() {
        return acceptedChannel;
    }

    public void messageInstantSend(String account, int uid, String msg, String msgID) {
        post(cb -> cb.onMessageSendSuccess(msgID));
    }

    public void channelJoin(String channelID) {
        post(cb -> cb.onChannelJoined(channelID));
    }

    public void channelLeave(String channelID) {
        post(cb -> cb.onChannelLeaved(channelID, 0));
    }

    private interface Report {
        void to(ICallBack cb);
    }

    /** Reports on the main looper. */
    private void post(Report report) {
        new Handler(Looper.getMainLooper()).post(() -> report(report));
    }

    /** Reports to the callback set at this time, if any. */
    private void report(Report report) {
        ICallBack cb = callback;
        if (cb != null) {
            report.to(cb);
        }
    }
}
