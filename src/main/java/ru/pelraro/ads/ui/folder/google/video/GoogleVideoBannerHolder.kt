/*
 * Shows a Google native video ad as a media view with a headline and call-to-action, inside a
 * NativeAdView found by id. bind fills the texts itself instead of using a base binding. It hands
 * the media content to the MediaView, registers the headline, call-to-action and media with the ad
 * view, and makes the close icon visible. unbind clears every asset slot and also detaches the
 * media view.
 */
package ru.pelraro.ads.ui.folder.google.video

import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleVideoBannerHolder(
    itemView: View,
    actionListener: BannerActionListener
) : BaseFolderBannerHolder(itemView, actionListener), GoogleHolder {

    private var nativeAdView = itemView.findViewById<NativeAdView>(R.id.google_native_ad)
    private var mediaView: MediaView = itemView.findViewById(R.id.ad_media_view)
    private var headlineView: TextView = itemView.findViewById(R.id.ad_headline)
    private var ctaView: TextView = itemView.findViewById(R.id.ad_cta)

    override fun bind(
        ad: InteractedGoogleAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader
    ) {
        headlineView.text = ad.title
        // The call-to-action text goes through the shared stylist formatter rather than being
        // shown as received.
        ctaView.text = NewBannerStylist.formatCallToAction(ad.callToAction)

        // When the ad carries no media content, the MediaView gets no new content here, but it is
        // still registered with the ad view below.
        ad.mediaContent?.let(mediaView::setMediaContent)
        nativeAdView.run {
            setNativeAd(ad.nativeAd)
            headlineView = this@GoogleVideoBannerHolder.headlineView
            callToActionView = ctaView
            setMediaView(mediaView)
        }

        closeIcon.visibility = View.VISIBLE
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
            setMediaView(null)
        }
    }

}
