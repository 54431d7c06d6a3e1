package ru.pelraro.filemanager;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.widget.CropCenterAndRotateImageView;

/**
 * Puts a loaded thumbnail into its cell, turned as the picture was taken; a thumbnail that could
 * not be loaded shows the broken image or video drawable.
 */
public class ThumbnailCallback implements ThumbnailLoadCallback {

    private final BrokenResourceProvider brokenResources;

    public ThumbnailCallback(BrokenResourceProvider brokenResources) {
        this.brokenResources = brokenResources;
    }

    @Override
    public void onThumbnailLoaded(@Nullable BitmapDrawable drawable, Thumbnail thumbnail, ImageView imageView) {
        if (drawable == null) {
            imageView.setImageDrawable(thumbnail.getPlaybackData() != null
                    ? brokenResources.getVideoBroken() : brokenResources.getImageBroken());
            return;
        }
        if (imageView instanceof CropCenterAndRotateImageView) {
            ((CropCenterAndRotateImageView) imageView).setOrientation(thumbnail.getOrientation());
        }
        imageView.setImageDrawable(drawable);
    }
}
