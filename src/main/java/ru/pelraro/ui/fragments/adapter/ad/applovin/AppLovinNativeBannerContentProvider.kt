/*
 * Fills an AppLovin native banner holder with one loaded MaxAd. The renderer first binds the ad
 * into the holder's MaxNativeAdView, and provide then fills in the icon and the options view if
 * rendering left them empty.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin

import android.view.ViewGroup
import android.widget.ImageView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAd
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.applovin.sdk.AppLovinBannerRenderer
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AppLovinNativeBannerContentProvider")
class AppLovinNativeBannerContentProvider(
    private val bannerContent: MaxAd,
    private val bannerRenderer: AppLovinBannerRenderer,
) : BannerContentProvider<AppLovinNativeBannerViewHolder> {

    /**
     * True when the holder has an ad choices container that is empty or whose first child is not
     * an ImageView with a drawable, and false without a container; for example, a single ImageView
     * with no drawable gives true.
     */
    private fun isIconEmpty(holder: AppLovinNativeBannerViewHolder): Boolean {
        return if (holder.adChoicesContainer != null) {
            holder.adChoicesContainer.childCount == 0 || (holder.adChoicesContainer.getChildAt(0) as? ImageView)
                ?.drawable == null
        } else {
            false
        }
    }

    override fun provide(holder: AppLovinNativeBannerViewHolder) {
        val nativeAd: MaxNativeAd = bannerContent.nativeAd!!
        bannerRenderer.renderAd(bannerContent, holder.nativeAdView)
        // Runs after renderAd so that an icon bound there is kept; otherwise a drawable wins over
        // a URI, and a warning is logged when neither exists.
        if (holder.checkboxImage.drawable == null) {
            with(nativeAd) {
                icon?.drawable?.let { holder.checkboxImage.setImageDrawable(it) }
                    ?: icon?.uri?.let { holder.checkboxImage.setImageURI(it) }
                    ?: logger.w("No icon in banner")
            }
        }
        nativeAd.optionsView?.let {
            if (isIconEmpty(holder)) {
                holder.adChoicesContainer.removeAllViews()
                (it.parent as? ViewGroup)?.removeAllViews()
                holder.adChoicesContainer.addView(it)
            }
        }
    }

    companion object {
        private val logger = Log.getLog(AppLovinNativeBannerContentProvider::class.java)
    }
}
