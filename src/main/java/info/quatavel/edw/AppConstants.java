package info.quatavel.edw;

/**
 * App-wide settings. The channel values are the owner's; these are placeholders.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /**
     * The app's backend server (no trailing slash); ChatApi and the message client both use it.
     */
    public static String BASE_URL = "http://127.0.0.1:8800";

    /**
     * The channel (fid) when the package carries no Walle channel.
     */
    public static final String DEFAULT_CHANNEL = "official";

    /**
     * The channel on which chats run the server's pay-intercept check.
     */
    public static final String SERVICE_FID = DEFAULT_CHANNEL;

    /**
     * Shown in the settings exit dialog when the package carries no channel.
     */
    public static final String defaultValue = DEFAULT_CHANNEL;
}
