/*
 * Fixed save and cache locations for media, each built once at class load by appending an edu
 * subfolder to the external storage root, plus two int codes that tell images from videos.
 */
package com.online.library.util.constant;

import android.os.Environment;

public class FileConstants {
    /**
     * 图片保存目录
     */
    public final static String DIR_PATH_PICTURE = Environment.getExternalStorageDirectory()+ "/edu/Picture";
    /**
     * 图片缓存目录
     */
    public final static String DIR_PATH_CACHE_IMAGE = Environment.getExternalStorageDirectory() + "/edu/img_cache";
    /**
     * 视频缓存目录
     */
    public final static String DIR_PATH_CACHE_VIDEO = Environment.getExternalStorageDirectory() + "/edu/video_cache";
    /**
     * 图片type
     */
    public final static int MEDIA_TYPE_IMAGE = 1;
    /**
     * 视频type
     */
    public final static int MEDIA_TYPE_VIDEO = 2;
}
