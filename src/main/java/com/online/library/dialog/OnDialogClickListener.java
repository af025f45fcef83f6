/*
 * Callbacks for AlertDialog's two buttons, each receiving the clicked button view.
 */
package com.online.library.dialog;

import android.view.View;

public interface OnDialogClickListener {
    void onNegativeClick(View v);
    void onPositiveClick(View v);
}
