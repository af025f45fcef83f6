/*
 * Caches the logged-in host's pricing, earnings and sent-content counters in the "pre_anchor"
 * preference store, so other code can read them without keeping a HostInfo around. saveHostInfo
 * copies a HostInfo field by field through the setters, and several of those setters are also
 * public for single updates. The readers return the last saved values. Prices, income and balances
 * are stored as strings and read back as strings, with "0" when absent. The audio price and the
 * three send counters are stored as ints that default to 0.
 */
package info.quatavel.edw.data.preference;

import android.content.Context;

import com.online.library.util.SharedPreferenceUtil;

import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.model.HostInfo;

/**
 * 这里只存当前登录的anchor的信息
 */
public class AnchorPreference {
    private AnchorPreference() {
    }

    // 当前账户信息
    public static final String NAME = "pre_anchor";
    /**
     * Captured once when the class is first loaded, so every read and write goes through whatever
     * application context existed at that moment.
     */
    private static Context mContext = BaseApplication.getContext();

    // anchor账户信息
    public static final String ANCHOR_SHOW_STATUS = "showStatus";
    public static final String ANCHOR_STATUS = "auditStatus";
    public static final String ANCHOR_PRICE = "anchor_price";
    public static final String ANCHOR_INCOME = "anchor_income";
    public static final String ANCHOR_BALANCE = "anchor_IncomeBalance";
    public static final String ANCHOR_MONTH_BALANCE = "anchor_month_banlance";
    public static final String ANCHOR_AUDIO_PRICE = "anchor_audio_price";
    public static final String TOTAL_SEND_TEXT = "total_send_text";
    public static final String TOTAL_SEND_PHOTO = "total_send_photo";
    public static final String TOTAL_SEND_VIDEO = "total_send_video";


    /**
     * 保存主播信息
     */
    public static void saveHostInfo(HostInfo hostInfo) {
        // A null HostInfo leaves all previously stored values untouched rather than clearing them.
        if (hostInfo == null) return;
        // The (int) casts narrow price and total income before they are turned into strings, so
        // whatever the int conversion drops never reaches storage.
        setPrice((int) hostInfo.getPrice());
        setIncome((int) hostInfo.getTotalIncome());
        setCurrentBalance(hostInfo.getIncomeBalance());
        setMonthBalance(hostInfo.getMonthlyIncome());
        setAudioPrice(hostInfo.getAudioPrice());
        setTotalSendText(hostInfo.getTotalSendText());
        setTotalSendPhoto(hostInfo.getTotalSendPhoto());
        setTotalSendVideo(hostInfo.getTotalSendVideo());
    }

    /**
     * Private, so the three send counters can only be written through saveHostInfo.
     */
    private static void setTotalSendVideo(int totalSendVideo) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, TOTAL_SEND_VIDEO, totalSendVideo);
    }

    public static int getTotalSendVideo() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, TOTAL_SEND_VIDEO, 0);
    }

    private static void setTotalSendPhoto(int totalSendPhoto) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, TOTAL_SEND_PHOTO, totalSendPhoto);
    }

    public static int getTotalSendPhoto() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, TOTAL_SEND_PHOTO, 0);
    }

    private static void setTotalSendText(int totalSendText) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, TOTAL_SEND_TEXT, totalSendText);
    }

    public static int getTotalSendText() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, TOTAL_SEND_TEXT, 0);
    }

    public static void setAudioPrice(int price) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, ANCHOR_AUDIO_PRICE, price);
    }

    public static int getAudioPrice() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, ANCHOR_AUDIO_PRICE, 0);
    }

    public static void setPrice(int price) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, ANCHOR_PRICE, String.valueOf(price));
    }

    public static String getPrice() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, ANCHOR_PRICE, "0");
    }

    public static void setIncome(int income) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, ANCHOR_INCOME, String.valueOf(income));
    }

    public static String getIncome() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, ANCHOR_INCOME, "0");
    }

    /**
     * String.valueOf(float) always keeps a decimal point, so 3f is stored as "3.0" and 12.5f as
     * "12.5". This differs from the whole-number strings written by setPrice and setIncome.
     */
    public static void setCurrentBalance(float balance) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, ANCHOR_BALANCE, String.valueOf(balance));
    }

    public static String getCurrentBalance() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, ANCHOR_BALANCE, "0");
    }

    /**
     * Stored as plain digits, for example 1200L becomes "1200".
     */
    public static void setMonthBalance(long balance) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, ANCHOR_MONTH_BALANCE, String.valueOf(balance));
    }

    /**
     * Returns the string "0" when the key was never written, so callers parsing it get zero in
     * that case too.
     */
    public static String getAnchorMonthBalance() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, ANCHOR_MONTH_BALANCE, "0");
    }
}
