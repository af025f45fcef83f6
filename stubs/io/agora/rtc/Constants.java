// Stands in for the Agora RTC SDK's Constants (io.agora.rtc), which no registry here serves.
package io.agora.rtc;

/** The constants the app passes to {@link RtcEngine}. */
public class Constants {

    /** One-to-one call channel profile. */
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;

    /** Video fills the view, cut at the edges where the ratios differ. */
    public static final int RENDER_MODE_HIDDEN = 1;

    private Constants() {
    }
}
