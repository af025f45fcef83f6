/*
 * Each test signs "Ann" in against a local backend with a second user "Bob", logs the call manager
 * out, and plays the peer's side by calling the callback taken from the AgoraAPIOnlySignal
 * singleton. It then checks screens, RtcEngine state, notifications and server records. Every
 * activity opened through open() is kept in screens, and tearDown ends them before stopping the
 * server. idle() only drains work already queued on the main looper, so steps whose results come
 * back from HTTP threads use Wait.until instead.
 */
package info.quatavel.edw.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.online.library.util.LaunchHelper;
import com.online.library.util.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import info.app.common.AgoraCallManager;
import info.quatavel.edw.R;
import info.quatavel.edw.data.model.AgoraParams;
import info.quatavel.edw.event.RingtoneEvent;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.parcelable.VideoInviteParcelable;
import info.quatavel.edw.ui.login.LoginNewActivity;
import info.quatavel.edw.ui.setting.AboutUsActivity;
import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;
import io.agora.rtc.RtcEngine;
import server.ServerState;
import testutil.SignedIn;
import testutil.Wait;

/** Signalling login, outgoing and incoming calls on the Agora stand-in, the call error log. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /** Keeps the invites brought to the main screen. */
    public static class Rings {
        /**
         * Events are kept in arrival order, and the tests read the first one at index 0.
         */
        final List<RingtoneEvent> events = new ArrayList<>();

        /**
         * With no thread mode given, EventBus calls this on the posting thread.
         */
        @Subscribe
        public void onEvent(RingtoneEvent event) {
            events.add(event);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller from open(), so tearDown can take each activity through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private SignedIn user;
    private ServerState.User peer;
    private AgoraAPIOnlySignal signal;
    /**
     * Calling methods on this callback makes the app see signalling events as if they came from
     * the peer or the service.
     */
    private IAgoraAPI.ICallBack peerSide;

    @Before
    public void setUp() throws Exception {
        user = new SignedIn("Ann");
        peer = user.server.state().createUser("Bob");
        // Logging out first makes each test start from a logged-out manager, whatever an earlier
        // test left behind.
        AgoraCallManager.getInstance().logout();
        signal = AgoraAPIOnlySignal.getInstance(app, "");
        peerSide = signal.callback();
        // Runs any main-looper work that setUp queued, so it cannot mix with the test's own steps.
        idle();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        user.server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the views can be found and
     * clicked at once.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Only the direction, the peer's id, account and nickname, and the call type vary; the other
     * fields are empty or zero.
     */
    private Intent inviteFrom(ServerState.User who, boolean incoming, int type) {
        return new Intent(app, VideoInviteActivity2.class).putExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE,
                new VideoInviteParcelable(incoming, who.id, who.account, who.nickname, "", type, 0, ""));
    }

    /** The manager the app's notifications go to (NotificationHelper keeps the context it was first given). */
    private NotificationManager notifications() {
        return (NotificationManager) NotificationHelper.getInstance(app).getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Idling after the click lets work the click posted run before the test asserts on it.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void signallingLogsInWithTheServersTokenAndAKickOffOpensReLogin() {
        AgoraCallManager.getInstance().login();
        Wait.until("signalling login", () -> signal.getStatus() == AgoraAPIOnlySignal.STATUS_LOGGED_IN);
        assertEquals(user.me.account, signal.account());
        assertFalse(user.server.state().user(user.me.id).signalToken.isEmpty());
        NotificationManager notifications = notifications();
        // A notification posted before the kick-off must be gone afterwards, which shows the
        // kick-off clears the app's notifications.
        notifications.notify(7, new Notification());

        peerSide.onLogout(103);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once.
        assertEquals(1, ((ListParcelable) next.getParcelableExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE)).type);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(AgoraAPIOnlySignal.STATUS_LOGGED_OUT, signal.getStatus());
    }

    @Test
    public void outgoingVideoCallJoinsWhenAcceptedAndHangsUp() {
        VideoInviteActivity2 call = open(VideoInviteActivity2.class, inviteFrom(peer, false, 0));
        assertEquals("Bob", ((TextView) call.findViewById(R.id.video_invite_nickname)).getText().toString());
        // The outgoing channel is the peer's id followed by the own id, joined as text. For
        // example, peer 2 and self 1 give "21"; without the empty string, the ints would add up to
        // 3.
        String channel = peer.id + "" + user.me.id;
        RtcEngine rtc = RtcEngine.instance();

        peerSide.onInviteAcceptedByPeer(channel, peer.account, 0, "");
        // Joining happens after the accept is handled, so the test waits until both the channel
        // and the local preview are set.
        Wait.until("the channel joined", () -> channel.equals(rtc.channel()) && rtc.isPreviewing());
        assertEquals(1, ((FrameLayout) call.findViewById(R.id.video_invite_local)).getChildCount());
        // Plays a first remote frame from uid 42 at 640 by 480, which should make the screen
        // attach a remote view for that uid.
        rtc.handler().onFirstRemoteVideoDecoded(42, 640, 480, 0);
        idle();
        assertNotNull(rtc.remoteVideo(42));
        click(call, R.id.video_invite_mute);
        assertTrue(rtc.isMuted());
        click(call, R.id.video_invite_switch_camera);
        assertFalse(rtc.isFrontCamera());
        click(call, R.id.video_invite_hang_up);
        assertNull(rtc.channel());
        assertTrue(call.isFinishing());

        // A second outgoing call, this time of type 1, shows that a refusal finishes the screen
        // and shows the refused text as a toast.
        VideoInviteActivity2 refused = open(VideoInviteActivity2.class, inviteFrom(peer, false, 1));
        peerSide.onInviteRefusedByPeer(channel, peer.account, 0, "");
        idle();
        assertTrue(refused.isFinishing());
        assertEquals(app.getString(R.string.call_refused), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomingInviteRingsAndIsAcceptedFromItsNotification() {
        open(AboutUsActivity.class, new Intent(app, AboutUsActivity.class)); // the app in front on another screen
        Rings rings = new Rings();
        // Registered only while the invite is handled, so the events list holds just what this
        // invite brought.
        EventBus.getDefault().register(rings);
        // The incoming channel is the own id followed by the peer's id, the reverse of the
        // outgoing order.
        String channel = user.me.id + "" + peer.id;
        String extra = new Gson().toJson(new AgoraParams(peer.id, "Bob", "", 0, 0, System.currentTimeMillis()));

        peerSide.onInviteReceived(channel, peer.account, 0, extra);
        idle();
        EventBus.getDefault().unregister(rings);
        assertEquals(channel, rings.events.get(0).getInvite().channelId);
        assertTrue(rings.events.get(0).isIncomingCall());
        // The ringing notification is looked up by its id, and tapping it is played by opening the
        // intent its content PendingIntent saved.
        Notification ringing = shadowOf(notifications()).getNotification(100);
        Intent tap = shadowOf(ringing.contentIntent).getSavedIntent();
        VideoInviteActivity call = open(VideoInviteActivity.class, tap);
        assertEquals("Bob", ((TextView) call.findViewById(R.id.video_invite_nickname)).getText().toString());

        click(call, R.id.video_invite_accept);
        assertEquals(channel, signal.acceptedChannel());
        RtcEngine rtc = RtcEngine.instance();
        Wait.until("the channel joined", () -> channel.equals(rtc.channel()));
        // The peer ending the call must both finish the screen and leave the RTC channel.
        peerSide.onInviteEndByPeer(channel, peer.account, 0, "");
        idle();
        assertTrue(call.isFinishing());
        assertNull(rtc.channel());

        peer.vipDays = 30; // the server lets a VIP's direct invite (inviteType 1) connect at once
        String direct = peer.id + "" + user.me.id;
        peerSide.onInviteReceived(direct, peer.account, 0, new Gson().toJson(new AgoraParams(peer.id, "Bob", "", 0, 1, 0)));
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        Wait.until("the call screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(VideoInviteActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(direct, signal.acceptedChannel());
        open(VideoInviteActivity.class, next[0]);
        Wait.until("the channel joined at once", () -> direct.equals(rtc.channel()));
    }

    @Test
    public void aFailedInviteIsLoggedToTheServer() {
        // Only a failure callback is played. The test then waits for the app's call log to reach
        // the server, and checks that the log carries the own user id and the channel string
        // passed here.
        peerSide.onInviteFailed("1000210001", peer.account, 0, 5, "offline");
        Wait.until("the call log", () -> !user.server.state().reports("log").isEmpty());
        Map<String, String> log = user.server.state().reports("log").get(0);
        assertEquals(String.valueOf(user.me.id), log.get("userId"));
        assertTrue(log.get("message").contains("1000210001"));
    }
}
