package info.quatavel.edw.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import info.quatavel.edw.R;

/**
 * Choice dialogs: the photo source (camera or album) and a plain list of options.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    /**
     * Asks where a picture comes from: item 0 the camera, item 1 the album.
     */
    public static void show(Activity activity, DialogInterface.OnClickListener onItemClick,
                            DialogInterface.OnDismissListener onDismiss) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{activity.getString(R.string.take_photo), activity.getString(R.string.choose_from_album)}, onItemClick)
                .create();
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    public static void showList(Activity activity, String[] options, DialogInterface.OnClickListener onItemClick) {
        new AlertDialog.Builder(activity).setItems(options, onItemClick).show();
    }
}
