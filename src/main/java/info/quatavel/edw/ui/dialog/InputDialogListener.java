package info.quatavel.edw.ui.dialog;

import android.view.View;

/**
 * The two buttons of a ConfirmDialog with an input field; confirm hands over the text typed.
 */
public interface InputDialogListener {

    void onConfirm(View view, String content);

    void onCancel(View view);
}
