/*
 * A confirm dialog whose title, message, button texts and cancelable flag travel in the fragment's
 * arguments. The two show methods differ only in the listener they set. That choice also shapes
 * the layout, since the input field is shown only with an InputDialogListener. An empty title or
 * message hides its view, and an empty button text keeps the layout's own label. Each button
 * dismisses first, then calls the input listener if set, else the click listener, else nothing.
 */
package info.quatavel.edw.ui.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.online.library.dialog.BaseDialogFragment;

import info.quatavel.edw.R;

/**
 * A confirm dialog: title, message, confirm and cancel. With an InputDialogListener it also has
 * an input field whose text goes to onConfirm. Both buttons close the dialog first.
 */
public class ConfirmDialog extends BaseDialogFragment {

    /**
     * Set by the first show overload; used only when no input listener is set.
     */
    private DialogClickListener clickListener;
    /**
     * Set by the second show overload; when set it takes precedence and makes the input field
     * visible.
     */
    private InputDialogListener inputListener;

    public static ConfirmDialog show(FragmentManager fm, String title, String message, String confirm, String cancel,
                                     boolean cancelable, DialogClickListener listener) {
        ConfirmDialog dialog = create(title, message, confirm, cancel, cancelable);
        dialog.clickListener = listener;
        dialog.show(fm, "confirm");
        return dialog;
    }

    public static ConfirmDialog show(FragmentManager fm, String title, String message, String confirm, String cancel,
                                     boolean cancelable, InputDialogListener listener) {
        ConfirmDialog dialog = create(title, message, confirm, cancel, cancelable);
        dialog.inputListener = listener;
        dialog.show(fm, "confirm");
        return dialog;
    }

    /**
     * The texts go into the arguments via the base class's getDialogBundle; setDialogContentView
     * reads them back through getDialogTitle and the other getters.
     */
    private static ConfirmDialog create(String title, String message, String confirm, String cancel, boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(getDialogBundle(title, message, confirm, cancel, cancelable));
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void setDialogContentView(View view) {
        TextView tvTitle = view.findViewById(R.id.confirm_dialog_title);
        TextView tvMessage = view.findViewById(R.id.confirm_dialog_message);
        final EditText etInput = view.findViewById(R.id.confirm_dialog_input);
        Button btnCancel = view.findViewById(R.id.confirm_dialog_cancel);
        Button btnConfirm = view.findViewById(R.id.confirm_dialog_confirm);
        tvTitle.setText(getDialogTitle());
        tvTitle.setVisibility(TextUtils.isEmpty(getDialogTitle()) ? View.GONE : View.VISIBLE);
        tvMessage.setText(getDialogMessage());
        tvMessage.setVisibility(TextUtils.isEmpty(getDialogMessage()) ? View.GONE : View.VISIBLE);
        // The field appears only for the input variant, so the plain variant shows no empty box.
        etInput.setVisibility(inputListener != null ? View.VISIBLE : View.GONE);
        // An empty or missing positive text leaves the layout's default label on the button.
        if (!TextUtils.isEmpty(getDialogPositive())) {
            btnConfirm.setText(getDialogPositive());
        }
        if (!TextUtils.isEmpty(getDialogNegative())) {
            btnCancel.setText(getDialogNegative());
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another dialog or
                // closes the screen does so after this dialog is gone.
                dismiss();
                if (inputListener != null) {
                    // The text is passed as typed, untrimmed, and may be empty.
                    inputListener.onConfirm(v, etInput.getText().toString());
                } else if (clickListener != null) {
                    clickListener.onConfirm(v);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses just like confirm, then tells whichever listener is set.
                dismiss();
                if (inputListener != null) {
                    inputListener.onCancel(v);
                } else if (clickListener != null) {
                    clickListener.onCancel(v);
                }
            }
        });
    }
}
