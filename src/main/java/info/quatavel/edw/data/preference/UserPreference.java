/*
 * Keeps the app's per-user settings in SharedPreferences behind static getters and setters, and no
 * instance is ever made. Most values sit in the "pre_user" file under fixed keys, while some use a
 * file of their own (country id, register and login flags) or take a caller's id as the key or as
 * the file name. saveUserInfo copies a UserBase field by field through the setters, and
 * clearUserInfo writes null or false over the same fields. Passwords go through encrypt and
 * decrypt, which use an AES-GCM key held in the Android Keystore under a fixed alias. Each stored
 * value is read and written through SharedPreferenceUtil with one Context taken when the class
 * loads.
 */
package info.quatavel.edw.data.preference;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.online.library.util.SharedPreferenceUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.model.UserBase;

public class UserPreference {
    /**
     * Name of the preference file used by setValue, getValue and most flag methods; methods that
     * pass a different second argument to SharedPreferenceUtil write to a separate file instead.
     */
    public static final String NAME = "pre_user";

    public static final String REGISTER_GUIDE = "register_guide";

    //记录用户是否注册完成
    public static final String IS_FIRST_REGISTER = "is_first_register";

    public static final String CHECK_AUTHOR = "check_author";//校验作者

    private static final String ACTIVATION = "activation";//是否激活过

    /**
     * A key separate from ACTIVATION, so the flag behind mActivation and isMactived is set and
     * read independently of the one behind activation and isActived.
     */
    private static final String My_ACTIVATION = "my_activation";//是否激活过

    private static final String IS_SHOW_CHARGE = "is_show_charge";//是否显示充值

    public static final String NAME_LIST = "user_list";

    public static final String NAME_CHECK = "name_check";//校验用户名

    public static final String SAVE_SEND_GIFT_MSG = "save_send_gift_msg";//保存发送礼物的详细信息

    private static final String ACCOUNT = "account";

    private static final String PASSWORD = "password";

    /**
     * Keystore alias of the AES key behind encrypt and decrypt. If a different alias is used,
     * passwordKey makes a new key, and values saved under the old key no longer decrypt, so
     * decrypt returns them in their stored "iv:text" form.
     */
    private static final String PASSWORD_KEY_ALIAS = "user_password";

    private static final String IS_ANCHOR = "is_anchor";

    private static final String IS_VIP = "is_vip";

    private static final String USER_ID = "user_id";

    private static final String STATUS = "status";

    private static final String IMG_ORIGINAL = "img_original";

    private static final String IMG_MIDDLE = "img_middle";

    private static final String IMG_SMALL = "img_small";

    private static final String GENDER = "gender";

    private static final String NICKNAME = "nickname";

    private static final String AGE = "age";

    private static final String INTRODUCATION = "introducation";

    private static final String COUNTRY = "country";

    private static final String STATE = "state";

    private static final String CITY = "city";

    private static final String SPOKEN_LANGUAGE = "spoken_language";

    /**
     * Used as a preference file name rather than a key: setCountryId and getCountryId keep their
     * value under "contry_key" in a file of this name.
     */
    private static final String COUNTRY_ID = "country_id";

    /**
     * Also a file name: the register sign lives under "is_register_key" in this file, apart from
     * the IS_FIRST_REGISTER flag in the main file.
     */
    private static final String IS_REGISTER = "is_register";

    /**
     * File name shared by two methods: exitFromLoginView stores under "is_login_key" and
     * setReception stores under "is_reception" in this same file.
     */
    private static final String IS_LOGIN = "is_login";

    private static final String IS_WeIXIN = "is_weixin";

    private static final String IS_NEW_REGISTER = "is_new_register";

    private static final String REGIND = "regid";


    /**
     * Read once when the class first loads and then passed to every SharedPreferenceUtil call, so
     * it holds whatever BaseApplication.getContext returned at that moment.
     */
    private static Context mContext = BaseApplication.getContext();

    /**
     * Private so the class is used only through its static methods.
     */
    private UserPreference() {

    }

