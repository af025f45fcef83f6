// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.h;

/** A converted response: a succeed value, or a failed value when the request did not succeed. */
public final class SimpleResponse<S, F> {

    private final int code;
    private final h headers;
    private final boolean fromCache;
    private final S succeed;
    private final F failed;

    private SimpleResponse(Builder<S, F> builder) {
        code = builder.code;
        headers = builder.headers;
        fromCache = builder.fromCache;
        succeed = builder.succeed;
        failed = builder.failed;
    }

    /** A new builder. */
    public static <S, F> Builder<S, F> a() {
        return new Builder<>();
    }

    /** The HTTP status code. */
    public int b() {
        return code;
    }

    /** True iff there is no failed value. */
    public boolean c() {
        return failed == null;
    }

    /** The succeed value. */
    public S d() {
        return succeed;
    }

    /** The failed value. */
    public F e() {
        return failed;
    }

    @Override
    public String toString() {
        return "SimpleResponse{code=" + code + ", headers=" + headers + ", fromCache=" + fromCache
                + ", succeed=" + succeed + ", failed=" + failed + "}";
    }

    public static final class Builder<S, F> {
        private int code;
        private h headers;
        private boolean fromCache;
        private S succeed;
        private F failed;

        private Builder() {
        }

        public Builder<S, F> a(int code) {
            this.code = code;
            return this;
        }

        public Builder<S, F> a(h headers) {
            this.headers = headers;
            return this;
        }

        public Builder<S, F> a(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public Builder<S, F> a(S succeed) {
            this.succeed = succeed;
            return this;
        }

        public Builder<S, F> b(F failed) {
            this.failed = failed;
            return this;
        }

        /**
         * Builds the response. The result type is inferred from the target, because callers chain
         * from a() where the builder's own type arguments can only be inferred as Object.
         */
        @SuppressWarnings("unchecked")
        public <A, B> SimpleResponse<A, B> a() {
            return (SimpleResponse<A, B>) new SimpleResponse<>(this);
        }
    }
}
