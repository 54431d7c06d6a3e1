package ru.pelraro.filemanager.thumbsource;

/**
 * Marks what the thumbnail sources take their bitmaps from.
 */
public interface BitmapSource {
}
