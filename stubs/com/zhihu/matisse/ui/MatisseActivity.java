// Stands in for the Matisse image picker's screen (com.zhihu.matisse.ui), which no registry here serves.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The picker. There is no gallery to browse here: it makes one real image, a 640x480 PNG written
 * to the app's cache dir, and hands back its file Uri as the choice (RESULT_OK), or RESULT_CANCELED
 * when the file cannot be written.
 */
public class MatisseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getCacheDir(), "matisse");
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4a, 0x90, 0xe2));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ArrayList<Uri> chosen = new ArrayList<>();
            chosen.add(Uri.fromFile(file));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(
                    Matisse.EXTRA_RESULT_SELECTION, chosen));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        } finally {
            bitmap.recycle();
        }
        finish();
    }
}
