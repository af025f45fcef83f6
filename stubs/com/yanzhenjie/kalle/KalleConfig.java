// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.a_2;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;

/** Settings applied to every request: global headers and params, logger, network check, cookies. */
public final class KalleConfig {

    private final h headers;
    private final l params;
    private final LoggerInterceptor logger;
    private final a_2 network;
    private final DBCookieStore cookieStore;

    private KalleConfig(Builder builder) {
        headers = builder.headers;
        params = builder.params.a();
        logger = builder.logger;
        network = builder.network;
        cookieStore = builder.cookieStore;
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    /** The global headers. */
    public h e() {
        return headers;
    }

    public l params() {
        return params;
    }

    public LoggerInterceptor logger() {
        return logger;
    }

    public a_2 network() {
        return network;
    }

    public DBCookieStore cookieStore() {
        return cookieStore;
    }

    public static final class Builder {
        private final h headers = new h();
        private final l.Builder params = l.a();
        private LoggerInterceptor logger;
        private a_2 network;
        private DBCookieStore cookieStore;

        private Builder() {
        }

        /** Adds a global header. */
        public Builder b(String key, String value) {
            headers.a(key, value);
            return this;
        }

        /** Adds a global param. */
        public Builder a(String key, String value) {
            params.a(key, value);
            return this;
        }

        public Builder a(LoggerInterceptor interceptor) {
            logger = interceptor;
            return this;
        }

        public Builder a(a_2 networkCheck) {
            network = networkCheck;
            return this;
        }

        public Builder a(DBCookieStore store) {
            cookieStore = store;
            return this;
        }

        /** Builds the config. */
        public KalleConfig a() {
            return new KalleConfig(this);
        }
    }
}
