/*
 * Binds a Google native ad into a multiformat folder banner whose root view is itself the
 * NativeAdView. bind lets the base holder fill the shared text and image views first. It then
 * attaches the ad and registers those views as the ad's assets. unbind clears every asset slot, so
 * a recycled holder leaves none of its views registered with the ad view.
 */
package ru.pelraro.ads.ui.folder.google.multi

import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleMultiformatHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : MultiformatHolder(itemView, actionListener, designConfig), GoogleHolder {

    /**
     * The cast throws ClassCastException at construction if the layout root is not a NativeAdView.
     */
    private var nativeAdView = itemView as NativeAdView

    override fun bind(
        ad: InteractedGoogleAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader
    ) {
        // Base binding fills the title, description, cta and image views before they are
        // registered with the ad view.
        super.bind(ad, imageDownloader, imageLoader)
        nativeAdView.run {
            setNativeAd(ad.nativeAd)
            headlineView = title
            bodyView = description
            callToActionView = cta
            imageView = this@GoogleMultiformatHolder.imageView
        }
    }

    override fun unbind() {
        nativeAdView.run {
            imageView = null
            headlineView = null
            bodyView = null
            callToActionView = null
            iconView = null
            storeView = null
            starRatingView = null
        }
    }

}
