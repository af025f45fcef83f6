package info.app.common;

import android.content.Context;

import com.online.library.util.LaunchHelper;

import info.quatavel.edw.parcelable.VideoInviteParcelable;
import info.quatavel.edw.router.RouteParams;
import info.quatavel.edw.ui.video.VideoInviteActivity2;

/**
 * Starts calls from the chat: the outgoing call screen opens for the peer and invites them
 * through AgoraCallManager. source tells where the call was started ("1" the chat's buttons, "2" an
 * invite card).
 */
public class ActionHelper {

    /** Calls the peer of request (type 1 voice, else video). */
    public static void invite(RouteParams.CallInviteRequest request, Context context, String source) {
        VideoInviteParcelable params = new VideoInviteParcelable(false, request.uid, request.account, request.nickname,
                request.avatarUrl, request.type, request.inviteType, request.videoUrl);
        params.setChannelId(request.channelId);
        LaunchHelper.getInstance().launch(context, VideoInviteActivity2.class, params);
    }

    /** Calls back the user uid on channelId, as an answer to their invite card. */
    public static void sendCallInvite(String channelId, String account, String uid, String avatarUrl, int type,
                                      Context context, String source) {
        invite(new RouteParams.CallInviteRequest(channelId, false, Long.parseLong(uid), account, "", avatarUrl, type, 0),
                context, source);
    }
}
