package info.quatavel.edw.ui.video;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import info.app.common.AgoraCallManager;
import info.app.common.CallStateUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.data.model.AgoraParams;
import info.quatavel.edw.data.preference.UserPreference;

/**
 * The outgoing call screen: shows the peer and invites them, with this user as the caller in the
 * invite's extra (AgoraParams). The channel is the peer's id followed by this user's id unless the
 * request names one. When the peer accepts, the call goes on as on the incoming screen; hanging up
 * before that ends the invite.
 */
public class VideoInviteActivity2 extends VideoInviteActivity {

    @Override
    protected void initData() {
        CallStateUtils.reset();
        if (TextUtils.isEmpty(channelId)) {
            channelId = invite.uId + UserPreference.getId();
        }
        stateView.setText(R.string.call_waiting);
        hangUpButton.setVisibility(View.VISIBLE);
        AgoraParams caller = new AgoraParams(Long.parseLong(UserPreference.getId()), UserPreference.getNickname(),
                UserPreference.getSmallImage(), invite.type, invite.inviteType, CallStateUtils.getCurrentTime());
        AgoraCallManager.getInstance().startInvite(channelId, invite.account, new Gson().toJson(caller));
    }

    @Override
    protected void endInvite() {
        AgoraCallManager.getInstance().stopInvite(channelId, invite.account);
    }
}
