/*
 * Holds the relative server paths for the chat's HTTP calls, such as block checks, sending text,
 * hello, image or audio messages, receipts, fetching, polling and read marks. RestClient joins
 * each path to its base URL by plain concatenation. Every path therefore starts with "/".
 */
package com.ixdadex.im.net;

/**
 * Six paths end in ".json" and three do not, so each constant must be used exactly as written.
 */
public class Api {

    /**
     * 阻止某用户发送消息校验
     */
    public static final String PATH_CHECK_FRIEND_STATUS="/space/isblock.json";

    /**
     * 发送文本消息
     */
    public static final String PATH_SEND_TXT_MESSAGE = "/msg/sendtextmessage.json";

    /**
     * 发送Hello消息
     */
    public static final String PATH_SEND_HELLO_MESSAGE = "/msg/sayhello.json";

    /**
     * 发送图片消息
     */
    public static final String PATH_SEND_IMAGE_MESSAGE = "/msg/sendimagemessage.json";

    /**
     * 发送音频消息
     */
    public static final String PATH_SEND_AUDIO_MESSAGE = "/msg/sendaudiomessage.json";

    /**
     * 消息回执
     */
    public static final String PATH_MESSAGE_RECEIPT = "/msg/messagereceived.json";

    /**
     * 用户聊天会话
     */
    public static final String PATH_CONVERSATION = "/msg/recevmsgs";

    /**
     * 循环拉取消息
     */
    public static final String PATH_LOOP_MESSAGE = "/msg/isunreadmsg";

    /**
     * 用户读取的聊天消息
     */
    public static final String PATH_CONVERSATION_READ = "/msg/messageread.json";


}
