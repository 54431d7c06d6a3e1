/*
 * Wraps a native ad object that a subclass creates and exposes its text and icon as nullable
 * properties for the banner list. loadAd first has the subclass build the ad in createNativeAd,
 * then loads it with the given listener, adding the provider's bid when there is one.
 * applyStylists and registerContentProvider put this delegate's stylists and a
 * FacebookBannerContentProviderNew into the adapter's pipelines. That provider later reads the
 * properties here and calls registerViews and createOptionsView while binding a holder. Until an
 * ad exists, every accessor returns null and isAdLoaded returns false.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbNativeAdBase
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeAdListener
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProviderPipeline
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.style.BannerStylistPipeline
import ru.pelraro.ui.fragments.adapter.ad.style.BannerWithPaddingStylist
import ru.pelraro.ui.fragments.adapter.ad.style.DefaultBannerStylist

abstract class FacebookAdDelegate(
    private val context: Context,
    private val banner: AdvertisingBanner,
    private val placementId: String,
    private val viewFactory: FacebookViewFactory
) {

    /**
     * Supplied by the subclass; while it is null, each property below yields null instead of
     * failing.
     */
    protected abstract val nativeAd: FbNativeAdBase?
    abstract val isAdCreated: Boolean

    val body: String?
        get() = nativeAd?.adBodyText

    val callToAction: String?
        get() = nativeAd?.adCallToAction

    val choicesLinkUrl: String?
        get() = nativeAd?.adChoicesLinkUrl

    val headline: String?
        get() = nativeAd?.adHeadline

    val icon: FbNativeAdBase.Image?
        get() = nativeAd?.adIcon

    val adId: String?
        get() = nativeAd?.id

    val socialContext: String?
        get() = nativeAd?.adSocialContext

    /**
     * Returns the ad object's toString text, not a field of the ad.
     */
    val description: String?
        get() = nativeAd?.toString()

    protected fun getContext(): Context = context

    protected fun getPlacementId(): String = placementId

    fun getViewFactory(): FacebookViewFactory = viewFactory

    /**
     * Static holders get the default stylist with the given border and button backgrounds. Big
     * holders get the padded stylist. The banner's current provider must be set, because it is
     * dereferenced with !! to decide the label visibility.
     */
    fun applyStylists(
            stylistPipeline: BannerStylistPipeline,
            @DrawableRes bgResId: Int,
            @DrawableRes buttonResId: Int
    ) {
        val stylist = DefaultBannerStylist.of(banner, context)
                .setBorderBackgroundRes(bgResId)
                .setButtonBackgroundRes(buttonResId)
        // Each registerStylist call returns the pipeline, so the two registrations chain.
        stylistPipeline.registerStylist(
                BannersAdapterOld.StaticBannerHolder::class.java,
                stylist.setVisibility(if (banner.currentProvider!!.isAdLabelHighlighted) View.VISIBLE else View.GONE)
        ).registerStylist(
                BannersAdapterOld.BigBannerHolder::class.java,
                BannerWithPaddingStylist.create(banner, context)
        )
    }

    /**
     * createNativeAd runs before the load, so each call loads the ad object the subclass has just
     * built, and the listener hears about that load.
     */
    fun loadAd(nativeAdListener: FbNativeAdListener) {
        createNativeAd()

        // The provider's bid is passed to the load config only when one is set
        if (banner.currentProvider == null || TextUtils.isEmpty(banner.currentProvider!!.bid)) {
            // If createNativeAd left nativeAd null, no load is started and the listener is never
            // called.
            nativeAd?.let {
                it.loadAd(
                        it.buildLoadAdConfig()
                                .setAdListener(nativeAdListener)
                                .build()
                )
            }
        } else {
            // A provider with a non-empty bid reaches this branch and loads with withBid.
            nativeAd?.let {
                it.loadAd(
                        it.buildLoadAdConfig()
                                .withBid(banner.currentProvider!!.bid)
                                .setAdListener(nativeAdListener)
                                .build()
                )
            }
        }
    }

    /**
     * Reverses registerViews; it does nothing while no ad has been created.
     */
    fun unregisterViews() {
        nativeAd?.unregisterView()
    }

    /**
     * Passes the current nativeAd as it stands, which may still be null if no ad has been created.
     */
    fun createOptionsView(context: Context, nativeAdLayout: FbNativeAdLayoutHolder): FbAdOptionsView =
            viewFactory.createAdOptionsView(context, nativeAd, nativeAdLayout, FbAdOptionsView.Orientation.HORIZONTAL, 23)

    /**
     * Binds the holder type to a provider that reads this delegate, so holders of that type take
     * their content from this ad.
     */
    fun registerContentProvider(contentProviders: BannerContentProviderPipeline) {
        contentProviders.addProvider(
                FacebookBannerHolderNew::class.java,
                FacebookBannerContentProviderNew.createProvider(this)
        )
    }

    abstract fun registerViews(view: View, iconView: ImageView, clickableViews: MutableList<out View>)

    protected abstract fun createNativeAd()

    /**
     * Returns false until the subclass has created an ad, and otherwise asks the ad whether its
     * load has finished.
     */
    fun isAdLoaded(): Boolean {
        return if (isAdCreated) {
            nativeAd?.isAdLoaded()!!
        } else {
            false
        }
    }

    companion object
}
