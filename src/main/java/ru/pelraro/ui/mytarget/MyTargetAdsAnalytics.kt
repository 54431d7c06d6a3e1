package ru.pelraro.ui.mytarget

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.analytics.MailAppAnalytics

/**
 * Reports the app wall (cross promo) banners' clicks as ad clicks: the banner's position in the
 * list and the ad slot it came from.
 */
class MyTargetAdsAnalytics(private val analytics: MailAppAnalytics) {

    fun onBannerClicked(banner: NativeAppwallBanner, position: Int, adDetails: Int) {
        analytics.adClickEvent(banner.id, "position=$position&slot=$adDetails", "")
    }
}
