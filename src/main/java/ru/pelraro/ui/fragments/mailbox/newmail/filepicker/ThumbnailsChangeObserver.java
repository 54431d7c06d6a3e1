package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

/**
 * Told when the gallery's images or videos change, so the thumbnails are loaded again.
 */
public interface ThumbnailsChangeObserver {
    void reloadThumbnails();
}
