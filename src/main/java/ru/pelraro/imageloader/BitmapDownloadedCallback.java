package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target that shows a loaded bitmap in its image view; while loading it shows the
 * placeholder resource and on failure the error resource (0 for none: Glide's drawable is kept).
 */
public abstract class BitmapDownloadedCallback extends BitmapImageViewTarget {

    public BitmapDownloadedCallback(ImageView imageView) {
        super(imageView);
    }

    @DrawableRes
    public abstract int getErrorRes();

    @DrawableRes
    public abstract int getPlaceholderRes();

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (getPlaceholderRes() != 0) {
            getView().setImageResource(getPlaceholderRes());
        } else {
            super.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (getErrorRes() != 0) {
            getView().setImageResource(getErrorRes());
        } else {
            super.onLoadFailed(errorDrawable);
        }
    }
}
