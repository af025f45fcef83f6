package info.quatavel.edw.data.model;

import java.util.Map;

/**
 * A chat message as the server sends it; also posted on EventBus when one arrives.
 */
public class NettyMessage {

    private String msgId;
    private long sendUserId;
    private String sendUserAccount;
    private String sendUserName;
    private String sendUserIcon;
    private String sendTime;
    private long recvUserId;
    private String recvUserAccount;
    private String recvUserName;
    private String recvUserIcon;
    private long baseType;
    private int extendType;
    private String content;
    private String url;
    private int isUrl;
    private int withdraw;
    private String qaContent;
    private String thumbnail;
    private String giftId;
    private int notice;
    private int hostCallTag;
    private Map<String, String> ext;

    public String getMsgId() {
        return msgId;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getRecvUserId() {
        return recvUserId;
    }

    public String getRecvUserAccount() {
        return recvUserAccount;
    }

    public String getRecvUserName() {
        return recvUserName;
    }

    public String getRecvUserIcon() {
        return recvUserIcon;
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
