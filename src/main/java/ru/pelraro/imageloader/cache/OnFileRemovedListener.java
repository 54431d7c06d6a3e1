package ru.pelraro.imageloader.cache;

/**
 * Listener performed on image file removed
 */
public interface OnFileRemovedListener {
}
