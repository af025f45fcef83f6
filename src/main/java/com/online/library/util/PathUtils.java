/*
 * Gives the app's picture storage path and turns a file or content Uri into a file system path.
 */
package com.online.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 路径相关
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * 应用专属外部Pictures目录，结尾不带分隔符
     */
    public static String getExtPicturesPath() {
        return FileUtil.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * file:// 返回其路径，content:// 从MediaStore查询；查不到时返回null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is treated like a file Uri, and its path is returned as is.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Asks the provider only for the MediaStore DATA column. A provider without that
                // column makes getColumnIndexOrThrow throw IllegalArgumentException, which becomes
                // null.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (IllegalArgumentException e) {
                return null;
            } finally {
                // The cursor is closed on every exit, including the early return that hands back a
                // path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
