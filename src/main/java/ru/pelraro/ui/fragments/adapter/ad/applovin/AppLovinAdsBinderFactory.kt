/*
 * Provides the AppLovin version of the ad binder factory. A native banner request builds an
 * AppLovinNativeBannerBinder, with analytics looked up through the context's Locator.
 * Interstitial, parallax and read-email binders, and the availability check, are handed to
 * BannerBinders with this factory passed in as the first argument.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.data.entities.ad.Interstitial
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.AdsBinderFactory
import ru.pelraro.ui.fragments.adapter.ad.BannerBinders
import ru.pelraro.ui.fragments.adapter.ad.InterstitialsBinder
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener
import ru.pelraro.ui.fragments.adapter.ad.google.ReadEmailBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.rb.ParallaxBannerBinder
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener
import ru.pelraro.utils.Locator

/**
 * The class keeps no fields, so calls share no state, and each createBannerBinder call builds a
 * new binder.
 */
class AppLovinAdsBinderFactory : AdsBinderFactory {

    override fun createBannerBinder(
        context: Context,
        activity: Activity?,
        banner: AdvertisingBanner,
        locationType: AdLocation.Type,
        listener: OnAdLoadCompleteListener,
        bannerVisibleListener: OnBannerVisibleListener,
    ): AbstractBannerBinder<*> {
        // Analytics is looked up on every call, so each binder gets whatever instance the Locator
        // holds for that context at that moment.
        val analytics = Locator.from(context).locate(MailAppAnalytics::class.java)
        return AppLovinNativeBannerBinder(
            context,
            banner,
            locationType,
            listener,
            bannerVisibleListener,
            analytics,
        )
    }

    override fun createInterstitialsBinder(
        activity: FragmentActivity,
        interstitial: Interstitial,
        listener: OnInterstitialLoadListener,
    ): InterstitialsBinder {
        // Delegates to the shared BannerBinders; this factory adds no AppLovin interstitial
        // behaviour.
        return BannerBinders.createInterstitialBinder(this, activity, interstitial, listener)
    }

    override fun createParallaxBannerBinder(
        context: Context,
        activity: Activity?,
        banner: AdvertisingBanner,
        type: AdLocation.Type,
        listener: OnBannerVisibleListener,
    ): ParallaxBannerBinder {
        // Like the interstitial and read-email methods, this passes the factory itself along with
        // the request arguments, so BannerBinders gets the caller as well as the banner data.
        return BannerBinders.createParallaxBinder(this, context, activity, banner, type, listener)
    }

    override fun createReadEmailBannerBinder(
        context: Context,
        banner: AdvertisingBanner,
    ): ReadEmailBannerBinder {
        return BannerBinders.createReadEmailBinder(this, context, banner)
    }

    /**
     * Availability is whatever BannerBinders reports, with no AppLovin-specific check.
     */
    override fun isAvailable(): Boolean {
        return BannerBinders.isSupported(this)
    }
}
