/*
 * Small helpers: a null-or-empty check for collections, and building a frame-by-frame animation
 * from drawables.
 */
package com.online.library.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collection;
import java.util.List;

public final class Util {

    private Util() {
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 逐帧动画，isRepeat为true时循环播放，每帧duration毫秒
     */
    public static AnimationDrawable getFrameAnim(List<Drawable> frames, boolean isRepeat, int duration) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (Drawable frame : frames) {
            animationDrawable.addFrame(frame, duration);
        }
        // setOneShot(true) stops on the last frame, so isRepeat is inverted here; an empty frame
        // list gives an animation with no frames.
        animationDrawable.setOneShot(!isRepeat);
        return animationDrawable;
    }
}
