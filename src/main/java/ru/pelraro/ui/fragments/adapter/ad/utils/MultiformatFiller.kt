/*
 * Fills a MultiformatHolder. fillTitle splits lines between title and subtitle by title length and
 * device shape, and shows or hides the call-to-action button. It sets every view state it touches
 * on each call. loadImage starts an image load for the holder's image through the image loader
 * found via Locator.
 */
package ru.pelraro.ui.fragments.adapter.ad.utils

import android.view.View

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.fragments.adapter.ad.MultiformatHolder
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SystemUtils

object MultiformatFiller {

    /**
     * Titles of this many characters or more count as long.
     */
    private const val MAX_ONELINE_TITLE_LENGTH = 24

    fun fillTitle(holder: MultiformatHolder, title: CharSequence, ctaTitle: CharSequence) = with(holder) {

        // A 30-character or 24-character title is long; a 23-character one is not.
        val isLongTitle = title.length >= MAX_ONELINE_TITLE_LENGTH
        val isTablet = SystemUtils.isTablet(holder.itemView.context)
        val isLandscape = SystemUtils.isLandscape(holder.itemView.context)
        val ctaEnabled =
            ConfigurationRepository.from(itemView.context).configuration
                .adConfig.designConfig.isButtonForMtMultiformatEnabled

        // Long titles get two lines, except on a tablet in portrait orientation
        if (isLongTitle && (isLandscape || !isTablet)) {
            // Title and subtitle always share three lines. A 30-character title gets 2 and 1 on a
            // phone in portrait, but 1 and 2 on a tablet in portrait.
            holder.title.maxLines = 2
            subTitle.maxLines = 1
        } else {
            holder.title.maxLines = 1
            subTitle.maxLines = 2
        }

        holder.title.text = title

        // The button is shown here when enabled and titled, and hidden otherwise, so a reused
        // holder does not keep an earlier VISIBLE state and text.
        if (ctaEnabled && ctaTitle.isNotEmpty()) {
            holder.moreButton.visibility = View.VISIBLE
            holder.moreButton.text = NewBannerStylist.capitalizeCta(ctaTitle.toString())
        } else {
            holder.moreButton.visibility = View.GONE
        }
    }

    fun loadImage(
        holder: MultiformatHolder,
        url: String?,
        imageDownloader: ImageDownloader?,
        downloadedCallback: BaseBitmapDownloadedCallback
    ): Unit = with(holder) {
        val context = image.context
        image.let {
            // The loader is looked up through Locator on each call rather than held by this
            // object.
            val imageLoader: ImageLoader = Locator.from(context).locate(ImageLoaderRepository::class.java).imageLoader
            // The image view's current height is passed as the target size; url and
            // imageDownloader may be null, and the last argument is always null.
            imageLoader.loadImage(context, downloadedCallback, url, it.height, imageDownloader, null)
        }
    }
}
