/*
 * A Glide transformation that hides a chat photo. It shrinks the photo to a sixteenth of its size
 * on each side, then stretches it back to the requested size with filtering, which smears the
 * detail away. All instances are equal, share one hash and write the same id into the disk cache
 * key, so Glide caches one blurred result for them.
 */
package info.quatavel.edw.ui.detail;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs a locked chat photo beyond recognition: the picture is shrunk to a few pixels and scaled
 * back up with filtering.
 */
public class ChatImageTransformation extends BitmapTransformation {
    private static final String ID = "info.quatavel.edw.ui.detail.ChatImageTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int SAMPLE = 16;

    public ChatImageTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, an 800x600 photo shrinks to 50x37 by integer division. Math.max keeps a
        // tiny photo at one pixel or more per side, since a zero size cannot be scaled to.
        int w = Math.max(1, toTransform.getWidth() / SAMPLE);
        int h = Math.max(1, toTransform.getHeight() / SAMPLE);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        // createScaledBitmap can hand back its input when the size already matches, so the small
        // bitmap is recycled only when it is neither the source nor the result.
        if (small != toTransform && small != blurred) small.recycle();
        return blurred;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChatImageTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