    public static void guided() {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, REGISTER_GUIDE,
                true);
    }

    public static void guidedModification() {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, REGISTER_GUIDE,
                false);
    }

    /**
     * Reads false until guided has been called; guidedModification writes false back.
     */
    public static boolean isGuided() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, REGISTER_GUIDE,
                false);
    }


    public static void saveGiftsContent(String msg) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, SAVE_SEND_GIFT_MSG,
                msg);
    }

    public static String getGiftsContent() {
        // Returns "0" when nothing has been saved, so a caller cannot tell an empty store from a
        // saved "0".
        return SharedPreferenceUtil.getStringValue(mContext, NAME, SAVE_SEND_GIFT_MSG,
                "0");
    }

    public static void registered() {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, IS_FIRST_REGISTER,
                true);
    }

    public static void registerModification() {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, IS_FIRST_REGISTER,
                false);
    }

    /**
     * Reads the IS_FIRST_REGISTER flag in the main file; it is unrelated to isRegisterSign, which
     * uses a separate file.
     */
    public static boolean isRegister() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME,
                IS_FIRST_REGISTER, false);
    }


    public static void activation() {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, ACTIVATION, true);
    }

    public static boolean isActived() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, ACTIVATION, false);
    }


    public static void mActivation() {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, My_ACTIVATION, true);
    }

    public static boolean isMactived() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, My_ACTIVATION, false);
    }


    /**
     * Writes only false; nothing in this class writes true back to this key.
     */
    public static void hideCharge() {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, IS_SHOW_CHARGE, false);
    }

    /**
     * Defaults to true, so charging shows until hideCharge has been called.
     */
    public static boolean isShowCharge() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, IS_SHOW_CHARGE, true);
    }

    private static void setValue(String key, String value) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, key, value);
    }


    /**
     * Returns null for any key that has not been written, which is what every plain string getter
     * built on it returns for unset fields.
     */
    private static String getValue(String key) {
        return SharedPreferenceUtil
                .getStringValue(mContext, NAME, key, null);
    }

    /**
     * 将用户信息保存至本地
     */
    public static void saveUserInfo(UserBase userBase) {
        // A null user leaves every stored field as it was.
        if (userBase == null) {
            return;
        }

        setAccount(userBase.getAccount());
        // Goes through setPassword, so the password is stored encrypted on API 23 and up.
        setPassword(userBase.getPassword());
        // The int user type becomes a boolean here: only 1 makes isAnchor true, so a type of 2 is
        // stored as false.
        setIsAnchor(userBase.getUserType());
        setId(String.valueOf(userBase.getGuid()));
        setStatus(userBase.getStatus());
        setOriginalImage(userBase.getIconUrl());
        setMiddleImage(userBase.getIconUrlMiddle());
        setSmallImage(userBase.getIconUrlMininum());
        setNickname(userBase.getNickName());
        setAge(String.valueOf(userBase.getAge()));
        setGender(String.valueOf(userBase.getGender()));
        setIntroducation(userBase.getOwnWords());
        setCountry(userBase.getCountry());
        setState(userBase.getState());
        setCity(userBase.getCity());
        setSpokenLanguage(userBase.getSpokenLanguage());
        setUserList(userBase.getAccount(), userBase.getPassword());
    }

    /**
     * Resets only the profile fields written by saveUserInfo; VIP, guide and register flags, the
     * phone password, the mobile number and the payment accounts stay as they were.
     */
    public static void clearUserInfo() {
        setAccount(null);
        // A null password passes through encrypt unchanged, so null is stored and getPassword then
        // returns null.
        setPassword(null);
        // Any value other than 1 stores false, so -1 clears the anchor flag.
        setIsAnchor(-1);
        setId(null);
        setStatus(null);
        setOriginalImage(null);
        setMiddleImage(null);
        setSmallImage(null);
        setNickname(null);
        setAge(null);
        setGender(null);
        setIntroducation(null);
        setCountry(null);
        setState(null);
        setCity(null);
        setSpokenLanguage(null);
    }

    /**
     * @return void
     * @Description: TODO(alipay的姓名)
     */
    public static void setAlipayName(String s) {
        setValue("alipayname", s);
    }

    public static String getAlipayName() {
        return getValue("alipayname");
    }

    /**
     * @return void
     * @Description: TODO("alipay的账号")
     */
    public static void setAlipayAccount(String s) {
        setValue("alipayAccount", s);
    }

    public static String getAlipayAccount() {
        return getValue("alipayAccount");
    }

    /**
     * @return void
     * @Description: TODO("wechat的名字")
     */

    public static void setWechatName(String s) {
        setValue("wechatname", s);
    }

    public static String getWechatName() {
        return getValue("wechatname");
    }

    /**
     * @return void
     * @Description: TODO("wechat的账号")
     */

    public static void setWechatAccount(String s) {
        setValue("wechataccount", s);
    }

    public static String getWechatAccount() {
        return getValue("wechataccount");
    }

    /**
     * @return void
     * @Description: TODO("weixin的账号ID")
     */

    public static void setWeixinId(String s) {
        setValue("weixin_id", s);
    }

    public static String getWeixinId() {
        return getValue("weixin_id");
    }

    /**
     * @return void
     * @Description: TODO(电话账号)
     */
    public static void setPhoneNumber(String s) {
        setValue("PhoneNumber", s);
    }

    public static String getPhoneNumber() {
        return getValue("PhoneNumber");
    }

    /**
     * @return void
     * @Description: TODO(电话密码)
     */
    public static void setPhonePassword(String s) {
        // Uses the same Keystore encryption as setPassword, so getPhonePassword must be used to
        // read it back.
        setValue("PhonePassword", encrypt(s));
    }

    public static String getPhonePassword() {
        return decrypt(getValue("PhonePassword"));
    }

    /**
     * @return void
     * @Description: TODO(获得用户名和密码)
     */
    public static void setAccount(String s) {
        setValue(ACCOUNT, s);
    }

    public static String getAccount() {
        return getValue(ACCOUNT);
    }

    public static void setPassword(String s) {
        setValue(PASSWORD, encrypt(s));
    }

    public static String getPassword() {
        return decrypt(getValue(PASSWORD));
    }

    /**
     * Passwords are stored AES-GCM encrypted ("iv:text" in Base64) with a key that the Android
     * Keystore makes and holds, so neither the preference file nor a backup of it shows them. The
     * Keystore has AES keys from API 23; below it the value is stored as given.
     */
    private static String encrypt(String value) {
        // Null is stored as null, and below API 23 the text is stored as given; decrypt also
        // returns such a value unchanged, because it runs the cipher only when the value splits
        // into exactly two parts and the API level is 23 or higher.
        if (value == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the Keystore cipher makes a fresh random one on each call;
            // encrypting the same password twice gives two different stored strings.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] text = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The IV and the ciphertext, which has the 16-byte GCM tag appended, are Base64
            // encoded and joined with ':'. Base64 never contains ':', so decrypt can split them
            // again; for example "abc" gives 3 + 16 = 19 bytes, which encode to 28 characters
            // after the colon.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(text, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            // A failure is rethrown unchecked, so setPassword and setPhonePassword throw to their
            // caller and nothing is written.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A value that does not decrypt, such as one stored as plain text before encryption, is
     * returned as it is.
     */
    private static String decrypt(String value) {
        // A null value yields an empty array. A colon-free plain value gives one part, and a value
        // ending in ':' also gives one part, because split drops trailing empty strings.
        String[] parts = value == null ? new String[0] : value.split(":");
        // For example, "a:b:c" has three parts and is returned untouched, while a plain "a:b" has
        // two parts and goes on to the cipher, which fails and returns it as is.
        if (parts.length != 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length matches the default that the encrypting cipher used. The
            // stored IV has to be supplied because GCM needs the same IV to decrypt.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            // Covers a wrong or missing key, a failed tag check and Base64 that does not decode;
            // in each case the stored text is handed back instead of throwing.
            return value;
        }
    }

    private static SecretKey passwordKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance has to be loaded, with null as its parameter, before aliases
        // can be looked up.
        keyStore.load(null);
        // Reusing the existing key keeps earlier ciphertext readable; a key is created only the
        // first time, or after the alias has gone.
        if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM with no padding, which matches the "AES/GCM/NoPadding"
        // transformation used by encrypt and decrypt. The key is created inside the Keystore and
        // is never held by this class.
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    public static void setIsAnchor(int isAnchor) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, IS_ANCHOR,
                isAnchor == 1);
    }

    public static boolean isAnchor() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME,
                IS_ANCHOR, false);
    }

    public static void setIsVip(int isVip) {
        // Any non-zero value counts as VIP, so setIsVip(2) stores true, while setIsAnchor(2) would
        // store false.
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, IS_VIP,
                isVip != 0);
    }

    public static void setIsVip(boolean isVip) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, IS_VIP,
                isVip);
    }

    public static boolean isVip() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, IS_VIP,
                false);
    }

    public static void setIsShowVip(boolean isShowVip) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "is_show_vip", isShowVip);
    }

    public static boolean isShowVip() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "is_show_vip", false);
    }


    /**
     * @return void
     * @Description: TODO(获得用户id)
     */
    public static void setId(String id) {
        setValue(USER_ID, id);
    }

    public static String getId() {
        return getValue(USER_ID);
    }

    /**
     * @return void
     * @Description: TODO(获得用户状态)
     */
    public static void setStatus(String status) {
        setValue(STATUS, status);
    }

    public static String getStatus() {
        return getValue(STATUS);
    }

    /**
     * @return void
     * @Description: TODO(获得用户头像url)
     */
    public static void setOriginalImage(String url) {
        setValue(IMG_ORIGINAL, url);
    }

    public static String getOriginalImage() {
        return getValue(IMG_ORIGINAL);
    }

    /**
     * @return void
     * @Description: TODO(获得用户头像url)
     */
    public static void setMiddleImage(String url) {
        setValue(IMG_MIDDLE, url);
    }

    public static String getMiddleImage() {
        return getValue(IMG_MIDDLE);
    }

    /**
     * @return void
     * @Description: TODO(获得用户头像url)
     */
    public static void setSmallImage(String url) {
        setValue(IMG_SMALL, url);
    }

    public static String getSmallImage() {
        return getValue(IMG_SMALL);
    }

    /**
     * @return void
     * @Description: TODO(用户昵称)
     */
    public static void setNickname(String nickname) {
        setValue(NICKNAME, nickname);
    }

    public static String getNickname() {
        return getValue(NICKNAME);
    }

    /**
     * @return void
     * @Description: TODO(用户年龄)
     */
    public static void setAge(String age) {
        setValue(AGE, age);
    }

    public static String getAge() {
        return getValue(AGE);
    }

    /**
     * @return void
     * @Description: TODO(用户性别)
     */
    public static void setGender(String gender) {
        setValue(GENDER, gender);
    }

    /**
     * 性别是否为男
     */
    public static boolean isMale() {
        // The stored gender string is compared with "0", and a missing value defaults to "0", so a
        // user with no saved gender reads as male. saveUserInfo stores String.valueOf of the
        // gender, so a gender of 1 gives "1" and returns false.
        return "0".equals(SharedPreferenceUtil.getStringValue(mContext, NAME, GENDER, "0"));
    }

    /**
     * @return void
     * @Description: TODO(自我介绍)
     */
    public static void setIntroducation(String introducation) {
        setValue(INTRODUCATION, introducation);
    }

    public static String getIntroducation() {
        return getValue(INTRODUCATION);
    }

    /**
     * @return void
     * @Description: TODO(用户居住地国家)
     */
    public static void setCountry(String country) {
        setValue(COUNTRY, country);
    }

    public static String getCountry() {
        return getValue(COUNTRY);
    }

    /**
     * @return void
     * @Description: TODO(用户居住地)
     */
    public static void setState(String status) {
        setValue(STATE, status);
    }

    public static String getState() {
        return getValue(STATE);
    }

    /**
     * @return void
     * @Description: TODO(用户居住地城市)
     */
    public static void setCity(String city) {
        setValue(CITY, city);
    }

    public static String getCity() {
        return getValue(CITY);
    }

    /**
     * @return void
     * @Description: TODO(语言)
     */
    public static void setSpokenLanguage(String language) {
        setValue(SPOKEN_LANGUAGE, language);

    }

    public static String getSpokenLanguage() {
        return getValue(SPOKEN_LANGUAGE);
    }


    public static void setCountryId(String countryId) {

        // Written to the COUNTRY_ID file, not to the main file, so clearUserInfo leaves it alone.
        SharedPreferenceUtil.setStringValue(mContext, COUNTRY_ID, "contry_key",
                countryId);
    }


    public static String getCountryId() {
        return SharedPreferenceUtil.getStringValue(mContext, COUNTRY_ID,
                "contry_key", null);
    }


    public static void setRegisterSign(boolean flag) {
        // Stored in the IS_REGISTER file under its own key; false is returned until it is set.
        SharedPreferenceUtil.setBooleanValue(mContext, IS_REGISTER,
                "is_register_key", flag);
    }


    public static boolean isRegisterSign() {
        return SharedPreferenceUtil.getBooleanValue(mContext, IS_REGISTER,
                "is_register_key", false);
    }


    public static void setNewRegisterSign(boolean flag) {
        SharedPreferenceUtil.setBooleanValue(mContext, IS_NEW_REGISTER,
                "is_new_register_key", flag);
    }


    public static boolean isNewRegisterSign() {
        return SharedPreferenceUtil.getBooleanValue(mContext, IS_NEW_REGISTER,
                "is_new_register_key", false);
    }


    public static void exitFromLoginView(boolean flag) {
        // Kept in the IS_LOGIN file, the same file setReception uses, under a different key.
        SharedPreferenceUtil.setBooleanValue(mContext, IS_LOGIN,
                "is_login_key", flag);
    }


    public static boolean isExitFromLoginView() {
        return SharedPreferenceUtil.getBooleanValue(mContext, IS_LOGIN,
                "is_login_key", false);
    }


    public static void setLoginStyle(String loginStyle) {
        // Although the key is named "is_weixin", it holds a free-form login-style string, and
        // getLoginStyle returns null when it is unset.
        setValue(IS_WeIXIN, loginStyle);
    }


    public static String getLoginStyle() {
        return getValue(IS_WeIXIN);
    }

    public static void setInfoProgress(int progress) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, "info_progress", progress);
    }

    public static int getInfoProgress() {
        // Returns 50 until setInfoProgress has stored a value.
        return SharedPreferenceUtil.getIntValue(mContext, NAME, "info_progress", 50);
    }


    public static void setCacheIg(String key, String value) {
        // Uses a separate "cacheImg" file with the caller's key, so any number of entries can be
        // cached without clashing with the main file.
        SharedPreferenceUtil.setStringValue(mContext, "cacheImg", key, value);
    }

    public static String getCacheIg(String key) {
        return SharedPreferenceUtil.getStringValue(mContext, "cacheImg", key, null);
    }

    public static void setAuthentication(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isAuthentication", b);
    }

    public static boolean isAuthentication() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isAuthentication", false);
    }


    public static void setIntoCompleteInfoActivity(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "into_CompleteInfoActivity", b);
    }

    public static boolean isIntoCompleteInfoActivity() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "into_CompleteInfoActivity", false);
    }

    public static void setIntoMyPersonalityLabels(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "into_MyPersonalityLabels", b);
    }

    public static boolean isIntoMyPersonalityLabels() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "into_MyPersonalityLabels", false);
    }

    //聊天预设中继
    public static void setQAInterrupt(String hxAid, boolean b) {
        // Each hxAid is a key in the "is_chat_qa_interrupt" file and reads false until set.
        SharedPreferenceUtil.setBooleanValue(mContext, "is_chat_qa_interrupt", hxAid, b);
    }

    public static boolean isQAInterrupt(String hxAid) {
        return SharedPreferenceUtil.getBooleanValue(mContext, "is_chat_qa_interrupt", hxAid, false);
    }


    public static void setRegId(String regId) {
        // Goes through setValue into the main file under "regid", which is the same entry getRegid
        // reads.
        setValue(REGIND, regId);
    }

    public static String getRegid() {
        // Reads directly with "" as the default, so an unset id gives "" instead of the null the
        // other setValue fields return.
        return SharedPreferenceUtil.getStringValue(mContext, NAME, REGIND, "");
    }

    //前台后台
    public static void setReception(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, IS_LOGIN, "is_reception", b);
    }

    public static int isReception() {
        // The stored boolean is turned into an int: true gives 0 and false gives 1, and because
        // the default is false an unset flag returns 1.
        return SharedPreferenceUtil.getBooleanValue(mContext, IS_LOGIN, "is_reception", false) ? 0 : 1;
    }

    public static void setLockScreen(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "is_Lock_Screen", b);
    }

    public static boolean isLockScreen() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "is_Lock_Screen", false);
    }

    public static void setGiftSwitch(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isHideGift", b);
    }

    public static boolean isHideGift() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isHideGift", false);
    }


    public static void setUserVideo(String url) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "user_video_url", url);
    }

    public static String getUserVideo() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "user_video_url", "");
    }

    public static void setWixinPaySwitch(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isHideWeixinPay", b);
    }

    public static boolean isHideWeinxinPay() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isHideWeixinPay", false);
    }

    public static void setAliPaySwitch(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isHideAliPay", b);
    }

    public static boolean isHideAliPay() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isHideAliPay", false);
    }

    public static void setQuitSwitch(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isQuitSwitch", b);
    }

    public static boolean isShowQuitSwitch() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isQuitSwitch", false);
    }

    public static void setPabTest(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isPabTest", b);
    }

    public static boolean isPabTest() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isPabTest", false);
    }

    public static void setpayFaild(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isPayFaild", b);
    }

    public static boolean isFirstPayFaild() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isPayFaild", false);
    }

    // 是否能发起视频邀请
    public static void canOpenInviteVideo(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isOpenInviteVideo", b);
    }

    public static boolean isOpenInviteVideo() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isOpenInviteVideo", true);
    }

    //微信是否可用
    public static void setWeiXinUsable(boolean isAvailable) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "weiXinUsable", isAvailable);
    }

    public static boolean isWeiXinUsable() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "weiXinUsable", true);
    }

    public static void setHideVideoBtn(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isHideVideoBtn", b);
    }

    public static boolean isHideVideoBtn() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isHideVideoBtn", false);
    }

    /**
     * Message ids are used directly as keys in the main file and read false until setHXMsgId has
     * marked them.
     */
    public static boolean isExitHXMsgId(String msgId) {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, msgId, false);
    }

    public static void setHXMsgId(String msgId) {
        // Null or empty ids are skipped, so no entry is written under an empty key here.
        if (TextUtils.isEmpty(msgId))
            return;
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, msgId, true);
    }

    public static void setCloseMsgInterceptSwitch(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "closeMsgInterceptSwitch", b);
    }

    public static boolean isCloseMsgInterceptSwitch() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "closeMsgInterceptSwitch", false);
    }


    public static void setVipShow(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isShowNewVip", b);
    }

    public static boolean isShowNewVip() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isShowNewVip", false);
    }

    public static boolean isShowVideo(String hxAid) {
        // hxAid values are keys in the main file, the same key space as message ids and the fixed
        // key names, so an equal string reads and writes that same entry.
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, hxAid, false);
    }

    public static void setIsShowVideo(boolean b, String hxAid) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, hxAid, b);
    }

    public static boolean isFirstInfoChat(String hxAid) {
        // Defaults to true per hxAid in the "is_first_into_caht" file; setFirstIntoChat only
        // writes false, so once it is cleared nothing here sets it back.
        return SharedPreferenceUtil.getBooleanValue(mContext, "is_first_into_caht", hxAid, true);
    }


    public static void setFirstIntoChat(String hxAid) {
        SharedPreferenceUtil.setBooleanValue(mContext, "is_first_into_caht", hxAid, false);
    }

    public static void setRefundHelpSwitch(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "refundHelpSwitch", b);
    }


    public static boolean isRefundHelpSwitch() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "refundHelpSwitch", false);
    }

    public static void setRefundHelpUrl(String url) {
        // A null or empty url is ignored, so the last saved url stays in place.
        if (TextUtils.isEmpty(url))
            return;
        SharedPreferenceUtil.setStringValue(mContext, NAME, "refundHelpUrl", url);
    }

    public static String getRefundHelpUrl() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "refundHelpUrl", null);
    }

    public static void setIsVideoView(String hxAid, String message) {
        // Each hxAid gets its own entry in the "set_msg_num" file, and getIsVideoView returns ""
        // when that entry is unset.
        SharedPreferenceUtil.setStringValue(mContext, "set_msg_num", hxAid, message);
    }

    public static String getIsVideoView(String hxAid) {
        return SharedPreferenceUtil.getStringValue(mContext, "set_msg_num", hxAid, "");
    }

    public static void setIsInitIM(boolean b) {
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "is_init_im", b);
    }

    public static boolean getIsInitIM() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "is_init_im", false);
    }

    public static void setAllMsgNum(String messageNum) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "all_msg_num", messageNum);
    }

    public static String getAllMsgNum() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "all_msg_num", "");
    }

    public static void saveChatId(long chatId) {
        // The long is stored as its decimal string, so 42 becomes "42"; getChatId returns "0" when
        // nothing has been saved.
        SharedPreferenceUtil.setStringValue(mContext, NAME, "save_chat_id", chatId + "");
    }

    public static String getChatId() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "save_chat_id", "0");
    }

    public static void setRandom(String hxAid, int random) {
        // The hxAid is the file name and "set_random" the key, so each hxAid has its own file;
        // getRandom returns 5 until a value is stored.
        SharedPreferenceUtil.setIntValue(mContext, hxAid, "set_random", random);
    }

    public static int getRandom(String hxAid) {
        return SharedPreferenceUtil.getIntValue(mContext, hxAid, "set_random", 5);
    }

    public static String getVipCustomerNumber() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "vip_customer_number", "");
    }

    public static void setVipCustomerNumber(String data) {
        // Like the other VIP customer fields, this is a plain string in the main file, and its
        // getter returns "" when it is unset.
        SharedPreferenceUtil.setStringValue(mContext, NAME, "vip_customer_number", data);
    }

    public static String getVipCustomerId() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "vip_customer_id", "");
    }

    public static void setVipCustomerId(String data) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "vip_customer_id", data);
    }

    public static String getVipCustomerAvatar() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "vip_customer_avatar", "");
    }

    public static void setVipCustomerAvatar(String data) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "vip_customer_avatar", data);
    }

    public static String getVipCustomerName() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "vip_customer_name", "");
    }

    public static void setVipCustomerName(String data) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "vip_customer_name", data);
    }

    public static String getVipCustomerWords() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "vip_customer_words", "");
    }

    public static void setVipCustomerWords(String data) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "vip_customer_words", data);
    }


    public static String getMobile() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "save_user_mobile", "");
    }

    public static void saveMobile(String data) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "save_user_mobile", data);
    }

    public static void setPushRecall(String value) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "push_recall", value);
    }

    public static String getPushRecall() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "push_recall", "");
    }

    public static void setAlipaySort(int value) {
        // Stored as an int, and getAlipaySort returns 0 until it has been set.
        SharedPreferenceUtil.setIntValue(mContext, NAME, "alipay_sort", value);
    }

    public static int getAlipaySort() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, "alipay_sort", 0);
    }

    public static void setAlipayTalk(String value) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "alipay_talk", value);
    }

    public static String getAlipayTalk() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "alipay_talk", "");
    }

    public static void setWeixinTalk(String value) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "weixin_talk", value);
    }

    public static String getWeixinTalk() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "weixin_talk", "");
    }


    private static void setUserList(final String account, String password) {
    }
}
