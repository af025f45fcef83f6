/*
 * Fetches the VIP offers with ChatApi.getVipList and shows one row per offer in a container.
 * initView sets the heading from getTitleRes and finds the container. initData's callback first
 * stores the server's pay flags in UserPreference and then adds the rows. Tapping a row dispatches
 * a PayInfoParcelable for that offer, tagged with the running activity's class name, so a subclass
 * only changes the heading and that tag.
 */
package info.quatavel.edw.ui.pay.activity;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.library.net.NetUtil;
import com.online.library.util.ToastUtils;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.VipList;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.parcelable.PayInfoParcelable;
import info.quatavel.edw.router.ActionDispatcher;

/**
 * The VIP screen (opened from the chat when a user may not send, and from the VIP dialog): lists
 * the VIP offers the server has on sale, name and price; choosing one opens the checkout for it.
 * The server's pay switches that come with the list are kept for the checkout.
 */
public class VipActivity extends BaseFragmentActivity {

    /** PayInfoParcelable type of a VIP purchase. */
    private static final int TYPE_VIP = 2;

    /**
     * Container for the offer rows; initView must set it before initData's callback calls
     * showOffer.
     */
    private ViewGroup offersView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * Not an override; subclasses override it to change the heading.
     */
    protected int getTitleRes() {
        return R.string.vip_title;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.vip_activity_tv_title)).setText(getTitleRes());
        offersView = findViewById(R.id.vip_activity_ll_offers);
        // The back area just closes the screen.
        findViewById(R.id.vip_activity_rl_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        ChatApi.getVipList(new ApiCallback<VipList>() {
            @Override
            public void onSuccess(VipList list, boolean fromCache) {
                // The two hide flags, the test flag and the Alipay sort value are stored before
                // any row exists, so a checkout opened from a row already sees them.
                UserPreference.setAliPaySwitch(list.isHideAliPay());
                UserPreference.setWixinPaySwitch(list.isHideWeixinPay());
                UserPreference.setPabTest(list.isPabTest());
                UserPreference.setAlipaySort(list.getAlipaySort());
                // Rows are added in the server's order.
                for (VipList.VipOffer offer : list.getVipList()) {
                    showOffer(offer);
                }
            }

            @Override
            public void onFailure(String msg, boolean isApiError) {
                // On failure the screen only shows a toast and no rows.
                ToastUtils.showShort(msg);
            }
        });
    }

    private void showOffer(VipList.VipOffer offer) {
        // The row is inflated against the container for its layout params but not attached, so the
        // addView below adds it once.
        View row = LayoutInflater.from(this).inflate(R.layout.item_vip_offer, offersView, false);
        ((TextView) row.findViewById(R.id.vip_offer_name)).setText(offer.getServiceName());
        ((TextView) row.findViewById(R.id.vip_offer_price)).setText(getString(R.string.vip_price, offer.getPrice()));
        // getClass() is the running activity, so from VipNewActivity the source sent is
        // "VipNewActivity".
        row.setOnClickListener(v -> ActionDispatcher.dispatch(new PayInfoParcelable(offer.getServiceId(), offer.getPrice(),
                TYPE_VIP, offer.getServiceName(), offer.getServiceDescSix(), offer.getServiceDescSeven(), getClass().getSimpleName())));
        offersView.addView(row);
    }

    /**
     * This screen reads no launch params.
     */
    @Override
    protected void handleParams(Parcelable params) {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void onNetChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetDisconnected() {
    }
}
