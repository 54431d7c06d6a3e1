package ru.pelraro.filemanager;

import android.graphics.drawable.Drawable;

/**
 * The drawables of the gallery's cells that show no picture: while a picture loads, and when it
 * could not be loaded, for images and for videos.
 */
public interface BrokenResourceProvider {

    Drawable getVideoBroken();

    Drawable getImageBroken();

    Drawable getImagePlaceholder();

    Drawable getVideoPlaceholder();

    /** Behind a cell while its picture loads: the image placeholder. */
    default Drawable getBackgroundDrawable() {
        return getImagePlaceholder();
    }
}
