/*
 * Robolectric tests drive the app's main screen, and the screens it launches, against a local
 * backend whose state each test seeds and then inspects. Each test signs in through SignedIn in
 * setUp, installs the device setup, and registers a Recorder on the default EventBus that collects
 * the user ids of MessageArrive events. tearDown unregisters the Recorder, takes down every
 * activity opened through open, and stops the server. openMain goes through the app's own launch
 * route. The other helpers advance the main looper, synthesize touches and lay out lists so rows
 * can be read. Outcomes are checked on screen and in the server's state, with Wait.until for
 * anything that arrives asynchronously.
 */
package info.quatavel.edw.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.PushManager;
import com.online.library.util.LaunchHelper;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import info.quatavel.edw.R;
import info.quatavel.edw.customload.SwipeFlingAdapterView;
import info.quatavel.edw.event.FinishEvent;
import info.quatavel.edw.event.MessageArrive;
import info.quatavel.edw.event.RingtoneEvent;
import info.quatavel.edw.event.UnreadMsgChangedEvent;
import info.quatavel.edw.parcelable.MatchParcelable;
import info.quatavel.edw.parcelable.UserDetailParcelable;
import info.quatavel.edw.parcelable.VideoInviteParcelable;
import info.quatavel.edw.router.ActionDispatcher;
import info.quatavel.edw.ui.detail.UserDetailActivity;
import info.quatavel.edw.ui.follow.FollowFragment;
import info.quatavel.edw.ui.homepage.HomepageFragment;
import info.quatavel.edw.ui.match.MatchActivity;
import info.quatavel.edw.ui.message.MessageFragment;
import info.quatavel.edw.ui.personalcenter.PersonFragment;
import server.BackendServer;
import server.ServerState;
import testutil.Device;
import testutil.SignedIn;
import testutil.Wait;

