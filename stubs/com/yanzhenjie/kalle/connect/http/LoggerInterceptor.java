// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

import com.yanzhenjie.kalle.Headers;

/** Logs each request and its response under tag when enabled. */
public class LoggerInterceptor {

    private final String tag;
    private final boolean enabled;

    public LoggerInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void logRequest(String method, String url, Headers headers, String params) {
        if (enabled) {
            Log.i(tag, "--> " + method + " " + url + "\nheaders: " + headers + "\nparams: " + params);
        }
    }

    public void logResponse(String url, int code, Headers headers, String body) {
        if (enabled) {
            Log.i(tag, "<-- " + code + " " + url + "\nheaders: " + headers + "\nbody: " + body);
        }
    }
}
