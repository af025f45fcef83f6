package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in part of the app's backend server (not available): one parsed HTTP request. Params are
 * merged from the query string, an application/x-www-form-urlencoded body and the text parts of a
 * multipart/form-data body (later sources win); file parts are kept apart. Header names are
 * case-insensitive.
 */
public final class Request {

    /** One uploaded file part of a multipart body. */
    public static final class FilePart {
        public final String filename;
        public final String contentType;
        public final byte[] data;

        public FilePart(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=(?:\"([^\"]*)\"|([^;]*))");
    private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename=(?:\"([^\"]*)\"|([^;]*))");

    public final String method;
    public final String path;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();

    private Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    /** A param, else the request header of that name. */
    public String value(String name) {
        String v = params.get(name);
        return v != null ? v : headers.get(name);
    }

    public long longValue(String name, long def) {
        try {
            return Long.parseLong(value(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public int intValue(String name, int def) {
        return (int) longValue(name, def);
    }

    /** A copy of all params. */
    public Map<String, String> params() {
        return new LinkedHashMap<>(params);
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    /** The caller's token, sent as a header or a param. */
    public String token() {
        return value("token");
    }

    static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) r.headers.put(h.getKey(), h.getValue().get(0));
        }
        r.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = r.header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            r.parseForm(new String(body, StandardCharsets.ISO_8859_1));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(r.header("Content-Type"));
            if (m.find()) r.parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2));
        }
        return r;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return; // closing delimiter
            int hEnd = indexOf(body, headEnd, pos);
            if (hEnd < 0) return;
            int end = indexOf(body, next, hEnd + 4);
            if (end < 0) return;
            Map<String, String> partHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String line : new String(body, pos, hEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                int c = line.indexOf(':');
                if (c > 0) partHeaders.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
            }
            String disposition = partHeaders.getOrDefault("Content-Disposition", "");
            String name = group(NAME.matcher(disposition));
            String filename = group(FILENAME.matcher(disposition));
            byte[] data = java.util.Arrays.copyOfRange(body, hEnd + 4, end);
            if (name != null && filename != null) {
                files.put(name, new FilePart(filename, partHeaders.get("Content-Type"), data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static String group(Matcher m) {
        if (!m.find()) return null;
        return (m.group(1) != null ? m.group(1) : m.group(2)).trim();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
