/*
 * Mutable EventBus payload for signalling callbacks, filled through setters after it is built. Any
 * string field left unset stays null, and type stays 0 until setType runs.
 */
package info.quatavel.edw.event;

/**
 * EventBus event of Agora signalling; type 0-10 names the callback (AgoraCallManager).
 */
public class AgoraEvent {

    private int type;
    private String channelId;
    private String account;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
