package info.app.common;

import android.app.Activity;

import com.zhihu.matisse.Matisse;

/**
 * Opens the gallery picker (Matisse); the choice comes back to the activity's onActivityResult
 * under REQUEST_CODE, read with Matisse.obtainResult.
 */
public class ImagePicker {

    public static final int REQUEST_CODE = 10001;

    private static final ImagePicker INSTANCE = new ImagePicker();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void pick(Activity activity, int maxCount) {
        Matisse.from(activity).maxSelectable(maxCount).forResult(REQUEST_CODE);
    }
}
