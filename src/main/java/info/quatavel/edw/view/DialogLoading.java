package info.quatavel.edw.view;

import android.app.Dialog;
import android.content.Context;

import info.quatavel.edw.R;

/**
 * The loading dialog: a spinner and "loading" text, not closed by a touch outside.
 * Made and shown in one call: {@code DialogLoading.with(context).show()}.
 */
public class DialogLoading extends Dialog {

    private DialogLoading(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Shows a new loading dialog and returns it, for dismiss().
         */
        public DialogLoading show() {
            DialogLoading dialog = new DialogLoading(context);
            dialog.show();
            return dialog;
        }
    }
}
