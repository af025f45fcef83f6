/*
 * Holds the device and app platform description plus the session and push tokens in the
 * "pre_platform" store. setPlatformInfo writes the non-empty PlatformInfo fields, and
 * getPlatformInfo rebuilds a PlatformInfo from whatever was saved. getPlatformJsonString wraps
 * that rebuilt object in JSON. The tokens share the store but are written only through their own
 * setters, so saving platform info never touches them.
 */
package info.quatavel.edw.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.online.library.util.SharedPreferenceUtil;

import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.model.PlatformInfo;

import java.util.HashMap;
import java.util.Map;

public class PlatformPreference {
    private PlatformPreference() {
    }

    // 平台基本信息
    public static final String NAME = "pre_platform";
    private static Context mContext = BaseApplication.getContext();
    private static final String KEY_PID = "pid";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_VERSION = "version";
    private static final String KEY_FID = "fid";
    private static final String KEY_PHONE_TYPE = "phonetype";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_NET_TYPE = "netType";
    private static final String KEY_MOBILE_IP = "mobileIP";
    private static final String KEY_RELEASE_TIME = "releaseTime";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_SYSTEM_VERSION = "systemVersion";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_EASEMOB = "easemob";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PUSH_TOKEN = "push_token";


    /**
     * TextUtils.isEmpty is true for both null and "", so a blank field leaves the earlier value in
     * place instead of erasing it. Through this path, stored platform fields can only be
     * overwritten, never cleared.
     */
    private static void saveIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            SharedPreferenceUtil.setStringValue(mContext, NAME, key, value);
        }
    }

    /**
     * 保存平台信息
     */
    public static void setPlatformInfo(PlatformInfo platformInfo) {
        // Does nothing on null. easemob is not written here; getPlatformInfo sets it itself.
        if (platformInfo == null) return;
        saveIfNotEmpty(KEY_PID, platformInfo.getPid());
        saveIfNotEmpty(KEY_IMSI, platformInfo.getImsi());
        saveIfNotEmpty(KEY_WIDTH, platformInfo.getW());
        saveIfNotEmpty(KEY_HEIGHT, platformInfo.getH());
        saveIfNotEmpty(KEY_VERSION, platformInfo.getVersion());
        saveIfNotEmpty(KEY_PHONE_TYPE, platformInfo.getPhonetype());
        saveIfNotEmpty(KEY_PRODUCT_ID, platformInfo.getProduct());
        saveIfNotEmpty(KEY_NET_TYPE, platformInfo.getNetType());
        saveIfNotEmpty(KEY_MOBILE_IP, platformInfo.getMobileIP());
        saveIfNotEmpty(KEY_RELEASE_TIME, platformInfo.getRelease());
        saveIfNotEmpty(KEY_PLATFORM, platformInfo.getPlatform());
        saveIfNotEmpty(KEY_SYSTEM_VERSION, platformInfo.getSystemVersion());
        saveIfNotEmpty(KEY_LANGUAGE, platformInfo.getLanguage());
        saveIfNotEmpty(KEY_COUNTRY, platformInfo.getCountry());
        saveIfNotEmpty(KEY_FID, platformInfo.getFid());
        saveIfNotEmpty(KEY_PACKAGE_NAME, platformInfo.getPackageName());
    }

    /**
     * Every field is read with a null default except the package name, which falls back to a fixed
     * package string. A field that was never saved therefore comes back null.
     */
    public static PlatformInfo getPlatformInfo() {
        PlatformInfo platformInfo = new PlatformInfo();
        platformInfo.setPid(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_PID, null));
        platformInfo.setImsi(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_IMSI, null));
        platformInfo.setW(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_WIDTH, null));
        platformInfo.setH(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_HEIGHT, null));
        platformInfo.setVersion(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_VERSION, null));
        platformInfo.setPhonetype(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_PHONE_TYPE, null));
        platformInfo.setFid(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_FID, null));
        platformInfo.setProduct(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_PRODUCT_ID, null));
        platformInfo.setNetType(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_NET_TYPE, null));
        platformInfo.setMobileIP(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_MOBILE_IP, null));
        platformInfo.setRelease(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_RELEASE_TIME, null));
        platformInfo.setPlatform(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_PLATFORM, null));
        platformInfo.setSystemVersion(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_SYSTEM_VERSION, null));
        platformInfo.setLanguage(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_LANGUAGE, null));
        platformInfo.setCountry(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_COUNTRY, null));
        platformInfo.setPackageName(SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_PACKAGE_NAME, "info.quatavel.edw"));
        // Set to 1 on every call regardless of what the saved PlatformInfo held, because
        // setPlatformInfo writes no easemob value.
        platformInfo.setEasemob(1);
        return platformInfo;
    }

    public static String getPlatformJsonString() {
        PlatformInfo platformInfo = getPlatformInfo();
        Map<String, PlatformInfo> object = new HashMap<>();
        // The map produces a wrapper object, so the JSON takes the form {"platformInfo":{...}}
        // with the fields nested inside.
        object.put("platformInfo", platformInfo);
        // A default Gson instance leaves out null fields, so values that were never saved are
        // missing from the JSON rather than written as null.
        return new Gson().toJson(object);
    }

    public static String getToken() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_TOKEN, null);
    }

    /**
     * Stored as given, without the empty check used for platform fields, so passing an empty
     * string overwrites the saved token.
     */
    public static void setToken(String token) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, KEY_TOKEN, token);
    }

    public static String getPushToken() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, KEY_PUSH_TOKEN, null);
    }

    public static void setPushToken(String pushToken) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, KEY_PUSH_TOKEN, pushToken);
    }
}
