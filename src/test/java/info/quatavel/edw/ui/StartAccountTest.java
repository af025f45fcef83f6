/*
 * Drives the launch and account screens under Robolectric against the in-process BackendServer,
 * with one seeded user who has an account, a password and a mobile number. The helpers open a
 * screen with an optional ListParcelable, click and then drain the main looper, and read which
 * activity a screen started. Answers from the network are awaited with Wait, while input checks
 * are asserted right after the click. Some tests replace a server route to shape its reply, and
 * the exit check presses the login screen's confirmation dialog.
 */
package info.quatavel.edw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.online.library.util.LaunchHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import info.app.common.WheelView;
import info.quatavel.edw.AppConstants;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.preference.PlatformPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.parcelable.ListParcelable;
import info.quatavel.edw.ui.login.LoginNewActivity;
import info.quatavel.edw.ui.main.MainNewActivity;
import info.quatavel.edw.ui.register.ChangePasswordActivity;
import info.quatavel.edw.ui.register.ThirdPageActivity;
import info.quatavel.edw.ui.register.newregist.NewRegistActivity;
import server.BackendServer;
import server.ServerState;
import testutil.Wait;

/** Launch routing, quick register, phone login, re-login, change password. */
@RunWith(RobolectricTestRunner.class)
public class StartAccountTest {

