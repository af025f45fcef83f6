package com.ixdadex.im.store;

import com.ixdadex.im.db.Conversation;
import com.ixdadex.im.db.Message;
import com.ixdadex.im.model.ReceiveMessageBean;

import java.util.List;

// 消息存储器
public interface MessageStore {

    // 统计消息数量
    int countUnread(String uid);

    // 查询会话
    List<Conversation> listConversations(String localUid, int page, int limit);

    // 查询消息
    List<Message> listMessages(String fromUid, String localUid);

    // 查询会话 findConversation
    Conversation findConversation(String fromUid);

    // 标记消息已读
    void markMessageRead(String msgId);

    // 标记会话消息已读
    void markConversationRead(String fromUid);

    // 保存会话消息
    void saveMessage(Message msg);

    // 保存接收到的消息 并更新会话消息
    void saveReceivedMessages(List<ReceiveMessageBean.ReceiveMessage> msgs);

    // 删除所有会话消息
    void deleteAllConversations();
}
