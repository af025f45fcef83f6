// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle;

import java.io.IOException;

/** A received HTTP response whose body has already been read. */
public final class Response {

    private final int code;
    private final Headers headers;
    private final Body body;

    public Response(int code, Headers headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = new Body(body);
    }

    /** The HTTP status code. */
    public int code() {
        return code;
    }

    /** The response headers. */
    public Headers headers() {
        return headers;
    }

    /** The body. */
    public Body body() {
        return body;
    }

    public static final class Body {
        private final String text;

        private Body(String text) {
            this.text = text;
        }

        /** The body as a String. */
        public String string() throws IOException {
            return text;
        }
    }
}