    private final BackendServer server = new BackendServer();
    private ServerState.User amy;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        AppConstants.BASE_URL = server.baseUrl();
        // The mobile number is set after the user is created, so phone login can find this user.
        amy = server.state().createUser("amy", "secret1", "Amy");
        amy.mobile = "13812345678";
        // wxApi is static, and clearing it lets the quick-register test see it being created
        // again.
        BaseApplication.wxApi = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, ListParcelable params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Without params the intent carries no common parcelable, which is the screen's plain
        // launch.
        if (params != null) intent.putExtra(LaunchHelper.INTENT_KEY_COMMON_PARCELABLE, params);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the given one opened (null: none). */
    private static String opened(Activity from) {
        // getNextStartedActivity consumes the recorded intent, so a second call on the same screen
        // returns the next intent or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread before the caller checks toasts or
        // snackbars.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void awaitScreen(Activity from, Class<?> screen) {
        // peek leaves the intent in place so that opened can consume it and compare full class
        // names.
        Wait.until(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), opened(from));
    }

    private static void awaitToast(String text) {
        // Only the latest toast counts, so an earlier toast with the same text does not end the
        // wait once a newer one has replaced it.
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String snackbar(Activity a) {
        // Finds the Material snackbar text anywhere in the window; it is null when no snackbar has
        // been shown.
        TextView text = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void launchRoutesByStoredAccountAndCaller() {
        // With no stored account the splash opens registration, and with one it opens login. A
        // ListParcelable of 1 forces registration, while 99 finishes the splash without starting
        // any screen.
        UserPreference.setAccount(null);
        assertEquals(NewRegistActivity.class.getName(), opened(open(SplashActivity.class, null)));
        UserPreference.setAccount("amy");
        assertEquals(LoginNewActivity.class.getName(), opened(open(SplashActivity.class, null)));
        assertEquals(NewRegistActivity.class.getName(), opened(open(SplashActivity.class, new ListParcelable(1))));
        SplashActivity back = open(SplashActivity.class, new ListParcelable(99));
        assertTrue(back.isFinishing());
        assertNull(opened(back));
    }

    @Test
    public void quickRegisterMakesTheAccountAndOpensMain() {
        // Gives the server an app id, then waits for exactly one activation report and for wxApi
        // to be created.
        server.state().setWxAppId("wx5f1e2d3c");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        NewRegistActivity screen = open(NewRegistActivity.class, null);
        Wait.until("activation and WeChat", () -> server.state().reports("activate").size() == 1 && BaseApplication.wxApi != null);

        // Picking the woman icon is expected to store sex 1 on the server.
        click(screen, R.id.iv_sex_woman);
        WheelView wheel = screen.findViewById(R.id.rsv_ruler);
        // Taps 56 dp to the right of the wheel's centre, converted to pixels by the display
        // density, and the assertion below expects age 25 from it.
        float x = wheel.getWidth() / 2f + 56 * screen.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, make a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        click(screen, R.id.btn_new_regist_sure);
        awaitScreen(screen, MainNewActivity.class);
        // The new server user is found through the account the screen stored.
        ServerState.User made = server.state().userByAccount(UserPreference.getAccount());
        assertEquals(1, made.sex);
        assertEquals(25, made.age);
        assertEquals(made.token, PlatformPreference.getToken());

        // With the route replaced, registration fails with code -1, and a fresh screen's submit
        // shows the failure string resource as a toast.
        server.route("/user/register.json", req -> BackendServer.fail("-1", "closed"));
        click(screen = open(NewRegistActivity.class, null), R.id.btn_new_regist_sure);
        awaitToast(screen.getString(R.string.new_register_faile));
    }

    @Test
    public void phoneLoginChecksInputAndOpensMain() {
        ThirdPageActivity screen = open(ThirdPageActivity.class, null);
        // A seven-digit number is refused on the device, and the toast is checked right after the
        // click with no wait.
        type(screen, R.id.second_page_et_phone, "1381234");
        click(screen, R.id.second_page_next);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.second_page_et_phone, amy.mobile);
        // A five-character password is refused the same way.
        type(screen, R.id.register_password, "12345");
        click(screen, R.id.second_page_next);
        assertEquals("请输入6-12位密码！", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong password goes to the server, whose refusal comes back as a
        // toast, so this check is awaited.
        type(screen, R.id.register_password, "wrong12");
        click(screen, R.id.second_page_next);
        awaitToast("密码错误");

        type(screen, R.id.register_password, "secret1");
        click(screen, R.id.second_page_next);
        awaitScreen(screen, MainNewActivity.class);
        // Phone login stores the account name, not the mobile number.
        assertEquals("amy", UserPreference.getAccount());
        assertEquals(amy.token, PlatformPreference.getToken());
    }

    @Test
    public void loginKeepsThePasswordOutOfThePreferenceFileAndReLoginReadsItBack() throws Exception {
        ThirdPageActivity screen = open(ThirdPageActivity.class, null);
        type(screen, R.id.second_page_et_phone, amy.mobile);
        type(screen, R.id.register_password, "secret1");
        click(screen, R.id.second_page_next);
        awaitScreen(screen, MainNewActivity.class);
        // the file as UserPreference writes it: through the context it took when first used
        Field context = UserPreference.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // Mode 0 is private mode. On failure the whole preference map is printed into the
        // assertion message.
        String stored = ((Context) context.get(null)).getSharedPreferences(UserPreference.NAME, 0).getAll().toString();
        assertTrue(stored, stored.contains("amy"));
        // The password never appears in plain text, yet the re-login below still succeeds from
        // what was stored.
        assertFalse(stored, stored.contains("secret1"));

        LoginNewActivity again = open(LoginNewActivity.class, null);
        // login_weixin logs in again with the stored account and password.
        click(again, R.id.login_weixin);
        awaitScreen(again, MainNewActivity.class);
    }

    @Test
    public void reLoginWhoseReplyHasNoUserDetailStillOpensMain() {
        // The replaced reply carries only a message and a token, with no user detail. The screen
        // must still open main, finish, and leave the latest dialog dismissed.
        server.route("/user/login.json", req -> {
            JsonObject reply = BackendServer.ok("logged in");
            reply.addProperty("token", amy.token);
            return reply;
        });
        UserPreference.setAccount("amy");
        UserPreference.setPassword("secret1");
        LoginNewActivity screen = open(LoginNewActivity.class, null);
        click(screen, R.id.login_weixin);
        awaitScreen(screen, MainNewActivity.class);
        assertTrue(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reLoginWithStoredAccountAndBackAsksBeforeExit() {
        UserPreference.setAccount("amy");
        // A stale stored password brings the server's error back in a snackbar. Storing the right
        // password then lets the same screen log in.
        UserPreference.setPassword("stale1");
        LoginNewActivity screen = open(LoginNewActivity.class, null);
        click(screen, R.id.login_weixin);
        Wait.until("the error", () -> "wrong account or password".equals(snackbar(screen)));

        UserPreference.setPassword("secret1");
        click(screen, R.id.login_weixin);
        awaitScreen(screen, MainNewActivity.class);
        assertEquals(amy.token, PlatformPreference.getToken());

        LoginNewActivity again = open(LoginNewActivity.class, null);
        // Back sent through onKeyDown keeps the screen open and shows a dialog. Its positive
        // button finishes the screen and sets the exit-from-login flag.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!again.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertTrue(UserPreference.isExitFromLoginView());
    }

    @Test
    public void changePasswordShowsAccountAndRefusesEmptyFields() {
        // The token lets the screen load the account it shows, and that is awaited before any
        // click.
        PlatformPreference.setToken(amy.token);
        UserPreference.setPassword("secret1");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class, null);
        TextView account = screen.findViewById(R.id.change_password_activity_tv_id);
        Wait.until("the account", () -> "amy".equals(account.getText().toString()));

        // An empty new password, and then an empty confirmation, are each refused with a snackbar,
        // and the seeded user's server password stays unchanged.
        click(screen, R.id.change_password_activity_btn_sure);
        assertEquals("新密码不能为空", snackbar(screen));
        type(screen, R.id.change_password_activity_et_new_password, "fresh22");
        click(screen, R.id.change_password_activity_btn_sure);
        assertEquals("确认密码不能为空", snackbar(screen));
        assertEquals("secret1", amy.password);

        type(screen, R.id.change_password_activity_et_sure_password, "fresh22");
        click(screen, R.id.change_password_activity_btn_sure);
        // With both fields filled the screen finishes, and both the server record and the stored
        // password hold the new value.
        Wait.until("the change", screen::isFinishing);
        assertEquals("fresh22", amy.password);
        assertEquals("fresh22", UserPreference.getPassword());
    }
}
