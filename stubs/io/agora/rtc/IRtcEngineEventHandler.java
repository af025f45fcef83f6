// Stands in for the Agora RTC SDK's IRtcEngineEventHandler (io.agora.rtc), which no registry here serves.
package io.agora.rtc;

/** What the engine reports; an app overrides the events it wants. */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    /** The first frame of a remote user's video has been decoded. */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /** A remote user left (reason 0) or dropped (reason 1). */
    public void onUserOffline(int uid, int reason) {
    }
}
