package info.quatavel.edw.ui.pay.activity;

import info.quatavel.edw.R;

/**
 * The new VIP screen (chosen when UserPreference.isShowNewVip holds): the same offers under the new
 * heading; the checkout names the VIP accordingly.
 */
public class VipNewActivity extends VipActivity {

    @Override
    protected int getTitleRes() {
        return R.string.vip_new_title;
    }
}
