/*
 * Finds, names, sizes and deletes files in the app's storage. getSize and delete walk directories
 * recursively, and clearDir is the shared step that deletes a directory's children but keeps the
 * directory itself. The cache methods apply it to the internal cache, and to the external cache
 * only when external storage is mounted. getExternalFilesDir resolves against the Application from
 * Utils, so Utils.init must run first.
 */
package com.online.library.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件与缓存
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * 应用专属的外部目录（如Environment.DIRECTORY_MUSIC），不可用时用内部files目录；目录不存在时创建
     */
    public static String getExternalFilesDir(String type) {
        File dir = Utils.getApp().getExternalFilesDir(type);
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback uses
        // the same type name as a subfolder of the internal files directory.
        if (dir == null) {
            dir = new File(Utils.getApp().getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 以当前时间命名，如 20240102_030405_678
     */
    public static String createFileNameByTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * 删除文件或目录（含目录下所有文件）
     */
    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    /**
     * 缓存大小，如 "1.5MB"、"0.0B"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * 清除内部与外部缓存目录下的内容
     */
    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            clearDir(context.getExternalCacheDir());
        }
    }

    private static void clearDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // A directory must be emptied before File.delete can succeed; for a plain file listFiles
        // returns null, so clearDir does nothing.
        clearDir(file);
        return file.delete();
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles is null for a plain file or an unreadable directory, and that entry's own
        // length is counted instead.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    private static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 1572864 bytes becomes
        // 1536.0 KB, then 1.5 MB, printed as "1.5MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
