/*
 * Runs MessageClient end to end against a local BackendServer that each test starts and stops.
 * setUp creates two users, "me" and "peer". Each test queues or sends messages through the server
 * state and builds a client with clientFor. It then waits with Wait.until for the asynchronous
 * poll or send to settle before asserting on the client's stored conversations and messages.
 */
package com.ixdadex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdadex.im.db.Conversation;
import com.ixdadex.im.db.Message;
import com.ixdadex.im.listener.BaseChatMessageReceiver;
import com.ixdadex.im.listener.BaseGlobalMessageReceiver;
import com.ixdadex.im.model.MessageInterceptBean;
import com.ixdadex.im.model.SendMessageParam;
import com.ixdadex.im.net.MessageInterceptCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import server.ServerState;
import testutil.Device;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class MessageClientTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server and users.
     */
    private final BackendServer server = new BackendServer();
    private ServerState.User me;
    private ServerState.User peer;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl() then reports the address to use.
        server.start(0);
        me = server.state().createUser("me");
        peer = server.state().createUser("peer");
        context = RuntimeEnvironment.getApplication();
        // Runs before any client exists, so init in clientFor sees the installed device state.
        Device.install(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each client carries only its user's token as a header, and init is called before the client
     * is returned, so tests receive a ready client.
     */
    private MessageClient clientFor(ServerState.User user) {
        MessageClient client = new MessageClient.Builder()
                .setBaseUrl(server.baseUrl())
                .setHeaders(Collections.singletonMap("token", user.token))
                .build();
        client.init(context);
        return client;
    }

    /**
     * Flattens messages to "type:content" strings so a whole list compares in one assertEquals,
     * e.g. a type 1 text "hi" becomes "1:hi".
     */
    private static List<String> contents(List<Message> messages) {
        List<String> out = new ArrayList<>();
        for (Message m : messages) {
            out.add(m.getType() + ":" + m.getContent());
        }
        return out;
    }

    @Test
    public void scheduledPollStoresAcknowledgesBroadcastsAndTakesTheServerDelay() throws Exception {
        server.state().queueText(peer.id, me.id, "hi");
        server.state().queueText(peer.id, me.id, "are you there");
        final List<String> events = new ArrayList<>();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.registerReceiver(new BaseGlobalMessageReceiver() {
            @Override
            public void onMsgBoxUpdate() {
                events.add("box");
            }
        }, new IntentFilter("im.room.intent.MsgBoxUpdate"));
        lbm.registerReceiver(new BaseChatMessageReceiver() {
            @Override
            public void onReceiveNewMessage(String fromUid) {
                events.add("new:" + fromUid);
            }
        }, new IntentFilter("im.room.intent.ReceiveNewMessage"));

        MessageClient client = clientFor(me);
        // A short interval lets the scheduled poll run during the wait; the other tests set 3600
        // and poll by hand instead.
        client.setPollInterval(1);
        // An empty pending list shows both messages were acknowledged; two events show the
        // broadcasts arrived.
        Wait.until("both messages acknowledged and broadcast", () ->
                server.state().pending(me.id, 0).isEmpty() && events.size() == 2);

        // The box update comes before the per-sender broadcast, and one new-message broadcast
        // covers both texts from peer.
        assertEquals(List.of("box", "new:" + peer.id), events);
        List<Conversation> conversations = client.listConversations(String.valueOf(me.id), 1, 20);
        assertEquals(1, conversations.size());
        // Conversation keeps the unread count as a String.
        assertEquals("2", conversations.get(0).getUnReadMsgCount());
        assertEquals("peer", conversations.get(0).getFromNickName());
        assertEquals(List.of("1:hi", "1:are you there"),
                contents(client.listMessages(String.valueOf(peer.id), String.valueOf(me.id))));
        assertEquals(2, client.countUnread(String.valueOf(me.id)));
    }

    @Test
    public void sentTextImageAndVoiceReachThePeerAndAreStored() throws Exception {
        me.vipDays = 30;
        File image = File.createTempFile("photo", ".png");
        File voice = File.createTempFile("voice", ".amr");
        image.deleteOnExit();
        voice.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write("#!AMR\n".getBytes());
        }
        String peerId = String.valueOf(peer.id);
        String myId = String.valueOf(me.id);
        MessageClient client = clientFor(me);
        client.setPollInterval(3600);
        final List<String> results = new ArrayList<>();
        MessageInterceptCallback callback = new MessageInterceptCallback() {
            @Override
            public void onSuccess(MessageInterceptBean bean) {
                results.add("ok:" + bean.getPayIntercept());
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("fail:" + code);
            }
        };
        // The last argument is the message type: 1 for text, 3 for image, 2 for voice, as in the
        // "type:content" strings asserted below.
        client.sendMessage(new SendMessageParam(peerId, peer.account, "peer", "", myId, "hello there", 1), callback);
        // Each send waits for its callback before the next starts, so results stay in send order.
        Wait.until("text sent", () -> results.size() == 1);
        client.sendMessage(new SendMessageParam(peerId, peer.account, "peer", "", myId, image, 3), callback);
        Wait.until("image sent", () -> results.size() == 2);
        client.sendMessage(new SendMessageParam(peerId, peer.account, "peer", "", myId, voice, 2), callback);
        Wait.until("voice sent", () -> results.size() == 3);
        // After the server sets pay intercept 2 for this sender, the next send still calls
        // onSuccess but reports 2, hence "ok:2".
        server.state().setPayIntercept(me.id, 2);
        client.sendMessage(new SendMessageParam(peerId, peer.account, "peer", "", myId, "pay wall", 1), callback);
        Wait.until("intercepted text answered", () -> results.size() == 4);

        assertEquals(List.of("ok:0", "ok:0", "ok:0", "ok:2"), results);
        // The sender's copies of the image and voice hold fixed text instead of content. The
        // intercepted "pay wall" text is not stored, so only three messages are listed.
        assertEquals(List.of("1:hello there", "3:[图片]", "2:[语音]"), contents(client.listMessages(peerId, myId)));

        MessageClient peerClient = clientFor(peer);
        peerClient.setPollInterval(3600);
        // The scheduled poll is set far off, so the peer polls once by hand.
        peerClient.pollMessages(0);
        Wait.until("peer received three messages", () -> peerClient.listMessages(myId, peerId).size() == 3);
        List<Message> received = peerClient.listMessages(myId, peerId);
        // On the receiving side the image and voice arrive with empty content, and the image's URL
        // points under the server's /files/ path.
        assertEquals(List.of("1:hello there", "3:", "2:"), contents(received));
        assertTrue(received.get(1).getUrl().startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void readStateCountsAndPagedConversations() {
        // A third sender makes two conversations, which the paging checks need.
        ServerState.User third = server.state().createUser("third");
        String myId = String.valueOf(me.id);
        String peerId = String.valueOf(peer.id);
        // The message id is kept so this one message can be marked read on its own.
        long qaMsgId = server.state().queueText(peer.id, me.id, "question").msgId;
        server.state().queueText(third.id, me.id, "other");
        MessageClient client = clientFor(me);
        client.setPollInterval(3600);
        client.pollMessages(0);
        Wait.until("two conversations stored", () -> client.countUnread(myId) == 2
                && client.listConversations(myId, 1, 20).size() == 2);

        // Pages start at 1. With a page size of 1, pages 1 and 2 hold one conversation each and
        // page 3 is empty.
        assertEquals(1, client.listConversations(myId, 1, 1).size());
        assertEquals(1, client.listConversations(myId, 2, 1).size());
        assertTrue(client.listConversations(myId, 3, 1).isEmpty());

        // Marking a single message read sets its qaClickStatus to 1 in local storage.
        client.markMessageRead(String.valueOf(qaMsgId));
        assertEquals(1, client.listMessages(peerId, myId).get(0).getQaClickStatus());

        // Reading a whole conversation also reaches the server; the wait checks the first queued
        // message, which is peer's "question".
        client.markConversationRead(peerId);
        Wait.until("read on the server", () -> server.state().messages().get(0).read);
        assertEquals(1, client.countUnread(myId));
        for (Conversation c : client.listConversations(myId, 1, 20)) {
            // The read conversation shows "" rather than "0", while the other one keeps "1".
            assertEquals(c.getFromUid().equals(peerId) ? "" : "1", c.getUnReadMsgCount());
        }
    }

    @Test
    public void conversationsWithUnreadMessagesComeBeforeNewerReadOnes() throws Exception {
        ServerState.User third = server.state().createUser("third");
        String myId = String.valueOf(me.id);
        String thirdId = String.valueOf(third.id);
        server.state().queueText(peer.id, me.id, "hi");
        // Send times have one-second resolution, so the sleep makes third's message strictly newer
        // than peer's.
        Thread.sleep(1100); // send times are in whole seconds
        server.state().queueText(third.id, me.id, "later");
        MessageClient client = clientFor(me);
        client.setPollInterval(3600);
        client.pollMessages(0);
        Wait.until("two conversations stored", () -> client.listConversations(myId, 1, 20).size() == 2);
        // Reading the newer conversation leaves only peer's older one unread.
        client.markConversationRead(thirdId);
        Wait.until("third's conversation read", () -> client.countUnread(myId) == 1
                && server.state().messages().get(1).read);

        List<String> order = new ArrayList<>();
        for (Conversation c : client.listConversations(myId, 1, 20)) {
            order.add(c.getFromUid());
        }
        // The unread conversation is listed first, even though third's read one is newer.
        assertEquals(List.of(String.valueOf(peer.id), thirdId), order);
    }

    @Test(expected = IllegalStateException.class)
    public void buildWithoutBaseUrlIsRefused() {
        // An empty base URL makes build throw IllegalStateException.
        new MessageClient.Builder().setBaseUrl("").build();
    }
}
