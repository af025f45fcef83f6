// Stands in for the Agora RTC SDK's VideoCanvas (io.agora.rtc.video), which no registry here serves.
package io.agora.rtc.video;

import android.view.SurfaceView;

/** A view that shows one user's video. */
public class VideoCanvas {

    public final SurfaceView view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(SurfaceView view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
