package ru.pelraro.filemanager.thumbsource;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Where the gallery's thumbnails come from.
 */
public interface ThumbnailSource {

    /** At most limit thumbnails, all of them for 0. */
    @NonNull
    List<Thumbnail> loadThumbnails(int limit);

    @NonNull
    List<Thumbnail> loadAllThumbnails();

    @NonNull
    List<Thumbnail> loadThumbnailsBySelection(Selection selection);

    /**
     * Which thumbnails to load: those of the given buckets (folders).
     */
    interface Selection {
        Long[] getBucketIds();
    }
}
