// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.SimpleRequest;

/** Entry point: the process-wide config and request factories. */
public final class Kalle {

    private static volatile KalleConfig config;

    private Kalle() {
    }

    /** Sets the config used by later requests; the last one set wins. */
    public static void setConfig(KalleConfig newConfig) {
        config = newConfig;
    }

    /** The current config, or an empty one when none was set. */
    public static KalleConfig getConfig() {
        KalleConfig current = config;
        if (current == null) {
            synchronized (Kalle.class) {
                if (config == null) {
                    config = KalleConfig.newBuilder().build();
                }
                current = config;
            }
        }
        return current;
    }

    /** A GET request to url. */
    public static SimpleRequest get(String url) {
        return new SimpleRequest("GET", url);
    }

    /** A POST request to url. */
    public static SimpleRequest post(String url) {
        return new SimpleRequest("POST", url);
    }
}
