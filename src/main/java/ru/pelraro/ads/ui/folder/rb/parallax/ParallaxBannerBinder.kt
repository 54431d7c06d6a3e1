/*
 * Connects a folder banner to a ParallaxBannerHolder. bindContent has the holder load the parallax
 * image and set its offset from the settings provider, then reports the holder as visible. release
 * cancels and clears the holder's image.
 */
package ru.pelraro.ads.ui.folder.rb.parallax

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.ImagePreLoader
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.imageloader.ImageLoader

class ParallaxBannerBinder(context: Context,
                           banner: FolderBanner,
                           adAnalytics: AdAnalytics,
                           bannerVisibleListener: OnBannerVisibleListener,
                           private val imageLoader: ImageLoader,
                           private val imagePreLoader: ImagePreLoader,
                           private val settingsProvider: ParallaxSettingsProvider
        ) : AbstractBannerBinder<ParallaxBannerHolder>(context, banner, adAnalytics, bannerVisibleListener) {

    override fun bindContent() {
        // Nothing happens while no holder is attached.
        currentHolder?.let {
            it.bindParallax(imageLoader, settingsProvider)
            notifyVisible(it)
        }
    }

    override fun release() {
        currentHolder?.unbindImage(imageLoader)
    }

    /**
     * This override only reports visibility; it does not load content or set the offset.
     */
    override fun onHolderBound(holder: ParallaxBannerHolder) {
        notifyVisible(holder)
    }
}
