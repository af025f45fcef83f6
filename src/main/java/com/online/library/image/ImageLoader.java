/*
 * An immutable set of options for one image load, built with the nested Builder and read by
 * ImageLoaderUtil.load. The Builder's values are copied in at build(), so changing the Builder
 * afterwards leaves an ImageLoader already built as it was. Nothing is checked at build time: url,
 * transformation and imageView may be null, and a resource id left unset is 0, which load reads as
 * not set.
 */
package com.online.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.Transformation;

/**
 * 一次图片加载的参数，由Builder创建；placeHolder、error为0表示不设置
 */
public class ImageLoader {
    private final String url;
    private final int placeHolder;
    private final int error;
    private final Transformation<Bitmap> transformation;
    /**
     * The view ImageLoaderUtil.load draws into.
     */
    private final ImageView imageView;

    /**
     * Copies each field once and keeps no reference to the builder.
     */
    private ImageLoader(Builder builder) {
        this.url = builder.url;
        this.placeHolder = builder.placeHolder;
        this.error = builder.error;
        this.transformation = builder.transformation;
        this.imageView = builder.imageView;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getError() {
        return error;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public static class Builder {
        private String url;
        private int placeHolder;
        private int error;
        private Transformation<Bitmap> transformation;
        private ImageView imageView;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder placeHolder(@DrawableRes int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Builder error(@DrawableRes int error) {
            this.error = error;
            return this;
        }

        public Builder transform(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * Each call makes a new ImageLoader, so one Builder can produce several with the same
         * values.
         */
        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
