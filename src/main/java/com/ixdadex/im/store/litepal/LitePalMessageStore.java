/*
 * Implements MessageStore over LitePal tables of Message and Conversation rows, keyed by string
 * sender (fromUid) and owner (localUid) ids. A received batch is written on a background task, one
 * message at a time, each followed by an upsert of its sender's conversation carrying the newest
 * message and an unread-count string; broadcasts then announce the update. readStatus 0 or 1 marks
 * a message unread or read. A conversation's unReadMsgCount is cleared to an empty string when it
 * is read, and the conversation list sorts on it.
 */
package com.ixdadex.im.store.litepal;

import android.content.ContentValues;

import com.ixdadex.im.store.MessageStore;
import com.ixdadex.im.db.Conversation;
import com.ixdadex.im.db.Message;
import com.ixdadex.im.model.ReceiveMessageBean;
import com.ixdadex.im.util.Broadcaster;
import com.ixdadex.im.util.Logger;
import com.ixdadex.im.util.ThreadUtils;
import com.ixdadex.im.util.TimeUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

/**
 * 消息库，基于LitePal
 */

public class LitePalMessageStore implements MessageStore {
    @Override
    public int countUnread(String uid) {
        return LitePal.where("readStatus = ? and localUid = ?", "0", uid)
                .count(Message.class);
    }

    @Override
    public List<Conversation> listConversations(String uid, int page, int limit) {
        // page is 1-based: page 2 with limit 20 gives offset 20. Rows with a non-empty unread
        // count sort first (a null count falls to the ELSE branch), then the newest createTime;
        // true loads associated messages eagerly.
        return LitePal.where("localUid = ?", uid)
                .order("CASE WHEN unReadMsgCount!='' THEN 0 ELSE 1 END , createTime desc")
                .limit(limit).offset((page-1)*limit).find(Conversation.class, true);
    }

    @Override
    public List<Message> listMessages(String fromUid, String localUid) {
        return LitePal.where("fromUid = ? and localUid = ?", fromUid, localUid)
                .find(Message.class);
    }

    @Override
    public Conversation findConversation(String fromUid) {
        // Matches fromUid alone, ignoring localUid, and returns the first row if several match.
        List<Conversation> conversations = LitePal.where("fromUid = ?", fromUid)
                .find(Conversation.class, true);

        if (conversations != null && !conversations.isEmpty()) {
            return conversations.get(0);
        }
        return null;
    }

    @Override
    public void markMessageRead(final String msgId) {
        ContentValues values = new ContentValues();
        // Sets qaClickStatus, not readStatus, so countUnread is unaffected.
        values.put("qaClickStatus", 1);// 设置消息已读
        int updateCount = LitePal.updateAll(Message.class, values, "msgId = ?", msgId);
        Logger.debug("setMessageRead::--->[msgId:" + msgId + ",updateCount:" + updateCount + "]");
    }

    @Override
    public void markConversationRead(final String fromUid) {
        // 标记消息已读，清空未读消息数
        this.resetUnreadCount(fromUid);
        ContentValues values = new ContentValues();
        values.put("readStatus", 1); // 设置联系人消息已读
        // Marks every message from that sender read, whatever its localUid.
        int updateCount = LitePal.updateAll(Message.class, values, "fromUid = ?", fromUid);
        Logger.debug("setConversationMessageStatusRead::--->[fromUid:" + fromUid + ",updateCount:" + updateCount + "]");
    }

    @Override
    public void saveMessage(Message msg) {
        msg.save();
        Logger.debug("saveMessage::--->" + msg.toString());
    }

    @Override
    public void saveReceivedMessages(final List<ReceiveMessageBean.ReceiveMessage> msgs) {
        // 消息入库
        final long startTime = System.currentTimeMillis();
        // Runs in the background, so callers return before any row is written.
        ThreadUtils.execute(new ThreadUtils.Task<Void>() {

            @Override
            public Void doInBackground() throws Throwable {
                // The set collapses repeated senders: three messages from 7 and one from 9 give
                // one MsgBoxUpdate broadcast, then one ReceiveNewMessage each for 7 and 9.
                Set<String> senderUids = new HashSet<>(msgs.size());
                for (ReceiveMessageBean.ReceiveMessage msg : msgs) {
                    saveReceivedMessage(msg);
                    senderUids.add(msg.getSendUserId() + "");
                }
                Broadcaster.send("im.room.intent.MsgBoxUpdate");
                for (String senderUid : senderUids) {
                    Broadcaster.send("im.room.intent.ReceiveNewMessage", senderUid);
                }
                return null;
            }

            @Override
            public void onSuccess(Void v) {
                // Whole seconds, truncated, so a sub-second save logs 0s.
                long time = (System.currentTimeMillis() - startTime) / 1000;
                Logger.info("saveReceivedMessage::onSuccess elapsed time--["+time+"s]");
            }
        });
    }

