package info.quatavel.edw.data.preference;

import android.content.Context;

import com.online.library.util.SharedPreferenceUtil;

import info.quatavel.edw.base.BaseApplication;

/**
 * Call and chat screen state kept across screens.
 */
public class DataPreference {
    private DataPreference() {
    }

    public static final String NAME = "pre_data";
    private static Context mContext = BaseApplication.getContext();

    /**
     * Whether the user chose not to watch the incoming video; each new invite clears it.
     */
    public static void saveNoSeeVideo(boolean noSeeVideo) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "no_see_video", noSeeVideo);
    }

    public static void saveYeJiaoJsonData(String json) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "ye_jiao_json", json);
    }

    /**
     * The account of the chat on screen.
     */
    public static void saveChatActivityAccount(String account) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "chat_activity_account", account);
    }

    /**
     * 0 while the chat screen is open, 1 once it closed.
     */
    public static void saveChatActivityStatus(int status) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, "chat_activity_status", status);
    }
}
