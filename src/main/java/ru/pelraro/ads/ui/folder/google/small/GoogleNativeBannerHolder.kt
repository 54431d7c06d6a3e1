/*
 * Shows a Google native ad as a small folder banner, with a rounded icon next to the title,
 * description and call-to-action. The constructor styles the icon and label once. bind runs the
 * base binding, attaches the ad to the NativeAdView found by id and registers the asset views. It
 * then requests the icon image through the image loader when the ad has one. unbind clears the
 * asset slots on the ad view.
 */
package ru.pelraro.ads.ui.folder.google.small

import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.google.GoogleHolder
import ru.pelraro.ads.ui.folder.google.InteractedGoogleAd
import ru.pelraro.ads.ui.folder.holders.DisclaimerFolderBannerHolder
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class GoogleNativeBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : DisclaimerFolderBannerHolder(itemView, actionListener, designConfig), GoogleHolder {

    private val iconView: AppCompatRoundedImageView = itemView.findViewById(R.id.ad_icon)
    private var nativeAdView: NativeAdView = itemView.findViewById(R.id.google_native_ad)

    init {
        iconView.enableRoundedCorners()
        NewBannerStylist.styleImageIcon(this, iconView, designConfig)
        // Leaves 16 dp free on the label's end side, converted to pixels for the current display
        // density.
        label.setPadding(0, 0, 16.dpToPx(context), 0)
    }

    override fun bind(
        ad: InteractedGoogleAd,
        imageDownloader: ImageDownloader,
        imageLoader: ImageLoader
    ) {
        super.bind(ad)
        nativeAdView.run {
            setNativeAd(ad.nativeAd)
            headlineView = title
            bodyView = description
            callToActionView = cta
            this.iconView = this@GoogleNativeBannerHolder.iconView
        }

        // When the ad has no icon, nothing is requested and the icon view is not touched here.
        ad.icon?.toString()?.let {icon ->
            val bitmapDownloadedCallback = BaseBitmapDownloadedCallback(iconView).apply {
                setPlaceholderRes(R.drawable.ad_icon_placeholder)
            }

            imageLoader.loadImage(context, bitmapDownloadedCallback, icon, iconView.height, imageDownloader, null)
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
