/*
 * Shows a Snackbar on the given view and returns it, so the caller can change or dismiss it later.
 */
package com.online.library.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackBarUtil {

    private SnackBarUtil() {
    }

    public static Snackbar showShort(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }

    /**
     * 一直显示，直到点击操作或调用dismiss
     */
    public static Snackbar showWithAction(View view, String message, String actionText, View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the bar visible until the action is clicked or dismiss is
        // called, which is why the Snackbar is returned.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setAction(actionText, listener);
        snackbar.show();
        return snackbar;
    }
}
