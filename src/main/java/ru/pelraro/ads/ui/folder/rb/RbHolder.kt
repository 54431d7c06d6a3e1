/*
 * Contract for holders that bind themselves using an image loader and downloader.
 */
package ru.pelraro.ads.ui.folder.rb

import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

interface RbHolder {

    fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader)

}