/** The main screen's jobs, from a signed-in user reaching the main screen through its route. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SignedIn signedIn;
    private ServerState state;
    private ServerState.User me;
    /**
     * Holds every controller created by open, so tearDown can close each screen and none outlives
     * its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Holds the user ids of MessageArrive events in the order they are posted; the greeting check
     * looks here for the recipient's id.
     */
    private final List<Object> events = new ArrayList<>();

    public class Recorder {
        @Subscribe
        public void on(MessageArrive e) {
            events.add(e.getUserId());
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        signedIn = new SignedIn("Me");
        // The server state and the signed-in user are captured before any screen opens, so tests
        // can seed them first.
        state = signedIn.server.state();
        me = signedIn.me;
        Device.install(app);
        // Paired with the unregister in tearDown, because the default bus is shared by every test
        // in the process.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        // Walks each controller through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        signedIn.server.stop();
    }

    /** The main screen as register and login reach it (route /home/main). */
    private MainNewActivity openMain(String recall) {
        // The route is not followed: the intent it started is taken from the shadow application,
        // checked, and then opened with the recall extra added.
        ActionDispatcher.launchMain();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), intent.getComponent().getClassName());
        // A recall of "r9", for example, comes back as the "r9_click" report checked in the first
        // test.
        return open(MainNewActivity.class, intent.putExtra("recall", recall));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume; the 100 ms idle afterwards
        // lets work posted during startup run before the test reads the screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle(100);
        return c.get();
    }

    private <T extends Activity> T open(Class<T> type, Parcelable params) {
        // The params go under LaunchHelper's common key, which is the same key parcelUid and the
        // other checks read the arguments back from.
        return open(type, new Intent(app, type).putExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE, params));
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due within that time,
        // so posts delayed by up to ms fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen started (its intent), skipping nothing. */
    private Intent started(Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls see
        // consecutive launches, and a wrong type fails instead of being skipped.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <F extends Fragment> F tab(MainNewActivity main, Class<F> type) {
        // Returns the first attached fragment of the type; a tab that has not been added yet fails
        // with an AssertionError naming the type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type);
    }

    private static void touch(View v, int action, float x) {
        // Both times are now, the y coordinate is fixed at 100 and the meta state is 0; only x
        // varies between the steps of a drag.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags a view by dx and lets go (dx 0: a tap). */
    private static void drag(View v, float dx) {
        // drag(v, 400) sends DOWN at x 100, MOVE at 500 and UP at 500; drag(v, 0) sends only DOWN
        // and UP at 100, which the card view treats as a tap.
        touch(v, MotionEvent.ACTION_DOWN, 100);
        if (dx != 0) touch(v, MotionEvent.ACTION_MOVE, 100 + dx);
        touch(v, MotionEvent.ACTION_UP, 100 + dx);
        // The 500 ms idle lets fling animations and their callbacks finish before the next
        // assertion.
        idle(500);
    }

    /** The row at position of a laid-out list. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds view holders only after measure and layout, so it is sized to a
        // fixed 480 by 800 first; a position outside that area has no holder and fails with a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String parcelUid(Intent intent) {
        return ((UserDetailParcelable) intent.getParcelableExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE)).uid;
    }

    @Test
    public void mainScreenTabsBadgeBackAndFinish() {
        // The recall "r9" must come back as "r9_click" further down.
        MainNewActivity main = openMain("r9");
        ViewPager pager = main.findViewById(R.id.view_pager);
        String[] titles = main.getResources().getStringArray(R.array.titles);
        Class<?>[] tabs = {HomepageFragment.class, MessageFragment.class, FollowFragment.class, PersonFragment.class};
        // Each of the four pages must have the matching title from R.array.titles and an attached
        // fragment of the expected class.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertNotNull(tab(main, tabs[i].asSubclass(Fragment.class)));
        }
        // The follow button selects page 2 and moves the selected state from the home button to
        // itself.
        main.findViewById(R.id.iv_follow).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.iv_follow).isSelected());
        assertFalse(main.findViewById(R.id.iv_home).isSelected());

        TextView badge = main.findViewById(R.id.tv_unread_count);
        EventBus.getDefault().post(new UnreadMsgChangedEvent(5));
        // A count of 5 shows the badge with "5"; a count of 0 hides it with GONE, not INVISIBLE.
        Wait.until("badge 5", () -> badge.getVisibility() == View.VISIBLE && "5".contentEquals(badge.getText()));
        EventBus.getDefault().post(new UnreadMsgChangedEvent(0));
        Wait.until("badge hidden", () -> badge.getVisibility() == View.GONE);

        // push started (client id reported), the "recall" extra reported as clicked
        Wait.until("client id and recall", () -> !me.pushClientId.isEmpty() && !state.reports("recall").isEmpty());
        // The id reported to the server must be the one the push library returns for this context.
        assertEquals(PushManager.getInstance().clientId(app), me.pushClientId);
        assertEquals("r9_click", state.reports("recall").get(0).get("recall"));

        // The first back press only shows the exit toast (exit text followed by the app name) and
        // keeps the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit) + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back press starts an intent with the home category instead of finishing the
        // screen.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        EventBus.getDefault().post(new FinishEvent());
        // Asserted right after the post without idling, so the FinishEvent handler has to run on
        // the posting thread.
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeCardsSayHelloDropLoadMoreMatchAndOpenProfile() {
        List<ServerState.User> others = new ArrayList<>();
        // Twelve users, u0 to u11; the home tab's first page holds ten of them as cards.
        for (int i = 0; i < 12; i++) others.add(state.createUser("u" + i));
        // u1 has already greeted me, so a like on u1 is mutual.
        others.get(1).hellos.add(me.id);
        MainNewActivity main = openMain(null);
        SwipeFlingAdapterView cards = main.findViewById(R.id.list_frament_frame);
        Wait.until("the first page of cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 10);
        assertEquals("u0", text(cards.getSelectedView(), R.id.list_fragment_item_tv_nickname));

        // the big button: hello to u0, whose greeting goes out through the message client (past the pay wall: a VIP)
        me.vipDays = 30;
        main.findViewById(R.id.list_fragment_iv_big_sayhello).performClick();
        idle(500);
        // The Recorder keeps ids exactly as posted, so the recipient's id is compared as a string.
        Wait.until("the greeting", () -> events.contains("" + others.get(0).id));
        assertTrue(state.messages().stream().anyMatch(m -> m.sendUserId == me.id && m.recvUserId == others.get(0).id));
        assertEquals("u1", text(cards.getSelectedView(), R.id.list_fragment_item_tv_nickname));

        // a swipe right on u1, who greeted me first: a match
        drag(cards.getSelectedView(), 400);
        // peek leaves the intent queued, so started() below can still consume it.
        Wait.until("the match", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(me.hellos.contains(others.get(1).id));
        assertEquals(others.get(1).id, ((MatchParcelable) started(MatchActivity.class)
                .getParcelableExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE)).guid);

        // five dislikes (button and swipe left) leave three cards: the next page is added
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) main.findViewById(R.id.list_fragment_iv_big_dislike).performClick();
            else drag(cards.getSelectedView(), -400);
            idle(500);
        }
        Wait.until("the next page", () -> cards.getAdapter().getCount() == 5);
        // A dislike does not add to my hellos.
        assertFalse(me.hellos.contains(others.get(2).id));

        // A tap on the top card, now u7, opens that user's profile.
        drag(cards.getSelectedView(), 0);
        assertEquals("" + others.get(7).id, parcelUid(started(UserDetailActivity.class)));
    }

    @Test
    public void profileShowsTheServersUserAndMatchOpensTheChat() {
        ServerState.User ann = state.createUser("Ann");
        ann.age = 25;
        ann.city = "Hangzhou";
        Activity detail = open(UserDetailActivity.class, new UserDetailParcelable("" + ann.id));
        // The profile is filled from the server's record of Ann, so the nickname is awaited and
        // then age and city are read.
        Wait.until("the profile", () -> "Ann".equals(text(detail.getWindow().getDecorView(), R.id.detail_tv_nickname)));
        assertEquals("25", text(detail.getWindow().getDecorView(), R.id.detail_tv_age));
        assertEquals("Hangzhou", text(detail.getWindow().getDecorView(), R.id.detail_tv_city));

        Activity match = open(MatchActivity.class, new MatchParcelable(ann.id, ann.account, "Ann", ""));
        assertEquals("Ann", text(match.getWindow().getDecorView(), R.id.match_tv_nickname));
        // The chat button must start the chat with Ann's id in its JSON chatParams and finish the
        // match screen.
        match.findViewById(R.id.match_btn_chat).performClick();
        Intent chat = started(info.messenger.ui.chat.ChatActivity.class);
        assertTrue(chat.getStringExtra("chatParams").contains("\"userId\":" + ann.id));
        assertTrue(match.isFinishing());
    }

    @Test
    public void conversationsListPeersWithLastMessageAndUnreadAndOpenTheChat() {
        ServerState.User ann = state.createUser("Ann");
        MainNewActivity main = openMain(null);
        // The message is queued on the server after the main screen opens, so only polling can
        // bring it in.
        state.queueText(ann.id, me.id, "hello there");
        RecyclerView list = main.findViewById(R.id.message_recyclerview);
        // the message client's polling brings the message; the stored conversations change
        Wait.until("the conversation", () -> list.getAdapter().getItemCount() == 1);
        main.findViewById(R.id.iv_message).performClick();
        View row = row(list, 0);
        assertEquals("Ann", text(row, R.id.conversation_tv_nickname));
        assertEquals("hello there", text(row, R.id.conversation_tv_last));
        // The row's unread count is 1, and the badge total below must also reach "1".
        assertEquals("1", text(row, R.id.conversation_tv_unread));
        TextView badge = main.findViewById(R.id.tv_unread_count);
        Wait.until("the unread total", () -> "1".contentEquals(badge.getText()));

        row.performClick();
        assertTrue(started(info.messenger.ui.chat.ChatActivity.class).getStringExtra("chatParams")
                .contains("\"userId\":" + ann.id));
    }

    @Test
    public void followTabListsTheGreetedAndPersonTabOpensSettings() {
        // Ann is created but not greeted, so the follow list holds only Bob.
        state.createUser("Ann");
        ServerState.User bob = state.createUser("Bob");
        me.hellos.add(bob.id);
        MainNewActivity main = openMain(null);
        main.findViewById(R.id.iv_follow).performClick();
        // Lets the tab switch settle before the follow fragment's view is read.
        idle(100);
        RecyclerView list = tab(main, FollowFragment.class).getView().findViewById(R.id.list_recyclerview);
        Wait.until("the follow list", () -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("Bob", text(row, R.id.list_item_tv_nickname));
        row.performClick();
        assertEquals("" + bob.id, parcelUid(started(UserDetailActivity.class)));

        View person = tab(main, PersonFragment.class).getView();
        // "Me" is the name the user was signed in with in setUp.
        assertEquals("Me", text(person, R.id.person_tv_nickname));
        person.findViewById(R.id.person_rl_setting).performClick();
        started(info.quatavel.edw.ui.setting.SettingActivity.class);
    }

    @Test
    public void locationIsUploadedAndRetriedOnFailure() {
        // A CopyOnWriteArrayList, because the route handler adds to it on the server's side while
        // Wait reads it from the test thread.
        List<String> tries = new CopyOnWriteArrayList<>();
        // Every upload is recorded and refused with "-1", so the screen's retry path is what gets
        // exercised.
        signedIn.server.route("/user/location.json", req -> {
            tries.add(req.param("locationInfo"));
            return BackendServer.fail("-1", "busy");
        });
        // The city set through this property must come back in the uploaded JSON; it is cleared in
        // finally so later tests do not see it.
        System.setProperty("baidu.location.city", "杭州市");
        try {
            openMain(null);
            // no position yet at the first try (unless one was found before): tried again 5 s
            // later, and 5 s after the refusal
            idle(5000);
            Wait.until("an upload", () -> tries.size() >= 1);
            idle(5000);
            Wait.until("the upload again", () -> tries.size() >= 2);
        } finally {
            System.clearProperty("baidu.location.city");
        }
        // The last recorded try is parsed; its city comes from the property above, and the other
        // fields are checked against fixed expected values.
        JsonObject sent = JsonParser.parseString(tries.get(tries.size() - 1)).getAsJsonObject();
        assertEquals("杭州市", sent.get("city").getAsString());
        assertEquals("上海市", sent.get("province").getAsString());
        assertEquals("中国", sent.get("country").getAsString());
        assertEquals("31.2304", sent.get("latitude").getAsString());
    }

    @Test
    public void pushMessagesNotifyAndTheTapReportsAndOpensMain() throws Exception {
        MainNewActivity main = openMain(null);
        Wait.until("the client id", () -> !me.pushClientId.isEmpty());
        // A type 24 push with recall "r7" is fed to the push library as raw bytes.
        PushManager.getInstance().deliver(app, "{\"type\":24,\"recall\":\"r7\",\"title\":\"Hi\",\"text\":\"come back\"}".getBytes());
        Wait.until("the receive report", () -> state.reports("recall").size() == 1);
        // Receiving the push is reported as "r7_receive" before any tap.
        assertEquals("r7_receive", state.reports("recall").get(0).get("recall"));
        // The notification it posts is looked up under id 2.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        // the tap: its broadcast (sent from here, as the library's notification helper may keep an
        // earlier test's context) reaches NotficationClickReceiver through the manifest
        assertTrue(shadowOf(n.contentIntent).isBroadcastIntent());
        // Sends the PendingIntent's saved broadcast directly rather than firing the PendingIntent.
        app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
        idle(100);
        started(MainNewActivity.class);
        Wait.until("the click report", () -> state.reports("recall").size() == 2);
        // The tap reopens the main screen and adds "r7_click" as the second recall report.
        assertEquals("r7_click", state.reports("recall").get(1).get("recall"));

        // the HomeWatcherReceiver registered at run time: unlocking opens a pending invite again
        VideoInviteParcelable invite = new VideoInviteParcelable(true, 7, "ann", "Ann", "", 2, 0, "");
        // A RingtoneEvent with an invite starts VideoInviteActivity at once.
        EventBus.getDefault().post(new RingtoneEvent(invite, true));
        started(info.quatavel.edw.ui.video.VideoInviteActivity.class);
        // The unlock broadcast must start the same invite again, with its nickname intact, while
        // the main screen stays open.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertEquals("Ann", ((VideoInviteParcelable) started(info.quatavel.edw.ui.video.VideoInviteActivity.class)
                .getParcelableExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE)).nickname);
        assertFalse(main.isFinishing());
    }
}
