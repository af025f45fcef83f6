/*
 * Holds one conversation row as a LitePal model: the peer's uid, account, avatar and nickname, the
 * local owner's uid, a creation time and an unread count kept as text. Saving and querying come
 * from the inherited LitePalSupport methods; nothing here reads or writes the database itself. The
 * messages list starts empty rather than null, and only setMessages can replace it.
 */
package com.ixdadex.im.db;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * LitePal entity for one conversation with a peer; messages is the one side of Message.conversation.
 */
public class Conversation extends LitePalSupport {

    /**
     * 对方用户ID
     */
    private String fromUid;

    private String fromAccount;

    private String fromAvatar;

    private String fromNickName;

    /**
     * 所属用户ID
     */
    private String localUid;

    private long createTime;

    /**
     * 未读消息数，"" 表示没有
     */
    private String unReadMsgCount;

    /**
     * Starts as an empty list so a fresh object never returns null from getMessages; setMessages
     * stores the caller's list itself, with no copy.
     */
    private List<Message> messages = new ArrayList<>();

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

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returned as the stored text, so a caller wanting a number must parse it and must also handle
     * null, which a fresh object holds.
     */
    public String getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(String unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Leaves out messages, since Message.toString prints its conversation.
     */
    @Override
    public String toString() {
        // fromAccount and fromAvatar are left out as well, and a null field prints as the text
        // null.
        return "Conversation{" +
                "fromUid='" + fromUid + '\'' +
                ", fromNickName='" + fromNickName + '\'' +
                ", localUid='" + localUid + '\'' +
                ", unReadMsgCount='" + unReadMsgCount + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
