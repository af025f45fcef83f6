package info.quatavel.edw.data.model;

import com.ixdadex.im.model.ReceiveMessageBean;

/**
 * A chat message as the server sends it (the message library's received message, with the
 * receiver's account, name and icon); also posted on EventBus when one arrives.
 */
public class NettyMessage extends ReceiveMessageBean.ReceiveMessage {

    private String recvUserAccount;
    private String recvUserName;
    private String recvUserIcon;

    public String getRecvUserAccount() {
        return recvUserAccount;
    }

    public String getRecvUserName() {
        return recvUserName;
    }

    public String getRecvUserIcon() {
        return recvUserIcon;
    }
}
