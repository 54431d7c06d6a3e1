package ru.pelraro.filemanager.loaders;

import android.widget.ImageView;

import androidx.annotation.MainThread;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;

/**
 * Loads the pictures of thumbnails into their views off the main thread; each load ends in the
 * callback, with the picture or without it.
 */
public interface AsyncThumbnailLoader {

    @MainThread
    <Target extends ImageView> void loadThumbnail(Thumbnail requestedThumbnail, Target target,
                                                  int requestedWidth, int requestedHeight,
                                                  ThumbnailLoadCallback callback, long timeout);

    /**
     * How pictures are scaled down to the requested size; null means the default.
     */
    @MainThread
    void setDownsampleStrategy(DownsampleStrategyWrapper strategy);
}
