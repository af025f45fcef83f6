// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies a server sets, per host, in a private preferences file, and sends them back on
 * later requests to the same host. A cookie with Max-Age 0 or a past expiry is removed.
 */
public class DBCookieStore {

    private final SharedPreferences store;

    private DBCookieStore(Context context) {
        store = context.getSharedPreferences("kalle_cookies", Context.MODE_PRIVATE);
    }

    /** A new builder. */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** The Cookie header value for url's host, or "" when there is none. */
    public synchronized String cookieHeader(URL url) {
        String prefix = url.getHost() + "|";
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                if (header.length() > 0) {
                    header.append("; ");
                }
                header.append(entry.getKey().substring(prefix.length())).append('=').append(entry.getValue());
            }
        }
        return header.toString();
    }

    /** Stores the cookies of the Set-Cookie header values received from url. */
    public synchronized void save(URL url, List<String> setCookies) {
        if (setCookies == null) {
            return;
        }
        SharedPreferences.Editor editor = store.edit();
        for (String setCookie : setCookies) {
            List<HttpCookie> cookies;
            try {
                cookies = HttpCookie.parse(setCookie);
            } catch (IllegalArgumentException e) {
                continue;
            }
            for (HttpCookie cookie : cookies) {
                String key = url.getHost() + "|" + cookie.getName();
                if (cookie.getMaxAge() == 0 || cookie.hasExpired()) {
                    editor.remove(key);
                } else {
                    editor.putString(key, cookie.getValue());
                }
            }
        }
        editor.apply();
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        /** Builds the store. */
        public DBCookieStore build() {
            return new DBCookieStore(context);
        }
    }
}
