package info.quatavel.edw.ui.video;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.library.image.CropCircleTransformation;
import com.online.library.image.ImageLoader;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.net.NetUtil;
import com.online.library.util.NotificationHelper;
import com.online.library.util.ToastUtils;

import info.app.common.AgoraCallManager;
import info.app.common.CallStateUtils;
import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseFragmentActivity;
import info.quatavel.edw.event.AgoraEvent;
import info.quatavel.edw.event.AgoraMediaEvent;
import info.quatavel.edw.parcelable.VideoInviteParcelable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The incoming call screen (from the invite notification, or brought up by the main screen): shows
 * the caller; accept joins the call's channel, refuse declines. An invite that was already accepted
 * (inviteType 1) joins at once. In the call it shows the video views (video calls) and the
 * controls. It follows the call's signalling and media events and closes when the other side ends.
 */
public class VideoInviteActivity extends BaseFragmentActivity<VideoInviteParcelable> implements View.OnClickListener {

    /** Notification id of an incoming invite (AgoraCallManager). */
    private static final int INVITE_NOTIFICATION = 100;

    protected VideoInviteParcelable invite;
    protected String channelId;
    protected TextView stateView;
    protected Button acceptButton;
    protected Button refuseButton;
    protected Button hangUpButton;
    private Button switchCameraButton;
    private Button muteButton;
    private FrameLayout localView;
    private FrameLayout remoteView;
    /** The channel was joined: hanging up leaves it. */
    private boolean joined;
    /** The call is over (ended here or by the other side). */
    private boolean ended;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_invite;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View getStateView() {
        return null;
    }

    @Override
    protected void handleParams(VideoInviteParcelable params) {
        invite = params;
        channelId = params.channelId;
    }

    @Override
    protected void initView() {
        stateView = findViewById(R.id.video_invite_state);
        acceptButton = findViewById(R.id.video_invite_accept);
        refuseButton = findViewById(R.id.video_invite_refuse);
        hangUpButton = findViewById(R.id.video_invite_hang_up);
        switchCameraButton = findViewById(R.id.video_invite_switch_camera);
        muteButton = findViewById(R.id.video_invite_mute);
        localView = findViewById(R.id.video_invite_local);
        remoteView = findViewById(R.id.video_invite_remote);
        ((TextView) findViewById(R.id.video_invite_nickname)).setText(invite.nickname);
        ImageLoaderUtil.getInstance().loadImage(this, new ImageLoader.Builder().url(invite.avatarUrl)
                .transform(new CropCircleTransformation(this)).placeHolder(CallStateUtils.getAvatarPlaceholder())
                .error(CallStateUtils.getAvatarPlaceholder()).imageView(findViewById(R.id.video_invite_avatar)).build());
    }

    /** Rings: accept or refuse, unless the invite was accepted already. */
    @Override
    protected void initData() {
        CallStateUtils.reset();
        if (invite.inviteType == 1) {
            join();
            return;
        }
        stateView.setText(isVideo() ? R.string.call_video_invite : R.string.call_voice_invite);
        acceptButton.setVisibility(View.VISIBLE);
        refuseButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvents() {
        for (View button : new View[]{acceptButton, refuseButton, hangUpButton, switchCameraButton, muteButton}) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_invite_accept) {
            NotificationHelper.getInstance(this).cancel(INVITE_NOTIFICATION);
            AgoraCallManager.getInstance().acceptInvite(channelId, invite.account);
            join();
        } else if (id == R.id.video_invite_refuse || id == R.id.video_invite_hang_up) {
            endCall();
            finish();
        } else if (id == R.id.video_invite_switch_camera) {
            AgoraCallManager.getInstance().switchCamera();
        } else if (id == R.id.video_invite_mute) {
            muteButton.setText(CallStateUtils.toggleMute() ? R.string.call_unmute : R.string.call_mute);
        }
    }

    protected boolean isVideo() {
        return invite.type != 1;
    }

    /** Joins the call's media channel; the views come up when the join is reported. */
    protected void join() {
        joined = true;
        stateView.setText(R.string.call_connecting);
        acceptButton.setVisibility(View.GONE);
        refuseButton.setVisibility(View.GONE);
        hangUpButton.setVisibility(View.VISIBLE);
        AgoraCallManager.getInstance().joinChannel(channelId);
    }

    /** Ends the call from this side: leaves the channel, or answers the invite that was not taken. */
    private void endCall() {
        if (ended) {
            return;
        }
        ended = true;
        if (joined) {
            AgoraCallManager.getInstance().leaveChannel(channelId, "hang up");
        } else {
            endInvite();
        }
    }

    /** An invite not taken is refused (the caller's screen ends it instead). */
    protected void endInvite() {
        NotificationHelper.getInstance(this).cancel(INVITE_NOTIFICATION);
        AgoraCallManager.getInstance().refuseInvite(channelId, invite.account);
    }

    /** The other side ended the call or it failed: shows why and closes. */
    private void close(int notice) {
        if (ended) {
            return;
        }
        ended = true;
        if (joined) {
            AgoraCallManager.getInstance().leaveChannel(channelId, "ended by peer");
        }
        ToastUtils.showShort(notice);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgoraEvent event) {
        if (event.getChannelId() != null && !event.getChannelId().equals(channelId)) {
            return;
        }
        switch (event.getType()) {
            case 3: // accepted by the peer
                if (!joined && !ended) join();
                break;
            case 4:
                close(R.string.call_refused);
                break;
            case 0:
            case 6:
                close(R.string.call_failed);
                break;
            case 5:
                close(R.string.call_ended);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgoraMediaEvent event) {
        if (!joined || ended) {
            return;
        }
        if (event.getType() == 1) {
            stateView.setText(R.string.call_in_progress);
            muteButton.setVisibility(View.VISIBLE);
            if (isVideo()) {
                switchCameraButton.setVisibility(View.VISIBLE);
                AgoraCallManager.getInstance().startLocalPreview(this, localView);
            }
        } else if (event.getType() == 0 && isVideo()) {
            AgoraCallManager.getInstance().startRemotePreview(this, remoteView, event.getUid());
        } else if (event.getType() == 2) {
            close(R.string.call_ended);
        }
    }

    @Override
    protected void onDestroy() {
        endCall();
        super.onDestroy();
    }

    @Override
    protected void onNetChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetDisconnected() {
    }
}
