package info.quatavel.edw.ui.dialog;

import android.view.View;

/**
 * The two buttons of a ConfirmDialog.
 */
public interface DialogClickListener {

    void onCancel(View view);

    void onConfirm(View view);
}