    // 统计某联系人的未读消息数：readStatus 0未读，1已读
    public int countUnreadMessages(String fromUid, String uid) {
        return LitePal.where("fromUid = ? and readStatus = ? and localUid = ?", fromUid, "0", uid)
                .count(Message.class);
    }

    // 清空会话的未读消息数
    private void resetUnreadCount(String fromUid) {
        ContentValues values = new ContentValues();
        values.put("unReadMsgCount", "");
        int updateNum = LitePal.updateAll(Conversation.class, values, "fromUid = ?", fromUid);

        Logger.debug("setConversationUnReadMessageCountReset--->[fromUid:" + fromUid
                + ", updateAll:" + updateNum + "]");
    }

    private void saveReceivedMessage(ReceiveMessageBean.ReceiveMessage msg) {
        Logger.info("保存数据====用户昵称="+msg.getSendUserName()+"---"+msg.getContent());
        Message message = new Message();
        message.setFlag(0); // 默认接收的消息
        message.setReadStatus(0);
        message.setFromUid("" + msg.getSendUserId());
        message.setFromAccount(msg.getSendUserAccount());
        message.setFromNickName(msg.getSendUserName());
        message.setFromAvatar(msg.getSendUserIcon());
        message.setExtendType(msg.getExtendType());
        message.setCreateTime(TimeUtils.convert(msg.getSendTime()));
        message.setMsgId(msg.getMsgId());
        message.setContent(msg.getContent());
        message.setUrl(msg.getUrl());
        message.setAudioDuration(msg.getAudioSeconds());
        // An isUrl of 1 overrides the server's base type with type 4.
        int messageType = msg.getIsUrl() == 1 ? 4 : (int)msg.getBaseType();
        message.setType(messageType);
        message.setLocalUid(""+msg.getRecvUserId());
        message.setWithdraw(msg.getWithdraw()); // 撤回消息状态
        message.setQaContent(msg.getQaContent());
        message.setQaClickStatus(0); // 是否点击过

        message.setThumbnail(msg.getThumbnail());
        message.setGiftId(msg.getGiftId());
        message.setNotice(msg.getNotice());
        message.setHostCallTag(msg.getHostCallTag());
        message.setIsUrl(msg.getIsUrl());
        message.setExt(msg.getExt());
        // Saved before the count below, so the new message counts as unread.
        message.save();

        // 更新会话消息
        Conversation conversation = new Conversation();
        conversation.setFromUid(""+msg.getSendUserId());
        conversation.setFromAccount(msg.getSendUserAccount());
        conversation.setFromAvatar(msg.getSendUserIcon());
        conversation.setFromNickName(msg.getSendUserName());
        conversation.setLocalUid(""+msg.getRecvUserId());
        conversation.setCreateTime(TimeUtils.convert(msg.getSendTime()));

        // Takes the last matching row for this sender, normally the message just saved, and
        // attaches it to the conversation.
        Message lastMsg = LitePal.where("fromUid = ?", ""+msg.getSendUserId()).findLast(Message.class);
        conversation.getMessages().add(lastMsg);
        int unreadCount = this.countUnreadMessages(conversation.getFromUid(), conversation.getLocalUid());
        // A zero count leaves unReadMsgCount unset on this object.
        if (unreadCount != 0) {
            conversation.setUnReadMsgCount("" + unreadCount);
        }
        // Updates the conversation rows with this fromUid if any exist, otherwise inserts one;
        // createTime becomes this message's send time.
        conversation.saveOrUpdate("fromUid = ?", ""+msg.getSendUserId());
    }

    @Override
    public void deleteAllConversations() {
        // No condition is given, so conversations of every localUid are removed.
        int deleteCount = LitePal.deleteAll(Conversation.class);
        Logger.debug("deleteConversation::--->["+"情况数据库,deleteCount:" + deleteCount + "]");
    }
}
