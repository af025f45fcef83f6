/*
 * Robolectric tests cover the VIP offer list, the checkout and the screens that follow it, against
 * a local backend signed in as "Ann". checkout opens PayActivity with the fixed OFFER and keeps
 * its controller in screen, so tearDown destroys it before the server stops. PayTask.payV2 is
 * replaced by PaidPayTask only in the test annotated for it; the other tests expect the unpaid
 * path. The switches that decide which payment rows show are set in UserPreference or in the
 * server state before the screen or the click that uses them.
 */
package info.quatavel.edw.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import info.quatavel.edw.R;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.PayOriginEvent;
import info.quatavel.edw.parcelable.PayInfoParcelable;
import info.quatavel.edw.ui.binding.BindingMobileActivity;
import info.quatavel.edw.ui.pay.activity.PayActivity;
import info.quatavel.edw.ui.pay.activity.VipNewActivity;
import info.quatavel.edw.wxapi.WXPayEntryActivity;
import server.ServerState;
import testutil.SignedIn;
import testutil.Wait;

/** The VIP screens and the checkout; billing answers unpaid, except where a test pays. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The checkout must show "68" as the price, "3个月" in the product line and the first bonus text
     * on the Alipay row; "2003" and type 2 are what the VIP screen passes on.
     */
    private static final PayInfoParcelable OFFER = new PayInfoParcelable("2003", "68", 2, "3个月",
            "支付宝支付多送7天", "微信支付多送7天", "VipActivity");

    /** The billing stand-in set to paid: the order is paid ("9000"). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            return Map.of("resultStatus", "9000", "result", "", "memo", "");
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private SignedIn user;
    /** The checkout of the test, closed after it so that it hears no later test's events. */
    private ActivityController<PayActivity> screen;

    @Before
    public void setUp() throws Exception {
        user = new SignedIn("Ann");
    }

    @After
    public void tearDown() {
        // screen stays null in tests that never open the checkout.
        if (screen != null) screen.pause().stop().destroy();
        user.server.stop();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs tasks already due without advancing the clock, so delayed work is not
        // forced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private PayActivity checkout() {
        Intent intent = new Intent(app, PayActivity.class).putExtra("payParams", OFFER);
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        return screen.get();
    }

    private static Dialog awaitDialog(int withView) {
        // Several dialogs may appear, so the latest one must be showing and contain the given
        // view; that view id tells the failure, result and phone dialogs apart.
        Wait.until("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(withView) != null);
        return ShadowDialog.getLatestDialog();
    }

    private Intent awaitStarted(Class<?> screen) {
        // The one-cell array lets the lambda hand back the intent it consumed, since
        // getNextStartedActivity removes it from the queue.
        Intent[] next = new Intent[1];
        Wait.until(screen.getSimpleName(), () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void vipScreenListsTheServersOffersAndOpensTheirCheckout() {
        ServerState.PaySwitches switches = new ServerState.PaySwitches();
        // With the pabTest switch on, the server's offers load into three rows, and the flag must
        // also be copied into UserPreference.
        switches.pabTest = true;
        user.server.state().setPaySwitches(switches);
        VipNewActivity vip = Robolectric.setupActivity(VipNewActivity.class);
        ViewGroup offers = vip.findViewById(R.id.vip_activity_ll_offers);
        Wait.until("the offers", () -> offers.getChildCount() == 3);
        assertEquals("3个月", ((TextView) offers.getChildAt(1).findViewById(R.id.vip_offer_name)).getText().toString());
        assertEquals("¥68", ((TextView) offers.getChildAt(1).findViewById(R.id.vip_offer_price)).getText().toString());
        assertTrue(UserPreference.isPabTest());

        // Clicking the middle offer must start the checkout with that offer's serviceId "2003" and
        // type 2.
        offers.getChildAt(1).performClick();
        PayInfoParcelable params = awaitStarted(PayActivity.class).getParcelableExtra("payParams");
        assertEquals("2003", params.serviceId);
        assertEquals(2, params.type);
    }

    @Test
    public void checkoutShowsTheOfferAndTheRowsTheSwitchesAllow() {
        UserPreference.setPabTest(true);
        PayActivity pay = checkout();
        assertEquals("68", ((TextView) pay.findViewById(R.id.pay_activity_tv_purchase_money)).getText().toString());
        assertEquals(app.getString(R.string.buy) + "3个月" + app.getString(R.string.buy_vip),
                ((TextView) pay.findViewById(R.id.pay_activity_tv_purchase_product)).getText().toString());
        // The Alipay row is hidden until "more pay" is clicked; that button then hides itself.
        assertEquals(View.GONE, visibility(pay, R.id.pay_activity_rl_alipay));

        click(pay, R.id.ll_more_pay);
        assertEquals(View.VISIBLE, visibility(pay, R.id.pay_activity_rl_alipay));
        assertEquals(View.GONE, visibility(pay, R.id.ll_more_pay));
        assertEquals("支付宝支付多送7天", ((TextView) pay.findViewById(R.id.tv_alipay_present)).getText().toString());
    }

    @Test
    public void alipayAnswersUnpaidAndTheFailureIsReported() {
        UserPreference.setPabTest(true);
        // With this sort value the WeChat row starts hidden and appears only after the Alipay
        // attempt fails.
        UserPreference.setAlipaySort(1);
        PayActivity pay = checkout();
        assertEquals(View.GONE, visibility(pay, R.id.pay_activity_rl_wx_pay));

        click(pay, R.id.pay_activity_rl_alipay);
        awaitDialog(R.id.tv_wechat_failure);
        assertEquals(View.VISIBLE, visibility(pay, R.id.pay_activity_rl_wx_pay));
        // The unpaid result must set the first-failure flag and grant no VIP, either locally or on
        // the server (vipDays 0).
        assertTrue(UserPreference.isFirstPayFaild());
        assertFalse(UserPreference.isVip());
        assertEquals(0, user.server.state().user(user.me.id).vipDays);
    }

    @Test
    public void wechatPayGoesToWeChatWhichIsNotInstalled() {
        PayActivity pay = checkout();
        ServerState state = user.server.state();
        // Pay type 2 loads an H5 page in the checkout's WebView, with the backend's base URL as
        // both the URL prefix and the Referer header.
        state.setWxPayType(2);
        click(pay, R.id.pay_activity_rl_wx_pay);
        ShadowWebView web = shadowOf((WebView) pay.findViewById(R.id.wv_pay_h5));
        Wait.until("the H5 page", () -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().startsWith(user.server.baseUrl() + "/pay/wechath5?orderId="));
        assertEquals(user.server.baseUrl(), web.getLastAdditionalHttpHeaders().get("Referer"));

        state.setWxPayType(3);
        state.setWxAppId("wx5f1e2d3c");
        // wxApi is static and reset here, so the type 3 click has to create it again with the app
        // id set just above.
        PayActivity.wxApi = null;
        click(pay, R.id.pay_activity_rl_wx_pay);
        Wait.until("the mini program", () -> PayActivity.wxApi != null);
        assertFalse(PayActivity.wxApi.isWXAppInstalled());
        assertEquals("微信小程序支付", ShadowToast.getTextOfLatestToast());
        // WeChat is not installed, so only the toast appears and no screen starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Type 1 starts WXPayEntryActivity with the order in "orderInf".
        state.setWxPayType(1);
        click(pay, R.id.pay_activity_rl_wx_pay);
        Intent order = awaitStarted(WXPayEntryActivity.class);
        assertNotNull(order.getStringExtra("orderInf"));

        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, order).setup().get();
        // Without WeChat the entry screen finishes at once with the not-installed toast;
        // confirming the result dialog then closes the checkout.
        assertTrue(wx.isFinishing());
        assertEquals(app.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        awaitDialog(R.id.tv_wechat_success).findViewById(R.id.tv_wechat_success).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidOrderAsksToBindAPhoneWhichIsSentToTheServer() {
        PayActivity pay = checkout();
        click(pay, R.id.pay_activity_rl_alipay);
        // A paid order shows a dialog with a phone prompt, which leads to the binding screen.
        awaitDialog(R.id.tv_phone).findViewById(R.id.tv_phone).performClick();
        Intent bindPhone = awaitStarted(BindingMobileActivity.class);

        BindingMobileActivity bind = Robolectric.buildActivity(BindingMobileActivity.class, bindPhone).setup().get();
        ((EditText) bind.findViewById(R.id.binding_mobile_et_phone)).setText("13800001111");
        click(bind, R.id.binding_mobile_btn_sure);
        Wait.until("the phone bound", bind::isFinishing);
        // The bound number must be saved both in preferences and in the server's record of the
        // user.
        assertEquals("13800001111", UserPreference.getMobile());
        assertEquals("13800001111", user.server.state().user(user.me.id).mobile);
    }

    @Test
    public void backClosesTheOpenDialogBeforeTheScreen() {
        PayActivity pay = checkout();
        // The event alone, with no click, brings up the result dialog.
        EventBus.getDefault().post(new PayOriginEvent(6001));
        Dialog result = awaitDialog(R.id.tv_wechat_success);

        // The first back press closes only the dialog; the second one finishes the checkout.
        pay.onBackPressed();
        assertFalse(result.isShowing());
        assertFalse(pay.isFinishing());
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
    }
}
