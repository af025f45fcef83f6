// Stands in for the Matisse image picker (com.zhihu.matisse), which no registry here serves.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the picker for a result: {@code Matisse.from(activity).maxSelectable(1).forResult(code)};
 * the chosen images come back in the result Intent, read with {@link #obtainResult(Intent)}.
 */
public final class Matisse {

    /** Result extra holding the chosen images' Uris. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    /** Start extra holding how many images may be chosen. */
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";

    private final Activity activity;
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Opens the picker; the activity gets the choice in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, MatisseActivity.class);
        intent.putExtra(EXTRA_MAX_SELECTABLE, maxSelectable);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The chosen images, empty when the Intent holds none. */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> uris = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return uris == null ? new ArrayList<>() : uris;
    }
}
