// Stands in for the Agora legacy signalling SDK's IAgoraAPI (io.agora), which no registry here serves.
package io.agora;

/** Holds the callback interface through which the signalling service reports to the app. */
public interface IAgoraAPI {

    /** Everything the signalling service reports; see {@link AgoraAPIOnlySignal} for which calls report what. */
    interface ICallBack {
        void onReconnecting(int nretry);

        void onReconnected(int fd);

        void onLoginSuccess(int uid, int fd);

        void onLogout(int ecode);

        void onLoginFailed(int ecode);

        void onChannelJoined(String channelID);

        void onChannelJoinFailed(String channelID, int ecode);

        void onChannelLeaved(String channelID, int ecode);

        void onChannelUserJoined(String account, int uid);

        void onChannelUserLeaved(String account, int uid);

        void onChannelQueryUserNumResult(String channelID, int ecode, int num);

        void onChannelAttrUpdated(String channelID, String name, String value, String type);

        void onInviteReceived(String channelID, String account, int uid, String extra);

        void onInviteReceivedByPeer(String channelID, String account, int uid);

        void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra);

        void onInviteRefusedByPeer(String channelID, String account, int uid, String extra);

        void onInviteFailed(String channelID, String account, int uid, int ecode, String extra);

        void onInviteEndByPeer(String channelID, String account, int uid, String extra);

        void onInviteEndByMyself(String channelID, String account, int uid);

        void onInviteMsg(String channelID, String account, int uid, String msgType, String msgName,
                String msgData);

        void onMessageSendError(String messageID, int ecode);

        void onMessageSendProgress(String account, String uid, String messageID, String percent);

        void onMessageSendSuccess(String messageID);

        void onMessageInstantReceive(String account, int uid, String msg);

        void onMessageChannelReceive(String channelID, String account, int uid, String msg);

        void onMessageAppReceived(String msg);

        void onInvokeRet(String err, String req_id, String resp);

        void onDbg(String title, byte[] data);

        void onLog(String txt);

        void onBCCall_result(String cmd, String ret, String content);

        void onMsg(String from, String msgID, String data);

        void onError(String name, int ecode, String desc);

        void onQueryUserStatusResult(String name, String status);

        void onChannelQueryUserIsIn(String channelID, String account, int isIn);

        void onChannelUserList(String[] accounts, int[] uids);

        void onUserAttrResult(String account, String name, String value);

        void onUserAttrAllResult(String account, String value);
    }
}
