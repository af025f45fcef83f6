/*
 * Sets up chat-screen tests against an in-process BackendServer. Each test gets two fresh server
 * users, stores the first one's token and id in the preferences, starts the message client with a
 * poll interval of 1 and installs the test device, all before any activity opens. Subclasses seed
 * local rows with row, open the conversation with openChat, wait on the adapter with awaitRows and
 * lay rows out with rowView. Teardown ends any opened activity before it stops the server.
 */
package info.messenger.ui.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixdadex.im.db.Message;
import com.online.library.util.LaunchHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import info.quatavel.edw.AppConstants;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.preference.PlatformPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.parcelable.ChatParcelable;
import server.BackendServer;
import server.ServerState;
import testutil.Device;
import testutil.Wait;

/** Two users on the server stand-in; "me" is logged in with its message client polling, as after the main screen. */
abstract class ChatTestBase {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and its
     * own users.
     */
    final BackendServer server = new BackendServer();
    ServerState.User me;
    ServerState.User peer;
    ActivityController<ChatActivity> controller;

    @Before
    public void logIn() throws Exception {
        // Port 0 lets the system pick a free port, so the base URL is read from the server only
        // after start.
        server.start(0);
        AppConstants.BASE_URL = server.baseUrl();
        me = server.state().createUser("Amy");
        peer = server.state().createUser("Bob");
        // The token and user id are stored before initImManager runs, so the client starts in the
        // logged-in state.
        PlatformPreference.setToken(me.token);
        UserPreference.setId(String.valueOf(me.id));
        BaseApplication.initImManager();
        BaseApplication.messageClient.setPollInterval(1);
        Device.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // controller is set only once openChat has run, and the lifecycle is walked down before
        // the server goes away.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** The chat with the peer, opened as the conversations tab does. */
    ChatActivity openChat() {
        // The launch extra is built from the peer's id, account and nickname, the same parcelable
        // the conversations tab passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(
                LaunchHelper.INTENT_KEY_COMMON_PARCELABLE, new ChatParcelable(peer.id, peer.account, "", peer.nickname, 0));
        // setup() drives create, start and resume, so the returned activity is already showing.
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return controller.get();
    }

    /** A row stored for this conversation (incoming unless flag 1), createTime ms ago. */
    Message row(int type, int extendType, int flag, String content, long agoMs) {
        Message m = new Message();
        // Using nanoTime keeps the ids distinct when a test saves several rows in quick
        // succession.
        m.setMsgId("m" + System.nanoTime());
        m.setType(type);
        m.setExtendType(extendType);
        m.setFlag(flag);
        m.setContent(content);
        m.setUrl("");
        // The sender fields always name the peer, so only flag tells an outgoing row from an
        // incoming one.
        m.setFromUid(String.valueOf(peer.id));
        m.setFromAccount(peer.account);
        m.setFromNickName(peer.nickname);
        m.setLocalUid(String.valueOf(me.id));
        // createTime is back-dated: an agoMs of 60000 gives a row one minute older than now.
        m.setCreateTime(System.currentTimeMillis() - agoMs);
        // The row is written straight to the local store and never passes through the server.
        m.save();
        return m;
    }

    /** The list loaded with count rows. */
    void awaitRows(ChatActivity chat, int count) {
        // Waits until the adapter holds exactly count items, so extra rows keep it waiting as much
        // as missing ones do. The label names the wait.
        Wait.until(count + " rows", () -> chat.getChatAdapter().getItemCount() == count);
    }

    /** The row's view, laid out as it is now. */
    View rowView(ChatActivity chat, int position) {
        // The list has no window size here, so it is measured and laid out at 1080 by 20000
        // pixels. A position that falls outside that area gets no view and returns null.
        chat.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        chat.mRecyclerView.layout(0, 0, 1080, 20000);
        return chat.mRecyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** Messages the server holds from one user to the other. */
    ServerState.Message lastSent(ServerState.User from, ServerState.User to) {
        // Scans every server message and keeps the last match in iteration order, so the later of
        // two returns. It gives null when none match.
        ServerState.Message last = null;
        for (ServerState.Message m : server.state().messages()) {
            if (m.sendUserId == from.id && m.recvUserId == to.id) last = m;
        }
        return last;
    }

    static void advance(long ms) {
        // Runs the main-looper tasks that fall due within ms of fake time; advance(1000), for
        // example, fires any post delayed by up to a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
