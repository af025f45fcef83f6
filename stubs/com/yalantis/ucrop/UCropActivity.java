// Stands in for the uCrop image cropper's screen (com.yalantis.ucrop), which no registry here serves.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The cropper. There is no crop frame to drag here: it decodes the source image, cuts the largest
 * centred part of the requested aspect ratio (the whole image when none is set), writes it to the
 * destination in the requested format and quality, and returns RESULT_OK with the destination Uri,
 * or {@link UCrop#RESULT_ERROR} with the cause.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only the title is read from the look options. The toolbar, status bar and widget colours
        // that Options puts in the extras are ignored in this stub, while uCrop applies them to
        // its screen.
        String title = intent.getStringExtra(UCrop.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(source, destination, intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0));
            // Only the destination Uri comes back here, unlike uCrop, whose result also carries
            // the crop's aspect ratio, size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri source, Uri destination, float aspectX, float aspectY) throws IOException {
        if (source == null || destination == null) {
            throw new IOException("source and destination Uris are both needed");
        }
        Bitmap image;
        try (InputStream in = isFile(source) ? new FileInputStream(source.getPath())
                : getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("cannot decode the image at " + source);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / aspectY;
            if ((float) width / height > ratio) {
                width = Math.max(1, Math.round(height * ratio));
            } else {
                height = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                (image.getHeight() - height) / 2, width, height);
        Intent intent = getIntent();
        String format = intent.getStringExtra(UCrop.EXTRA_FORMAT);
        Bitmap.CompressFormat compressFormat = format == null
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format);
        int quality = intent.getIntExtra(UCrop.EXTRA_QUALITY, 90);
        OutputStream stream;
        if (isFile(destination)) {
            File file = new File(destination.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            stream = new FileOutputStream(file);
        } else {
            stream = getContentResolver().openOutputStream(destination);
        }
        try (OutputStream out = stream) {
            if (out == null || !cropped.compress(compressFormat, quality, out)) {
                throw new IOException("cannot write the image to " + destination);
            }
        }
    }

    private static boolean isFile(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }
}
