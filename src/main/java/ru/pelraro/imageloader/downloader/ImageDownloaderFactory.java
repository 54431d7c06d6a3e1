package ru.pelraro.imageloader.downloader;

import ru.pelraro.imageloader.ImageDownloader;

/**
 * Makes the downloaders of the images that are shared by all accounts.
 */
public interface ImageDownloaderFactory {

    /** Stickers, kept as files in the stickers directory (see StickersImageLoader). */
    ImageDownloader createStickersDownloader();
}
