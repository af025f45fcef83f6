/*
 * Records one pending video invitation in the "video_invite_parcelable" store so it can be read
 * back from anywhere through static getters. Constructing an instance is the write: the
 * constructor pushes every argument into storage, and the object itself holds no fields.
 * setPlayMp3 tracks a playing flag. When that flag is turned off, it also wipes the invitation's
 * string details.
 */
package info.quatavel.edw.data.preference;

import android.content.Context;

import com.online.library.util.SharedPreferenceUtil;

import info.quatavel.edw.base.BaseApplication;

public class SaveVideoInvitePreference {
    /**
     * Each call overwrites all nine stored values, so only the latest invitation is kept.
     */
    public SaveVideoInvitePreference(String channelId, boolean isInvited, long uId, String account, String nickname, String avatarUrl, int type, int inviteType, String videoUrl) {
        this.setChannelId(channelId);
        this.setInvited(isInvited);
        // The numeric id is stored as its decimal text, for example 42 becomes "42", and getUid
        // returns it as a string.
        this.setuid(uId + "");
        this.setAccount(account);
        this.setNickname(nickname);
        this.setAvatarUrl(avatarUrl);
        this.setType(type);
        this.setInviteType(inviteType);
        this.setVideoUrl(videoUrl);
    }

    // 视频邀请信息
    public static final String NAME = "video_invite_parcelable";
    private static Context mContext = BaseApplication.getContext();

    /**
     * 清除数据
     */
    private static void clearDate() {
        // Resets only the six string fields to ""; the invited flag, type and invite type keep
        // their last values. Because the string getters default to "", a cleared entry reads the
        // same as one never saved.
        setChannelId("");
        setuid("");
        setAccount("");
        setNickname("");
        setAvatarUrl("");
        setVideoUrl("");
    }

    /**
     * 设置是否正在播放,为false时同时清除数据
     */
    public static void setPlayMp3(boolean playMp3) {
        // Clearing happens before the flag is written, so turning playback off always discards the
        // invitation details, even if the flag was already false.
        if (!playMp3) {
            clearDate();
        }
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isPlayMp3", playMp3);
    }

    /**
     * 获得是否正在播放
     */
    public static boolean isPlayMp3() {
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isPlayMp3", false);
    }

    /**
     * 设置频道ID
     *
     * @param channelId 频道Id
     */
    private static void setChannelId(String channelId) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "channelId", channelId);
    }

    /**
     * 获得频道ID
     *
     * @return 频道ID
     */
    public static String getChannelId() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "channelId", "");
    }

    /**
     * 设置是否被邀请
     */
    private void setInvited(boolean isInvited) {
        // The method is not static, so it is reachable only from the constructor, and the invited
        // flag changes only when a new invitation is recorded.
        SharedPreferenceUtil.setBooleanValue(mContext, NAME, "isInvited", isInvited);
    }

    /**
     * 获得是否被邀请
     */
    public static boolean isInvited() {
        // Defaults to true when nothing was saved, unlike the other getters, which return "" or 0.
        return SharedPreferenceUtil.getBooleanValue(mContext, NAME, "isInvited", true);
    }

    /**
     * 设置UID
     *
     * @param uid ID
     */
    private static void setuid(String uid) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "uId", uid);
    }

    /**
     * 获得ID
     *
     * @return ID
     */
    public static String getUid() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "uId", "");
    }

    /**
     * 设置Account
     *
     * @param account Account
     */
    private static void setAccount(String account) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "account", account);
    }

    /**
     * 获得Account
     *
     * @return Account
     */
    public static String getAccount() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "account", "");
    }

    /**
     * 设置NickName
     *
     * @param nickName NickName
     */
    private static void setNickname(String nickName) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "nickname", nickName);
    }

    /**
     * 获得NickName
     *
     * @return NickName
     */
    public static String getNickName() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "nickname", "");
    }

    /**
     * 设置AvatarUrl
     *
     * @param avatarUrl AvatarUrl
     */
    private static void setAvatarUrl(String avatarUrl) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "avatarUrl", avatarUrl);
    }

    /**
     * 获得AvatarUrl
     *
     * @return AvatarUrl
     */
    public static String getAvatarUrl() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "avatarUrl", "");
    }

    /**
     * 设置type
     */
    private void setType(int type) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, "type", type);
    }

    /**
     * 获得type
     *
     * @return type
     */
    public static int getType() {
        // Returns 0 when no invitation was ever saved; clearing does not reset it.
        return SharedPreferenceUtil.getIntValue(mContext, NAME, "type", 0);
    }

    /**
     * 设置invite
     */
    private void setInviteType(int invite) {
        SharedPreferenceUtil.setIntValue(mContext, NAME, "inviteType", invite);
    }

    /**
     * 获得invite
     *
     * @return invite
     */
    public static int getInviteType() {
        return SharedPreferenceUtil.getIntValue(mContext, NAME, "inviteType", 0);
    }

    /**
     * 设置videoUrl
     *
     * @param videoUrl videoUrl
     */
    private static void setVideoUrl(String videoUrl) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, "videoUrl", videoUrl);
    }

    /**
     * 获得videoUrl
     *
     * @return videoUrl
     */
    public static String getVideoUrl() {
        return SharedPreferenceUtil.getStringValue(mContext, NAME, "videoUrl", "");
    }
}
