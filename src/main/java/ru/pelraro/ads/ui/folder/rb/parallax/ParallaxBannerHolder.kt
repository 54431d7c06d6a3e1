/*
 * Shows a parallax banner. bindParallax picks an image URL from the banner's parallax extras and
 * loads it into parallaxImage only when the URL changed or the image was cleared; it then sets the
 * ParallaxView offset. While an image loads, the parallax view and the ad-choices container are
 * hidden, and the load callback fades the view in and adds the ad-choices icon. lastImageUrl,
 * baseOffset and scaledOffset persist across binds, and unbindImage cancels the load and clears
 * the image.
 */
package ru.pelraro.ads.ui.folder.rb.parallax

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.ui.ParallaxView
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.ads.ui.setSingleClickListener
import ru.pelraro.ads.utils.SystemUtils
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader

class ParallaxBannerHolder(itemView: View,
                           actionListener: BannerActionListener,
                           designConfig: AdConfiguration.DesignConfig) :
        FolderBannerHolder(itemView, actionListener) {

    /**
     * The container is looked up and given its click listener on first use only. Each click
     * reports whichever banner is bound at that moment.
     */
    private val adChoicesContainerLazy = lazy {
        itemView.findViewById<FrameLayout>(R.id.ad_choices_container).also {
            it.setSingleClickListener {
                this.actionListener.onAdChoicesIconClick(banner)
            }
        }
    }

    private val parallaxView = itemView.findViewById<ParallaxView>(R.id.parallax_view)
    private val parallaxImage = itemView.findViewById<ImageView>(R.id.parallax_image)
    /**
     * Read from the bound banner on each access. It throws if the banner has no parallax extras, so
     * this holder must only get parallax banners.
     */
    private val parallaxExtras get() = banner.currentProvider.extras?.parallaxExtras ?: throw IllegalStateException()
    val adChoicesContainer: FrameLayout get() = adChoicesContainerLazy.value
    /**
     * URL of the last requested load, which bindParallax compares against to skip reloading the
     * same image.
     */
    private var lastImageUrl: String? = null
    /**
     * Zero means not yet read. Both offsets are fetched on the first calculateOffset and fetched
     * again only while getOffset(false) keeps returning 0.
     */
    private var baseOffset: Int = 0
    private var scaledOffset: Int = 0

    init {
        if (designConfig.showClose) {
            closeIcon.visibility = View.VISIBLE
        }
    }

    fun bindParallax(imageLoader: ImageLoader, settingsProvider: ParallaxSettingsProvider) {
        val imageUrl = selectParallaxExtras()?.imageUrl
        if (imageUrl != null) {
            // Also reloads when the drawable is gone, for example after unbindImage cleared it
            // while lastImageUrl still matches.
            if (imageUrl != lastImageUrl || parallaxImage.drawable == null) {
                lastImageUrl = imageUrl
                hideParallaxViews()
                imageLoader.loadImage(imageUrl, object : BaseBitmapDownloadedCallback(parallaxImage) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        fadeInParallaxView()
                        // Ad choices are read only once the image arrives, so the icon never shows
                        // before the image.
                        val adChoices = banner.currentProvider.parseAdChoicesExtras()
                        if (adChoices != null) {
                            showAdChoices(adChoices)
                        }
                        super.onResourceReady(resource, transition)
                    }
                }, RequestOptions(), context,null)
            }
        } else {
            // With no URL the image is cleared but lastImageUrl is kept, so the null-drawable
            // check forces a reload if that URL comes back.
            parallaxImage.setImageDrawable(null)
        }
        // The offset is set on every bind, whether or not a load was started.
        parallaxView.setOffset(calculateOffset(settingsProvider))
    }

    fun unbindImage(imageLoader: ImageLoader) {
        imageLoader.clear(parallaxImage)
        parallaxImage.setImageDrawable(null)
    }

    private fun calculateOffset(settingsProvider: ParallaxSettingsProvider): Int {
        if (baseOffset == 0) {
            baseOffset = settingsProvider.getOffset(false)
            scaledOffset = settingsProvider.getOffset(true)
        }
        // Vertical layouts multiply compactPlaces by the scaled offset, and other layouts multiply
        // places by the base offset; for example, places 3 and baseOffset 40 give 120.
        return if (settingsProvider.isVertical) {
            parallaxExtras.compactPlaces * scaledOffset
        } else {
            parallaxExtras.places * baseOffset
        }
    }

    private fun selectParallaxExtras(): AdParallaxExtras? {
        // When either neighbour is set, tablets take prevExtras and other devices take nextExtras,
        // which may be null and then yields no URL. When neither is set, the extras themselves are
        // used.
        if (parallaxExtras.prevExtras != null || parallaxExtras.nextExtras != null){
            return if (SystemUtils.isTablet(context)) parallaxExtras.prevExtras else parallaxExtras.nextExtras
        } else{
            return parallaxExtras
        }
    }

    private fun fadeInParallaxView() {
        // The fade starts fully transparent and reaches full opacity over 1000 ms.
        parallaxView.alpha = 0f
        parallaxView.visibility = View.VISIBLE
        parallaxView.animate().alpha(1f).setDuration(1000).start()
    }

    private fun showAdChoices(adChoices: AdChoicesExtras?) {
        // Old icons are removed first so repeated loads do not stack them. A null argument leaves
        // the container empty and its visibility unchanged.
        adChoicesContainer.removeAllViews()
        if (adChoices == null) return
        val adChoicesImage = ImageView(adChoicesContainer.context)
        adChoicesImage.adjustViewBounds = true
        adChoicesImage.setImageResource(R.drawable.ic_ad_choices)
        adChoicesContainer.addView(adChoicesImage)
        adChoicesContainer.visibility = View.VISIBLE
    }

    private fun hideParallaxViews() {
        // INVISIBLE keeps the parallax view's space in the layout while the image loads, whereas
        // the ad-choices container is GONE.
        adChoicesContainer.visibility = View.GONE
        parallaxView.visibility = View.INVISIBLE
    }

    companion object
}
