package info.quatavel.edw.config;

/**
 * Agora and product ids; the owner supplies the real values.
 */
public final class AgoraConfig {

    private AgoraConfig() {
    }

    /**
     * Agora App ID, shared by signalling and RTC.
     */
    public static String appId = "";

    /**
     * Product id sent in the platform info.
     */
    public static String PRODUCT_ID = "";
}
