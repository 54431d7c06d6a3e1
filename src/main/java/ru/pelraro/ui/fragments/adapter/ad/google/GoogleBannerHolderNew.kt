/*
 * A view holder for a Google native banner in the banners list, wrapping a NativeAdView and a
 * rounded icon. While loading, the icon is hidden and the ad view is GONE. When loading finishes,
 * the icon reappears but the ad view stays GONE, because only showAd makes it visible.
 * clearAdViews detaches every asset view from the NativeAdView, and clearState drops the icon
 * image.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAdView
import com.vk.qr.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.utils.ViewUtils

class GoogleBannerHolderNew(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    designConfig: Configuration.AdConfig.DesignConfig
) : BannersAdapterOld.BaseBannerHolder(itemView, clickListener, lifecycleController), GoogleNativeBannerHolder {

    /**
     * Both views are looked up once; a missing id throws at construction because the properties
     * are non-null.
     */
    val iconView: AppCompatRoundedImageView = itemView.findViewById(R.id.checkbox)
    val nativeAdView: NativeAdView = itemView.findViewById(com.my.mail.R.id.google_native_ad)

    init {
        iconView.enableRoundedCorners()
        NewBannerStylist.stylizeRoundedIcon(this, iconView, designConfig)
        // Only the right padding is set, to 16 dp converted to pixels for this context.
        labelView.setPadding(0, 0, ViewUtils.dpToPx(16f, context), 0)
    }

    override fun clearState() {
        super.clearState()
        iconView.setImageDrawable(null)
    }

    override fun showAd() {
        nativeAdView.visibility = View.VISIBLE
    }

    override fun clearAdViews() {
        nativeAdView.apply {
            // All seven asset references are cleared, including ones bindNativeAd never sets, so a
            // reused holder keeps nothing from the previous ad.
            imageView = null
            headlineView = null
            bodyView = null
            callToActionView = null
            this.iconView = null
            storeView = null
            starRatingView = null
        }
    }

    override fun onLoadStarted() {
        super.onLoadStarted()
        // INVISIBLE rather than GONE keeps the icon's space in the layout during loading.
        iconView.visibility = View.INVISIBLE
        nativeAdView.visibility = View.GONE
    }

    override val adView: ViewGroup
        get() = nativeAdView

    override fun onLoadFinished() {
        super.onLoadFinished()
        iconView.visibility = View.VISIBLE
        nativeAdView.visibility = View.GONE
    }
}
