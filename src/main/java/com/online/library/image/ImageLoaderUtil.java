/*
 * Turns an ImageLoader's options into a Glide request and loads the result into its ImageView.
 * loadImage builds the RequestManager from a Context and passes no listener, while load takes a
 * RequestManager from the caller, which decides the lifecycle the request is tied to. The
 * cache-clearing methods act on the global Glide instance.
 */
package com.online.library.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 基于Glide的图片加载
 */
public class ImageLoaderUtil {
    /**
     * volatile lets the double-checked getInstance see a fully built instance.
     */
    private static volatile ImageLoaderUtil sInstance;

    private ImageLoaderUtil() {
    }

    public static ImageLoaderUtil getInstance() {
        // The outer check skips the lock once the instance exists, and the inner one stops two
        // threads that both saw null from each making one.
        if (sInstance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoaderUtil();
                }
            }
        }
        return sInstance;
    }

    public void loadImage(Context context, ImageLoader imageLoader) {
        load(Glide.with(context), imageLoader, null);
    }

    /**
     * 加载到imageLoader的ImageView中，listener可为null
     */
    public void load(RequestManager requestManager, ImageLoader imageLoader, final OnImageLoadListener listener) {
        RequestOptions options = new RequestOptions();
        // A value of 0 means not set, so Glide applies no placeholder of its own.
        if (imageLoader.getPlaceHolder() != 0) {
            options = options.placeholder(imageLoader.getPlaceHolder());
        }
        if (imageLoader.getError() != 0) {
            options = options.error(imageLoader.getError());
        }
        if (imageLoader.getTransformation() != null) {
            // Without a transformation the request keeps Glide's default handling.
            options = options.transform(imageLoader.getTransformation());
        }
        RequestBuilder<Drawable> request = requestManager.load(imageLoader.getUrl()).apply(options);
        if (listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.onFailed();
                    // Returning false lets Glide go on and show the error drawable; true would
                    // mean the listener dealt with the target itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onCompleted();
                    // Returning false lets Glide set the loaded image on the view as usual.
                    return false;
                }
            });
        }
        request.into(imageLoader.getImageView());
    }

    /**
     * 须在子线程调用
     */
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * 须在主线程调用
     */
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public interface OnImageLoadListener {
        void onFailed();

        void onCompleted();
    }
}
