package ru.pelraro.filemanager.loaders;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * Told when a thumbnail's load ends: the picture, or null where it could not be loaded.
 */
public interface ThumbnailLoadCallback {

    void onThumbnailLoaded(@Nullable BitmapDrawable drawable, Thumbnail thumbnail, ImageView imageView);
}
