/*
 * Has only private fields and getters, with no setters or constructor logic, so its values arrive
 * only from something that sets fields directly, such as a JSON parser. Nothing here checks or
 * defaults them: absent objects stay null and absent numbers stay 0.
 */
package com.ixdadex.im.model;

import java.util.List;
import java.util.Map;

/**
 * Reply of /msg/recevmsgs: the new messages and the poll delay the server asks for, in seconds.
 */
public class ReceiveMessageBean {

    /**
     * Null when the reply has no list, so check it before iterating.
     */
    private List<ReceiveMessage> recevMsgs;

    /**
     * 轮询时间，0 表示不变
     */
    private long delay;

    public List<ReceiveMessage> getRecevMsgs() {
        return recevMsgs;
    }

    /**
     * An absent delay also reads as 0, since a long field defaults to 0, and so it too keeps the
     * current poll interval.
     */
    public long getDelay() {
        return delay;
    }

    /**
     * One received message, as the server sends it.
     */
    public static class ReceiveMessage {
        private String msgId;
        private long sendUserId;
        private String sendUserName;
        private String sendUserIcon;
        private String sendUserAccount;
        /**
         * Kept as the server's text; TimeUtils.convert parses this yyyy-MM-dd HH:mm:ss form into
         * milliseconds and uses the current time when it cannot read it.
         */
        private String sendTime;
        private long recvUserId;
        private long baseType;
        private int extendType;
        private String content;
        private String url;
        private int audioSeconds;
        private int isUrl;
        private int withdraw;
        private String qaContent;
        private String thumbnail;
        private String giftId;
        private int notice;
        private int hostCallTag;
        /**
         * Null when the server sends no ext; both keys and values are strings.
         */
        private Map<String, String> ext;

        public String getMsgId() {
            return msgId;
        }

        public long getSendUserId() {
            return sendUserId;
        }

        public String getSendUserName() {
            return sendUserName;
        }

        public String getSendUserIcon() {
            return sendUserIcon;
        }

        public String getSendUserAccount() {
            return sendUserAccount;
        }

        public String getSendTime() {
            return sendTime;
        }

        public long getRecvUserId() {
            return recvUserId;
        }

        public long getBaseType() {
            return baseType;
        }

        public int getExtendType() {
            return extendType;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getAudioSeconds() {
            return audioSeconds;
        }

        public int getIsUrl() {
            return isUrl;
        }

        public int getWithdraw() {
            return withdraw;
        }

        public String getQaContent() {
            return qaContent;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getGiftId() {
            return giftId;
        }

        public int getNotice() {
            return notice;
        }

        public int getHostCallTag() {
            return hostCallTag;
        }

        public Map<String, String> getExt() {
            return ext;
        }
    }
}
