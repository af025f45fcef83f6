/*
 * Helpers that check the state of external storage and create a directory path on it.
 */
package info.quatavel.edw.ui.photo;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {


    /**
     * Create a new directory if none exist.
     */
    public static boolean createDirectoryIfMissing(String folderPath) throws IOException {
        // The result is false when storage is not mounted and true when the path already exists.
        // Otherwise it is the result of mkdirs, which also creates any missing parent folders.
        boolean success = false;

        if (!isExternalStorageMounted()) {
            success = false;
        } else {

            File folder = new File(folderPath);
            if (!folder.exists()) {
                success = folder.mkdirs();
            } else {
                success = true;
            }
        }
        return success;
    }

    /**
     * Whether external storage is mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts; a read-only mount has its own state and gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

}
