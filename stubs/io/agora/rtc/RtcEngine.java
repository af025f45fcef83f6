// Stands in for the Agora RTC SDK's RtcEngine (io.agora.rtc), which no registry here serves.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.Map;

/**
 * The audio/video engine. No media flows and there is no media server: joinChannel reports
 * onJoinChannelSuccess to the handler on the main looper, and the other calls only record state a
 * test can read. What a remote user does (first video frame, going offline) a test delivers
 * itself through {@link #handler()}; the engine is reached through {@link #instance()}.
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private final Map<Integer, VideoCanvas> remoteVideos = new HashMap<>();
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean muted;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Makes the engine of this process, reporting to the given handler. */
    public static synchronized RtcEngine create(Context context, String appId,
            IRtcEngineEventHandler handler) {
        instance = new RtcEngine(handler);
        return instance;
    }

    /** The engine last made by {@link #create}, or null. */
    public static synchronized RtcEngine instance() {
        return instance;
    }

    public static String getSdkVersion() {
        return "rtc-stub-1";
    }

    /** A view for video; nothing is drawn on it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** The handler given to {@link #create}, for a test to deliver remote events. */
    public IRtcEngineEventHandler handler() {
        return handler;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    /** Joins the channel; the uid is the given one, or one made here when 0. */
    public int joinChannel(String token, final String channelName, String info, int uid) {
        final long start = SystemClock.elapsedRealtime();
        final int joinedUid = uid != 0 ? uid : channelName.hashCode() & 0x7fffffff;
        channel = channelName;
        main.post(() -> handler.onJoinChannelSuccess(channelName, joinedUid,
                (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        remoteVideos.clear();
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteVideos.put(canvas.uid, canvas);
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /** Turns between the front and the back camera. */
    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) {
        muted = mute;
        return 0;
    }

    /** The channel joined and not yet left, or null. */
    public String channel() {
        return channel;
    }

    /** The canvas set up for a remote user, or null. */
    public VideoCanvas remoteVideo(int uid) {
        return remoteVideos.get(uid);
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isMuted() {
        return muted;
    }
}
