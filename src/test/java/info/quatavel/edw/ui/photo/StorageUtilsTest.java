/*
 * Checks StorageUtils.createDirectoryIfMissing against the external storage state Robolectric
 * reports. While storage is read-only it returns false and creates nothing. On mounted storage it
 * makes the nested folder, and calling it again on the existing folder still returns true.
 */
package info.quatavel.edw.ui.photo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    /**
     * A fresh root per test, removed afterwards, so the folder never exists before the first call.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createsAMissingFolderOnlyOnMountedStorage() throws Exception {
        File folder = new File(tmp.getRoot(), "photos/crop");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(StorageUtils.createDirectoryIfMissing(folder.getPath()));
        assertFalse(folder.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(StorageUtils.createDirectoryIfMissing(folder.getPath()));
        assertTrue(folder.isDirectory());
        assertTrue(StorageUtils.createDirectoryIfMissing(folder.getPath()));
    }
}
