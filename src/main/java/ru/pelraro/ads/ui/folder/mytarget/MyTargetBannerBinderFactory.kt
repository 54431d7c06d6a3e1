/*
 * Creates a myTarget banner binder for a given provider type. The type decides which ad factory
 * and analytics delegate the binder gets. The factory's own dependencies, which are the image
 * loaders, analytics, banner cache and logger, are shared by every binder it creates. Each call
 * also builds a new bidder token holder and reads the myTarget config from the configuration it is
 * given.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.FacebookBidderTokenHolder
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MultiformatAnalyticsDelegate
import ru.pelraro.ads.ui.folder.mytarget.multiformat.MyTargetMultiformatAdFactory
import ru.pelraro.ads.ui.folder.mytarget.small.MyTargetBannerAdFactory
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.util.log.Logger

internal class MyTargetBannerBinderFactory(
    private val imageLoader: ImageLoader,
    private val imageDownloader: ImageDownloader,
    private val adAnalytics: AdAnalytics,
    private val bannerCache: MyTargetBannerCache,
    private val adLogger: Logger
) {
    fun createBinder(
        myTargetType: AdProviderType,
        context: Context,
        banner: FolderBanner,
        onAdLoadCompleteListener: OnAdLoadCompleteListener,
        onBannerVisibleListener: OnBannerVisibleListener,
        configuration: AdConfiguration
    ): MyTargetBannerBinder<*> {
        // MY_TARGET uses the small banner factory, and the multiformat and video types share the
        // multiformat factory. Any other type throws IllegalStateException before anything else is
        // built.
        val adFactory = when (myTargetType) {
            AdProviderType.MY_TARGET -> MyTargetBannerAdFactory()
            AdProviderType.MY_TARGET_MULTIFORMAT,
            AdProviderType.MY_TARGET_VIDEO -> MyTargetMultiformatAdFactory()
            else -> throw IllegalStateException("Type $myTargetType is not supported")
        }
        // The earlier check has already thrown for unsupported types, so the else branch here only
        // handles MY_TARGET.
        val analyticsDelegate = when (myTargetType) {
            AdProviderType.MY_TARGET_MULTIFORMAT,
            AdProviderType.MY_TARGET_VIDEO -> MultiformatAnalyticsDelegate(adAnalytics)
            else -> AnalyticsDelegate(adAnalytics)
        }
        // Each binder gets its own FacebookBidderTokenHolder. The AdChoices placement is fixed
        // here and is not read from the configuration.
        return MyTargetBannerBinder(
            context,
            banner,
            adAnalytics,
            onAdLoadCompleteListener,
            onBannerVisibleListener,
            adFactory,
            FacebookBidderTokenHolder(),
            adChoicesPlacement = 2,
            configuration.getMtConfig(),
            imageLoader,
            imageDownloader,
            bannerCache,
            analyticsDelegate,
            adLogger
        )
    }
}
