/*
 * Holds one message as the server describes it. This includes sender and receiver details, the
 * base and extended type, content, link, audio length and extra key/value data. Apart from ext,
 * every field is a String, including the time, types and audio seconds, so any numeric meaning
 * must be parsed by the reader. Only content has a getter and setter; the other fields have no
 * accessors here and are exposed only through toString.
 */
package com.ixdadex.im.model;

import java.util.Map;

/**
 * Unlike Message, audio length here is the String audioSeconds rather than an int, and types are
 * Strings rather than ints, so values copied between the two need conversion.
 */
public class ResultMessage {

    /**
     * 消息ID
     */
    private String msgId;

    /**
     * 发送者昵称
     */
    private String sendUserName;

    /**
     * 发送者头像
     */
    private String sendUserIcon;

    /**
     * 发送者id
     */
    private String sendUserId;

    /**
     * 发送者来源
     */
    private String sendUserFrom;

    /**
     * 发送时间
     */
    private String sendTime;

    /**
     * 发送用户账号
     */
    private String sendUserAccount;

    /**
     * 接收者账号
     */
    private String recvUserAccount;


    /**
     * 接收者昵称
     */
    private String recvUserName;

    /**
     * 接收者头像
     */
    private String recvUserIcon;


    /**
     * 接收者id
     */
    private String recvUserId;


    /**
     * 接受者来源
     */
    private String recvUserFrom;

    /**
     * 基本消息类型
     */
    private String baseType;

    /**
     * 扩展消息类型
     */
    private String extendType;

    /**
     * 消息内容
     */
    private String content;

    /**
     * 消息链接
     */
    private String url;

    /**
     * 音频消息持续时长，单位秒
     */
    private String audioSeconds;

    /**
     * Extra key/value data. It is printed by toString through the map's own toString, so a null
     * map shows as "ext=null".
     */
    private Map<String,String> ext;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, quoting the string fields. ext is printed
        // unquoted.
        return "ResultMessage{" +
                "msgId='" + msgId + '\'' +
                ", sendUserName='" + sendUserName + '\'' +
                ", sendUserIcon='" + sendUserIcon + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", sendUserFrom='" + sendUserFrom + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", sendUserAccount='" + sendUserAccount + '\'' +
                ", recvUserAccount='" + recvUserAccount + '\'' +
                ", recvUserName='" + recvUserName + '\'' +
                ", recvUserIcon='" + recvUserIcon + '\'' +
                ", recvUserId='" + recvUserId + '\'' +
                ", recvUserFrom='" + recvUserFrom + '\'' +
                ", baseType='" + baseType + '\'' +
                ", extendType='" + extendType + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", audioSeconds='" + audioSeconds + '\'' +
                ", ext=" + ext +
                '}';
    }
}
