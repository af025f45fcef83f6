package info.app.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.online.library.util.Util;

import java.util.List;

/**
 * The state of a voice or video call on this device (whether a call screen is open, the local
 * microphone, the clock invites are timed by) and the small helpers the chat rows share with the
 * call code.
 */
public final class CallStateUtils {

    private static boolean muted;

    private CallStateUtils() {
    }

    /**
     * Whether a call screen whose class name holds screen (e.g. "Video") is running.
     */
    public static boolean isBusy(String screen) {
        return AppUtils.isActivityRunning(screen);
    }

    /**
     * The time invites carry and are compared by, in ms since the epoch.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A new call begins: the microphone left muted by an earlier call is turned on again.
     */
    public static void reset() {
        muted = false;
        AgoraCallManager.getInstance().unmuteAudio();
    }

    /**
     * Mutes or unmutes the microphone of the call; returns true when it is now muted.
     */
    public static boolean toggleMute() {
        muted = !muted;
        if (muted) {
            AgoraCallManager.getInstance().muteAudio();
        } else {
            AgoraCallManager.getInstance().unmuteAudio();
        }
        return muted;
    }

    public static int getAvatarPlaceholder() {
        return AppUtils.getAvatarPlaceholder();
    }

    public static int avatarPlaceholder() {
        return getAvatarPlaceholder();
    }

    public static int imagePlaceholder() {
        return AppUtils.getImagePlaceholder();
    }

    /**
     * Frame animation of the voice rows: frameMs per frame, looping when loop holds.
     */
    public static AnimationDrawable createFrameAnimation(List<Drawable> frames, boolean loop, int frameMs) {
        return Util.getFrameAnim(frames, loop, frameMs);
    }

    /**
     * A received text as shown in its bubble: without the blank lines and spaces around it.
     */
    public static String formatContent(String content) {
        return content == null ? "" : content.trim();
    }

    /**
     * Opens the dialer with the number filled in (the user places the call).
     */
    public static void dialPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
