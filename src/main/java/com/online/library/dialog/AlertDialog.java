/*
 * Shows a dialog with a title, a message and negative and positive buttons, built on
 * BaseDialogFragment. The texts and the cancelable flag travel in the fragment arguments, while
 * the click listener is held in an instance field set by newInstance. The static show helpers
 * create a fresh dialog on each call and show it with the tag "alert"; they differ only in whether
 * it can be cancelled.
 */
package com.online.library.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.online.library.R;

public class AlertDialog extends BaseDialogFragment {
    private OnDialogClickListener mOnDialogClickListener;

    /**
     * Sets both the arguments and the listener before showing; the listener may be null, in which
     * case the buttons only close the dialog.
     */
    public static AlertDialog newInstance(String title, String message, String positive, String negative,
                                          boolean cancelable, OnDialogClickListener listener) {
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setArguments(getDialogBundle(title, message, positive, negative, cancelable));
        alertDialog.mOnDialogClickListener = listener;
        return alertDialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_alert;
    }

    @Override
    protected void setDialogContentView(View view) {
        final TextView tvTitle = view.findViewById(R.id.alert_dialog_title);
        final TextView tvMessage = view.findViewById(R.id.alert_dialog_message);
        final Button btnNegative = view.findViewById(R.id.alert_dialog_negative);
        final Button btnPositive = view.findViewById(R.id.alert_dialog_positive);

        final String title = getDialogTitle();
        final String message = getDialogMessage();
        final String negative = getDialogNegative();
        final String positive = getDialogPositive();

        // A null or empty string leaves the text already defined in the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        if (!TextUtils.isEmpty(negative)) {
            btnNegative.setText(negative);
        }
        if (!TextUtils.isEmpty(positive)) {
            btnPositive.setText(positive);
        }

        // Both buttons close the dialog, with or without a listener.
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() is called before the callback, so the listener runs after this dialog
                // has been asked to close.
                dismiss();
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onNegativeClick(v);
                }
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onPositiveClick(v);
                }
            }
        });

    }

    /**
     * Holds the most recently shown instance; each static show call overwrites it.
     */
    private static AlertDialog mAlertDialog;

    public static void show(FragmentManager fm, String title, String message, String positive, String negative,
                            OnDialogClickListener listener) {
        show(fm, title, message, positive, negative, true, listener);
    }

    public static void showNoCanceled(FragmentManager fm, String title, String message, String positive, String negative,
                            OnDialogClickListener listener) {
        // Same as show but with cancelable false, so only the two buttons close the dialog.
        show(fm, title, message, positive, negative, false, listener);
    }

    private static void show(FragmentManager fm, String title, String message, String positive, String negative, boolean
            cancelable, OnDialogClickListener listener) {
        mAlertDialog = AlertDialog.newInstance(title, message, positive, negative, cancelable, listener);
        mAlertDialog.show(fm, "alert");
    }

}
