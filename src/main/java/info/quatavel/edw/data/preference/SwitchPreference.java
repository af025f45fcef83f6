/*
 * Keeps six integer switch values, taken from a Switch object, in the "switch" store. saveSwitch
 * is the only writer and always writes all six at once. Each public getter reads one value and
 * returns -1 when it was never saved, so callers can tell a missing value apart from any stored
 * value other than -1.
 */
package info.quatavel.edw.data.preference;

import android.content.Context;

import com.online.library.util.SharedPreferenceUtil;

import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.model.Switch;

/**
 * 保存与开关相关的信息
 */

public class SwitchPreference {
    private SwitchPreference() {

    }

    // 这里都存的是int值,未保存时为-1
    public static final String NAME = "switch";

    private static final String ALLAPYSWITCH = "allpaySwitch";

    private static final String ALIPAYSWITCH = "alipaySwitch";


    private static final String WEIXINPAYSWITCH = "weixinpaySwitch";

    private static final String BEANPAYSWITCH = "beanpaySwitch";

    private static final String VIPPAYSWITCH = "vippaySwitch";

    private static final String WALLETSWITCH = "walletSwitch";

    private static Context mContext = BaseApplication.getContext();

    public static void saveSwitch(Switch aSwitch) {
        // A null Switch leaves every stored value unchanged.
        if (aSwitch == null) return;
        saveAllPay(aSwitch.getAllpaySwitch());
        saveAlipay(aSwitch.getAlipaySwitch());
        saveWeixinPay(aSwitch.getWeixinpaySwitch());
        saveBeanPay(aSwitch.getBeanpaySwitch());
        saveVipPay(aSwitch.getVippaySwitch());
        saveWalletPay(aSwitch.getWalletSwitch());
    }

    /**
     * Private, like the other five writers, so switches change only as a group through saveSwitch.
     */
    private static void saveAllPay(int allPay) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, ALLAPYSWITCH, allPay);
    }

    private static void saveAlipay(int alipay) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, ALIPAYSWITCH, alipay);
    }

    private static void saveWeixinPay(int weixinPay) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, WEIXINPAYSWITCH, weixinPay);
    }

    private static void saveBeanPay(int beanPay) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, BEANPAYSWITCH, beanPay);
    }

    private static void saveVipPay(int vipPay) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, VIPPAYSWITCH, vipPay);
    }

    private static void saveWalletPay(int walletPay) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, WALLETSWITCH, walletPay);
    }


    /**
     * A result of -1 means the key was never written. Other values are whatever the saved Switch
     * carried and are not interpreted here.
     */
    public static int getAllPay() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, ALLAPYSWITCH, -1);
    }

    public static int getAlipay() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, ALIPAYSWITCH, -1);
    }

    public static int getWeixinPay() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, WEIXINPAYSWITCH, -1);
    }

    public static int getBeanPay() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, BEANPAYSWITCH, -1);
    }

    public static int getVipPay() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, VIPPAYSWITCH, -1);
    }

    public static int getWalletPay() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, WALLETSWITCH, -1);
    }

}
