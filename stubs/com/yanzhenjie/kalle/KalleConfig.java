// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.BroadcastNetwork;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;

/** Settings applied to every request: global headers and params, logger, network check, cookies. */
public final class KalleConfig {

    private final Headers headers;
    private final Params params;
    private final LoggerInterceptor logger;
    private final BroadcastNetwork network;
    private final DBCookieStore cookieStore;

    private KalleConfig(Builder builder) {
        headers = builder.headers;
        params = builder.params.build();
        logger = builder.logger;
        network = builder.network;
        cookieStore = builder.cookieStore;
    }

    /** A new builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** The global headers. */
    public Headers getHeaders() {
        return headers;
    }

    public Params params() {
        return params;
    }

    public LoggerInterceptor logger() {
        return logger;
    }

    public BroadcastNetwork network() {
        return network;
    }

    public DBCookieStore cookieStore() {
        return cookieStore;
    }

    public static final class Builder {
        private final Headers headers = new Headers();
        private final Params.Builder params = Params.newBuilder();
        private LoggerInterceptor logger;
        private BroadcastNetwork network;
        private DBCookieStore cookieStore;

        private Builder() {
        }

        /** Adds a global header. */
        public Builder addHeader(String key, String value) {
            // A second value for the same name replaces the first in this stub, while Kalle's
            // builder adds it as another value.
            headers.set(key, value);
            return this;
        }

        /** Adds a global param. */
        public Builder addParam(String key, String value) {
            params.add(key, value);
            return this;
        }

        public Builder addInterceptor(LoggerInterceptor interceptor) {
            // Only the last interceptor given is kept, unlike Kalle, whose builder adds each one
            // to a list.
            logger = interceptor;
            return this;
        }

        public Builder network(BroadcastNetwork networkCheck) {
            network = networkCheck;
            return this;
        }

        public Builder cookieStore(DBCookieStore store) {
            cookieStore = store;
            return this;
        }

        /** Builds the config. */
        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
