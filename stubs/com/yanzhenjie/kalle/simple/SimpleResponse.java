// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Headers;

/** A converted response: a succeed value, or a failed value when the request did not succeed. */
public final class SimpleResponse<S, F> {

    private final int code;
    private final Headers headers;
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
    public static <S, F> Builder<S, F> newBuilder() {
        return new Builder<>();
    }

    /** The HTTP status code. */
    public int code() {
        return code;
    }

    /** True iff there is no failed value. */
    public boolean isSucceed() {
        return failed == null;
    }

    /** The succeed value. */
    public S succeed() {
        return succeed;
    }

    /** The failed value. */
    public F failed() {
        return failed;
    }

    @Override
    public String toString() {
        return "SimpleResponse{code=" + code + ", headers=" + headers + ", fromCache=" + fromCache
                + ", succeed=" + succeed + ", failed=" + failed + "}";
    }

    public static final class Builder<S, F> {
        private int code;
        private Headers headers;
        private boolean fromCache;
        private S succeed;
        private F failed;

        private Builder() {
        }

        public Builder<S, F> code(int code) {
            this.code = code;
            return this;
        }

        public Builder<S, F> headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder<S, F> fromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public Builder<S, F> succeed(S succeed) {
            this.succeed = succeed;
            return this;
        }

        public Builder<S, F> failed(F failed) {
            this.failed = failed;
            return this;
        }

        /**
         * Builds the response. The result type is inferred from the target, because callers chain
         * from newBuilder() where the builder's own type arguments can only be inferred as Object.
         */
        @SuppressWarnings("unchecked")
        public <A, B> SimpleResponse<A, B> build() {
            return (SimpleResponse<A, B>) new SimpleResponse<>(this);
        }
    }
}
