package ru.pelraro.ads.ui.folder.google

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

/**
 * A letter-list holder that shows a Google native ad: the binder hands it the loaded ad.
 */
interface GoogleHolder {
    fun bind(ad: InteractedGoogleAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader)
}
