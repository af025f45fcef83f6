/*
 * Stores one chat message as a LitePal model. Extending LitePalSupport lets each instance be saved
 * and queried as a database row, with columns taken from the private fields. The fields record the
 * message's identity, its sender, the local owner, integer states for sending, reading and
 * withdrawal, media details, extension data and the Conversation it belongs to. The getters and
 * setters only read and write fields, with no checks or defaults. Callers must therefore fill
 * every needed value before the record is saved.
 */
package com.ixdadex.im.db;

import java.util.Map;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * All int status fields (type, flag, readStatus, withdraw, extendType, qaClickStatus, notice,
 * hostCallTag, isUrl) start at 0 until set. Their meanings are assigned by the code that uses this
 * model, not here.
 */
public class Message extends LitePalSupport {

    /**
     * 消息ID
     */
    @Column(unique = true)
    private String msgId;

    /**
     * 消息类型
     */
    private int type;

    /**
     * 消息内容
     */
    private String content;

    /**
     * 消息链接
     */
    private String url;

    /**
     * 图片缩略图
     */
    private String thumbnail;

    /**
     * 音频消息持续时长，单位秒
     */
    private int audioDuration;

    /**
     * 发送用户ID
     */
    private String fromUid;

    /**
     * 发送用户账号
     */
    private String fromAccount;

    /**
     * 发送用户昵称
     */
    private String fromNickName;

    /**
     * Sender's avatar, set together with fromUid, fromAccount and fromNickName, which together
     * describe who sent the message.
     */
    private String fromAvatar;

    /**
     * 所属用户ID
     */
    private String localUid;

    /**
     * 消息发送状态
     */
    private int flag;

    /**
     * 消息读取状态
     */
    private int readStatus;

    /**
     * 撤销消息标志位
     */
    private int withdraw;

    /**
     * 消息发送时间
     */
    private long createTime;

    /**
     * Free-form string key/value extras. getExt returns this same map object, so changes made
     * through it change this message's state directly.
     */
    private Map<String, String> ext;
    /**
     * 会话信息
     */
    private Conversation conversation;

    /**
     * 消息扩展类型
     */
    private int extendType;
    /**
     * qaContent and qaClickStatus are plain values that this class neither reads nor checks; they
     * change only through their setters.
     */
    private String qaContent;
    private int qaClickStatus;

    /**
     * Stays null unless setGiftId is called; nothing in this class derives it from type or
     * extendType.
     */
    private String giftId;

    /**
     * Plain int flag with no accessor logic; it is 0 until setNotice is called.
     */
    private int notice;

    /**
     * 主播hello状态
     */
    private int hostCallTag;

    /**
     * URL是否赋值
     */
    private int isUrl;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getLocalUid() {
        return localUid;
    }

    public void setLocalUid(String localUid) {
        this.localUid = localUid;
    }

    /**
     * Returns the raw send-state integer as stored; no mapping to named states happens in this
     * class.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public String getQaContent() {
        return qaContent;
    }

    public void setQaContent(String qaContent) {
        this.qaContent = qaContent;
    }

    public int getQaClickStatus() {
        return qaClickStatus;
    }

    public void setQaClickStatus(int qaClickStatus) {
        this.qaClickStatus = qaClickStatus;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getHostCallTag() {
        return hostCallTag;
    }

    public void setHostCallTag(int hostCallTag) {
        this.hostCallTag = hostCallTag;
    }

    public int getIsUrl() {
        return isUrl;
    }

    public void setIsUrl(int isUrl) {
        this.isUrl = isUrl;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    /**
     * Prints only the core identity, sender, status and conversation fields. thumbnail, ext,
     * extendType, the qa fields, giftId, notice, hostCallTag and isUrl do not appear in the
     * output.
     */
    @Override
    public String toString() {
        // Conversation is appended through its own toString, so the output for that part depends
        // on that class.
        return "Message{" +
                "msgId='" + msgId + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", audioDuration=" + audioDuration +
                ", fromUid='" + fromUid + '\'' +
                ", fromAccount='" + fromAccount + '\'' +
                ", fromNickName='" + fromNickName + '\'' +
                ", fromAvatar='" + fromAvatar + '\'' +
                ", localUid='" + localUid + '\'' +
                ", flag=" + flag +
                ", readStatus=" + readStatus +
                ", withdraw=" + withdraw +
                ", createTime=" + createTime +
                ", conversation=" + conversation +
                '}';
    }
}
