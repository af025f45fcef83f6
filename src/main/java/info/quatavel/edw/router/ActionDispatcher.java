package info.quatavel.edw.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.online.library.util.ActivityUtils;
import com.online.library.util.LaunchHelper;

import info.messenger.ui.chat.VideoPlayerActivity;
import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.base.BaseWebViewActivity;
import info.quatavel.edw.event.RingtoneEvent;
import info.quatavel.edw.parcelable.PayInfoParcelable;
import info.quatavel.edw.parcelable.PrivateMessageParcelable;
import info.quatavel.edw.parcelable.VideoInviteParcelable;
import info.quatavel.edw.ui.video.VideoInviteActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Where the app's screens are opened from: the ARouter routes with the extras their injectors
 * read, and the call and video screens.
 */
public final class ActionDispatcher {

    private ActionDispatcher() {
    }

    /**
     * Fills the screen's @Autowired fields from its intent.
     */
    public static void attach(Object target) {
        ARouter.getInstance().inject(target);
    }

    /**
     * The main screen (/home/main), after register or login.
     */
    public static void launchMain() {
        ARouter.getInstance().build("/home/main").navigation(currentContext());
    }

    /**
     * A web page (/common/webview).
     */
    public static void dispatch(BaseWebViewActivity.ShareParams params) {
        ARouter.getInstance().build("/common/webview").withObject("shareParams", params).navigation(currentContext());
    }

    /**
     * The chat with a peer (/chat/chat).
     */
    public static void dispatch(RouteParams.ChatParams params) {
        ARouter.getInstance().build("/chat/chat").withObject("chatParams", params).navigation(currentContext());
    }

    /**
     * The checkout (/common/pay).
     */
    public static void dispatch(PayInfoParcelable params) {
        ARouter.getInstance().build("/common/pay").withParcelable("payParams", params).navigation(currentContext());
    }

    /**
     * Brings a ringing invite to the main screen, which opens the invite screen while the app is
     * in front (incoming: VideoInviteActivity, outgoing: VideoInviteActivity2).
     */
    public static void dispatch(RouteParams.CallInviteRequest request) {
        VideoInviteParcelable invite = new VideoInviteParcelable(request.isInvited, request.uid, request.account,
                request.nickname, request.avatarUrl, request.type, request.inviteType, request.videoUrl);
        invite.setChannelId(request.channelId);
        EventBus.getDefault().post(new RingtoneEvent(invite, request.isInvited));
    }

    /**
     * Opens the call screen for an incoming invite that is taken up at once (invite type 1).
     */
    public static void dispatch(RouteParams.IncomingInvite invite) {
        VideoInviteParcelable params = new VideoInviteParcelable(true, invite.uid, invite.account, invite.nickname,
                invite.imageUrl, invite.type, 1, invite.videoUrl);
        params.setChannelId(invite.channelId);
        LaunchHelper.getInstance().launch(currentContext(), VideoInviteActivity.class, params);
    }

    /**
     * Plays a video (type 4 message); the cover goes as the content.
     */
    public static void dispatch(RouteParams.VideoPlayParams params) {
        LaunchHelper.getInstance().launch(currentContext(), VideoPlayerActivity.class,
                new PrivateMessageParcelable((short) 4, params.thumbnail, params.url, 0));
    }

    /**
     * Closes every screen of the app.
     */
    public static void exitApp() {
        Activity top = ActivityUtils.getTopActivity();
        if (top != null) {
            top.finishAffinity();
        }
    }

    private static Context currentContext() {
        Activity top = ActivityUtils.getTopActivity();
        return top != null && !top.isFinishing() ? top : BaseApplication.getContext();
    }
}
