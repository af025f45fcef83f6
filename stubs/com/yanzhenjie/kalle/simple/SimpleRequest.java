// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle.simple;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Params;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A GET or POST request; perform(Callback) runs it on a worker thread and reports on the main thread. */
public final class SimpleRequest {

    private static final int TIMEOUT_MILLIS = 10_000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "kalle-worker");
        thread.setDaemon(true);
        return thread;
    });

    private final String method;
    private final String url;
    private Params params;
    private Headers headers;
    private Converter converter;

    public SimpleRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /** Sets the params: the query string for GET, the body for POST. */
    public SimpleRequest params(Params params) {
        this.params = params;
        return this;
    }

    /** Sets the request headers; they win over global headers of the same name. */
    public SimpleRequest setHeaders(Headers headers) {
        this.headers = headers;
        return this;
    }

    public SimpleRequest converter(Converter converter) {
        this.converter = converter;
        return this;
    }

    /** Performs the request. */
    public <S, F> void perform(final Callback<S, F> callback) {
        final KalleConfig config = Kalle.getConfig();
        final Handler main = new Handler(Looper.getMainLooper());
        // In this stub onCancel is never posted and the request cannot be cancelled, unlike Kalle,
        // whose perform returns a Canceller.
        main.post(callback::onStart);
        EXECUTOR.execute(() -> {
            try {
                // With no converter set, convert throws a NullPointerException here, which reaches
                // onException; Kalle falls back to the converter of its config.
                Response response = execute(config);
                final SimpleResponse<S, F> result =
                        converter.convert(callback.getSucceed(), callback.getFailed(), response, false);
                main.post(() -> callback.onResponse(result));
            } catch (final Exception e) {
                main.post(() -> callback.onException(e));
            }
            main.post(callback::onEnd);
        });
    }

    private Response execute(KalleConfig config) throws IOException {
        if (config.network() != null && !config.network().isAvailable()) {
            throw new ConnectException("Network is unavailable.");
        }
        // Global params first, unless the request has its own param of that name.
        List<Map.Entry<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, Object> entry : config.params().entries()) {
            if (params == null || !params.has(entry.getKey())) {
                all.add(entry);
            }
        }
        if (params != null) {
            all.addAll(params.entries());
        }
        boolean post = "POST".equals(method);
        String target = url;
        if (!post && !all.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + encode(all);
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        conn.setRequestMethod(method);
        Headers sent = new Headers();
        if (headers != null) {
            sent.add(headers);
        }
        sent.add(config.getHeaders());
        if (config.cookieStore() != null) {
            String cookie = config.cookieStore().cookieHeader(conn.getURL());
            if (!cookie.isEmpty()) {
                sent.set("Cookie", cookie);
            }
        }
        for (Map.Entry<String, String> entry : sent.asMap().entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (config.logger() != null) {
            config.logger().logRequest(method, target, sent, post ? all.toString() : "");
        }
        if (post) {
            conn.setDoOutput(true);
            if (params != null && params.hasFile()) {
                writeMultipart(conn, all);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(encode(all).getBytes(StandardCharsets.UTF_8));
                }
            }
        }

        try {
            int code = conn.getResponseCode();
            Headers responseHeaders = new Headers();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    responseHeaders.set(entry.getKey(), String.join(", ", entry.getValue()));
                    if (config.cookieStore() != null && entry.getKey().equalsIgnoreCase("Set-Cookie")) {
                        config.cookieStore().save(conn.getURL(), entry.getValue());
                    }
                }
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : read(in, conn.getContentType());
            if (config.logger() != null) {
                config.logger().logResponse(target, code, responseHeaders, body);
            }
            return new Response(code, responseHeaders, body);
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(List<Map.Entry<String, Object>> entries) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : entries) {
            if (entry.getValue() instanceof File) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, List<Map.Entry<String, Object>> entries)
            throws IOException {
        String boundary = "kalle" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, Object> entry : entries) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: ").append(type == null ? "application/octet-stream" : type);
                    out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                    Files.copy(file.toPath(), out);
                } else {
                    head.append("\r\n\r\n").append((String) entry.getValue());
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in, String contentType) throws IOException {
        String charset = "UTF-8";
        if (contentType != null && contentType.toLowerCase().contains("charset=")) {
            charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8)
                    .split(";")[0].trim().replace("\"", "");
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(charset);
        }
    }
}
