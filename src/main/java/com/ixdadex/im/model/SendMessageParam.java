/*
 * Gathers what is needed to send one message: sender identity, the local user id, the message
 * type, and either a file or text content. The constructors fill the two kinds of message
 * separately. The File overload leaves content null, the String overloads leave file null, and
 * qaClickstatus stays 0 unless the eight-argument overload or its setter supplies it. All
 * accessors are plain field reads and writes without validation.
 */
package com.ixdadex.im.model;

import java.io.File;

/**
 * The parameters do not enforce that a file-based messageType comes with a file, or that a text
 * type comes with content. That pairing is left to whoever builds the object.
 */
public class SendMessageParam {

    /**
     * 发送者ID
     */
    private String fromUserId;

    /**
     * 发送用户账号
     */
    private String fromAccount;

    /**
     * 发送昵称
     */
    private String fromNickName;

    /**
     * 发送者头像
     */
    private String fromAvatar;

    /**
     * 当前用户id
     */
    private String localUserId;

    /**
     * 图片、音频文件
     */
    private File file;

    /**
     * 消息类型
     */
    private int messageType;

    /**
     * 消息内容
     */
    private String content;

    /**
     * Defaults to 0. Only the eight-argument constructor and setQaClickstatus change it.
     */
    private int qaClickstatus;

    /**
     * Leaves every field null or 0, so callers must use the setters to fill what the chosen
     * message type needs.
     */
    public SendMessageParam() {
    }

    /**
     * File-based overload. content stays null and qaClickstatus stays 0.
     */
    public SendMessageParam(String fromUserId, String fromAccount, String fromNickName, String fromAvatar, String localUserId, File file, int messageType) {
        this.fromUserId = fromUserId;
        this.fromAccount = fromAccount;
        this.fromNickName = fromNickName;
        this.fromAvatar = fromAvatar;
        this.localUserId = localUserId;
        this.file = file;
        this.messageType = messageType;
    }

    /**
     * Text-based overload. file stays null and qaClickstatus stays 0. It differs from the File
     * overload only in the type of its sixth argument.
     */
    public SendMessageParam(String fromUserId, String fromAccount, String fromNickName, String fromAvatar, String localUserId, String content, int messageType) {
        this.fromUserId = fromUserId;
        this.fromAccount = fromAccount;
        this.fromNickName = fromNickName;
        this.fromAvatar = fromAvatar;
        this.localUserId = localUserId;
        this.messageType = messageType;
        this.content = content;
    }

    /**
     * Same as the text overload plus qaClickstatus. For example, passing 1 as the last argument
     * leaves getQaClickstatus returning 1 instead of the default 0.
     */
    public SendMessageParam(String fromUserId, String fromAccount, String fromNickName, String fromAvatar, String localUserId, String content, int messageType,int qaClickstatus) {
        this.fromUserId = fromUserId;
        this.fromAccount = fromAccount;
        this.fromNickName = fromNickName;
        this.fromAvatar = fromAvatar;
        this.localUserId = localUserId;
        this.messageType = messageType;
        this.content = content;
        this.qaClickstatus=qaClickstatus;
    }

    public int getQaClickstatus() {
        return qaClickstatus;
    }

    public void setQaClickstatus(int qaClickstatus) {
        this.qaClickstatus = qaClickstatus;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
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

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // qaClickstatus is not included, so two params that differ only in that value print the
        // same. The file is printed through File.toString, which gives its path.
        return "SendMessageParam{" +
                "fromUserId='" + fromUserId + '\'' +
                ", fromAccount='" + fromAccount + '\'' +
                ", fromNickName='" + fromNickName + '\'' +
                ", fromAvatar='" + fromAvatar + '\'' +
                ", localUserId='" + localUserId + '\'' +
                ", file=" + file +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                '}';
    }
}
