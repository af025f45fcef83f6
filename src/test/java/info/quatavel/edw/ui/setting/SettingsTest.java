/*
 * Robolectric tests cover the settings screen and the feedback, about and web pages it leads to,
 * each against a local backend signed in as "Ann". The helpers click a view and drain the main
 * looper, read text, take the next started intent and answer the latest confirm dialog, so each
 * step's posted work has run before the assertions. Preference values are set before the activity
 * starts. Server-side results are read back from the backend's state, and refusals are produced by
 * overriding a route so it answers with a failure.
 */
package info.quatavel.edw.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.online.library.util.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import info.app.common.AgoraCallManager;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseWebViewActivity;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.ui.binding.BindingMobileActivity;
import info.quatavel.edw.ui.register.ChangePasswordActivity;
import info.quatavel.edw.ui.register.newregist.NewRegistActivity;
import info.quatavel.edw.view.ToolbarLayout;
import io.agora.AgoraAPIOnlySignal;
import server.BackendServer;
import testutil.SignedIn;
import testutil.Wait;

/** The settings screen (reached from the person tab), feedback, about, agreement pages and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private SignedIn user;

    @Before
    public void setUp() throws Exception {
        user = new SignedIn("Ann");
    }

    @After
    public void tearDown() {
        user.server.stop();
    }

    /** The manager the app's notifications go to (NotificationHelper keeps the context it was first given). */
    private NotificationManager notifications() {
        // NotificationHelper may hold a context other than app, so the manager is taken from that
        // context; that is the manager whose notifications must be cleared.
        return (NotificationManager) NotificationHelper.getInstance(app).getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, such as dialogs and saves, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Consumes the intent, so back-to-back calls see successive launches.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers the shown confirm dialog with its positive button. */
    private static void confirm() {
        // The positive button of the most recent dialog; if no dialog is shown this fails with a
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doNotDisturbSwitchShowsStatusThreeAndUpdatesTheServer() {
        // A stored status of "3" must show the do-not-disturb switch as on.
        UserPreference.setStatus("3");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        Switch dnd = settings.findViewById(R.id.setting_switch);
        assertTrue(dnd.isChecked());
        assertTrue(text(settings, R.id.setting_cache_size).endsWith("B"));

        dnd.setChecked(false);
        // Turning the switch off saves status "1" locally and on the server.
        Wait.until("the status saved", () -> "1".equals(UserPreference.getStatus()));
        assertEquals("1", user.server.state().user(user.me.id).status);
    }

    @Test
    public void aRefusedDoNotDisturbChangeSetsTheSwitchBack() {
        // Every status change is refused, so turning the switch on must undo itself and the stored
        // status stays "1".
        user.server.route("/user/status.json", req -> BackendServer.fail("-1", "try later"));
        UserPreference.setStatus("1");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        Switch dnd = settings.findViewById(R.id.setting_switch);

        dnd.setChecked(true);
        Wait.until("the switch set back", () -> !dnd.isChecked());
        assertEquals("1", UserPreference.getStatus());
    }

    @Test
    public void clearCacheAfterConfirmingEmptiesTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "page.tmp");
        // 4096 bytes in the cache directory, so there is something to clear.
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);

        click(settings, R.id.setting_clear_cache);
        // The click only asks for confirmation; the file survives until confirm().
        assertTrue(cached.exists());
        confirm();
        assertFalse(cached.exists());
        // After clearing, the size reads "0.0B".
        assertEquals("0.0B", text(settings, R.id.setting_cache_size));
    }

    @Test
    public void feedbackNeedsBothFieldsAndIsSent() {
        AdviceActivity advice = Robolectric.setupActivity(AdviceActivity.class);
        ((EditText) advice.findViewById(R.id.advice_activity_et_detial)).setText("The cards load slowly");
        // Only the detail is filled, so sending is refused with the not-empty toast.
        click(advice, R.id.advice_activity_btn_send);
        assertEquals(app.getString(R.string.not_null_content), ShadowToast.getTextOfLatestToast());

        ((EditText) advice.findViewById(R.id.advice_activity_et_msg)).setText("ann@example.org");
        click(advice, R.id.advice_activity_btn_send);
        Wait.until("the screen closed", advice::isFinishing);
        assertEquals(app.getString(R.string.advice_send_success), ShadowToast.getTextOfLatestToast());
        // The detail text must reach the server's "advice" reports.
        assertEquals("The cards load slowly", user.server.state().reports("advice").get(0).get("detail"));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals(app.getString(R.string.version_code) + "1.0", text(about, R.id.about_activity_tv_version));
    }

    @Test
    public void policyRowOpensTheWebPageWithItsTitleAndUrl() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.setting_rl_policy);
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, nextStarted()).setup().get();

        assertEquals(app.getString(R.string.privacy_agreement),
                ((ToolbarLayout) page.findViewById(R.id.tb_head)).viewHolder.title.getText().toString());
        WebView view = page.findViewById(R.id.wv_content);
        ShadowWebView web = shadowOf(view);
        assertTrue(web.getLastLoadedUrl().startsWith("http://portal.example/xy/privacy.jsp?App="));
        // The page-start callback is fired by hand before the error view is clicked; that click
        // must reload the page exactly once.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        click(page, R.id.content_error);
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void aPageThatFailsOfflineKeepsShowingItsErrorWhenTheLoadEnds() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.setting_rl_policy);
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, nextStarted()).setup().get();
        WebView view = page.findViewById(R.id.wv_content);
        ShadowWebView web = shadowOf(view);
        // A null active network makes the device look offline to the page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Callbacks run in load order: start, host-lookup error, full progress, finish. The error
        // view must still be showing after the finish, and the WebView must be gone.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(view, 100);
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.content_error).getVisibility());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void logOutEndsTheSessionAndOpensQuickRegister() {
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(app, "");
        AgoraCallManager.getInstance().login();
        // Signalling is logged in first, so logging out has a session to end.
        Wait.until("signalling login", () -> signal.getStatus() == AgoraAPIOnlySignal.STATUS_LOGGED_IN);
        NotificationManager notifications = notifications();
        // A notification under id 7, so logging out has one to cancel.
        notifications.notify(7, new Notification());
        UserPreference.setQuitSwitch(true);
        UserPreference.setPassword("secret");
        // The token is taken before logging out; afterwards the server must no longer map it to a
        // user.
        String token = user.me.token;

        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.setting_logout);
        confirm();
        // Confirming log out opens quick registration, clears account and password, cancels
        // notifications and logs signalling out.
        assertEquals(NewRegistActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(UserPreference.getAccount());
        assertNull(UserPreference.getPassword());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(AgoraAPIOnlySignal.STATUS_LOGGED_OUT, signal.getStatus());
        Wait.until("the server to end the session", () -> user.server.state().userByToken(token) == null);
    }

    @Test
    public void passwordAndPhoneRowsOpenTheirScreens() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.setting_rl_change_password);
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(settings, R.id.setting_rl_binding_mobile);
        // nextStarted consumes each intent, so the second check sees the binding screen and not
        // the password screen again.
        assertEquals(BindingMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
