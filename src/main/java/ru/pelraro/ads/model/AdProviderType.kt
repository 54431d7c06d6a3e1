/*
 * Names the ad networks and formats a folder banner can come from, and turns each into the binder
 * that displays it. fromName maps a server string to a constant, falling back to UNKNOWN.
 * getBinder first pulls shared services through AdEntryPoint, then branches. Several constants
 * share one binder class, and GOOGLE_X_* pass a size taken from adSize. MyTarget types go through
 * a factory that receives the constant itself. FACEBOOK needs a bound view factory, and constants
 * without a branch throw.
 */
package ru.pelraro.ads.model

import android.content.Context

import com.google.android.gms.ads.AdSize

import java.util.Locale

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.AbstractBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.ads.ui.folder.applovin.AppLovinBannerBinder
import ru.pelraro.ads.ui.folder.facebook.FacebookBannerBinder
import ru.pelraro.ads.ui.folder.google.GoogleBannerBinder
import ru.pelraro.ads.ui.folder.google.web.GoogleWebBannerBinder
import ru.pelraro.ads.ui.folder.mytarget.MyTargetBannerBinderFactory
import ru.pelraro.ads.ui.folder.mytarget.web.MyTargetWebBannerBinder
import ru.pelraro.ads.ui.folder.rb.RbBannerBinder
import ru.pelraro.ads.ui.folder.rb.big.RbBigBannerHolder
import ru.pelraro.ads.ui.folder.google.multi.GoogleMultiformatHolder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxBannerBinder
import ru.pelraro.ads.ui.folder.rb.parallax.ParallaxSettingsProvider

enum class AdProviderType {
    STUB,
    RB_SERVER,
    RB_SERVER_PARALLAX,
    RB_SERVER_BIG,
    RB_SERVER_MULTIFORMAT,
    FACEBOOK,
    GOOGLE,
    GOOGLE_X_50,
    GOOGLE_X_250,
    GOOGLE_X_NATIVE,
    GOOGLE_VIDEO,
    GOOGLE_MULTIFORMAT,
    GOOGLE_DFP,
    MY_TARGET,
    MY_TARGET_MULTIFORMAT,
    MY_TARGET_VIDEO,
    MY_TARGET_WEB,
    APPLOVIN_NATIVE,

    UNKNOWN;

    /**
     * Used only by the GOOGLE_X_* branch. GOOGLE_X_250 gives the standard 300×250 medium
     * rectangle. GOOGLE_X_NATIVE gives a full-width slot 112 dp tall. GOOGLE_X_50 falls through to
     * the 320×50 BANNER.
     */
    private val adSize: AdSize
        get() = when (this) {
            GOOGLE_X_250 -> AdSize.MEDIUM_RECTANGLE
            GOOGLE_X_NATIVE -> AdSize(AdSize.FULL_WIDTH, 112)
            else -> AdSize.BANNER
        }

    fun getBinder(
        context: Context,
        banner: FolderBanner,
        configuration: AdConfiguration,
        onAdLoadCompleteListener: OnAdLoadCompleteListener,
        onBannerVisibleListener: OnBannerVisibleListener,
        parallaxSettingsProvider: ParallaxSettingsProvider,
    ): AbstractBannerBinder<*> {
        // All services are resolved before the branch, so every call does these lookups even when
        // the chosen binder uses only some of them.
        val adAnalytics = AdEntryPoint.getAdAnalytics(context)
        val imageLoader = AdEntryPoint.getImageLoader(context)
        val imageDownloader = AdEntryPoint.getImageDownloader(context)
        val imagePreLoader = AdEntryPoint.getImagePreLoader(context)
        val googleAdLoaderStrategy = AdEntryPoint.getGoogleAdLoaderStrategy(context)
        val googleSettingsProvider = AdEntryPoint.getGoogleSettingsProvider(context)
        val facebookViewFactory = AdEntryPoint.getFacebookViewFactory(context)
        return when (this) {
            // STUB is rendered by the same RB binder as real server banners. All four constants
            // use RbBigBannerHolder as the holder type.
            RB_SERVER,
            STUB,
            RB_SERVER_BIG,
            RB_SERVER_MULTIFORMAT,
            -> RbBannerBinder<RbBigBannerHolder>(
                context,
                banner,
                adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                imageDownloader,
                imageLoader,
            )

            // This binder gets the image preloader and parallax settings and, unlike the RB
            // branch, is not passed the load-complete listener.
            RB_SERVER_PARALLAX ->
                ParallaxBannerBinder(
                    context,
                    banner,
                    adAnalytics,
                    onBannerVisibleListener,
                    imageLoader,
                    imagePreLoader,
                    parallaxSettingsProvider,
                )

            GOOGLE,
            GOOGLE_VIDEO,
            GOOGLE_MULTIFORMAT,
            -> GoogleBannerBinder<GoogleMultiformatHolder>(
                context,
                banner,
                onAdLoadCompleteListener,
                onBannerVisibleListener,
                adAnalytics,
                imageDownloader,
                imageLoader,
                googleSettingsProvider,
                googleAdLoaderStrategy,
            )

            GOOGLE_X_50,
            GOOGLE_X_250,
            GOOGLE_X_NATIVE,
            -> GoogleWebBannerBinder(
                context,
                banner,
                adAnalytics,
                onBannerVisibleListener,
                onAdLoadCompleteListener,
                adSize,
            )

            // A new factory is built per call, but it receives the shared MyTargetBannerCache
            // singleton, so state across binders lives in that cache. Passing this lets the
            // factory choose per MyTarget constant.
            MY_TARGET,
            MY_TARGET_VIDEO,
            MY_TARGET_MULTIFORMAT,
            -> MyTargetBannerBinderFactory(
                imageLoader,
                imageDownloader,
                adAnalytics,
                AdEntryPoint.getMyTargetBannerCache(context),
                AdEntryPoint.getAdLogger(context),
            ).createBinder(
                this,
                context,
                banner,
                onAdLoadCompleteListener,
                onBannerVisibleListener,
                configuration,
            )

            MY_TARGET_WEB -> {
                MyTargetWebBannerBinder(
                    context,
                    banner,
                    adAnalytics,
                    onBannerVisibleListener,
                    onAdLoadCompleteListener,
                )
            }

            APPLOVIN_NATIVE -> {
                AppLovinBannerBinder(
                    context,
                    banner,
                    adAnalytics,
                    onBannerVisibleListener,
                    onAdLoadCompleteListener,
                )
            }

            FACEBOOK -> {
                // After this check, Kotlin smart-casts facebookViewFactory to non-null for the
                // viewFactory argument below.
                if (facebookViewFactory == null) {
                    throw IllegalStateException("Unable to create binder without view factory")
                }
                FacebookBannerBinder(
                    context,
                    banner,
                    onAdLoadCompleteListener,
                    onBannerVisibleListener,
                    adAnalytics,
                    viewFactory = facebookViewFactory,
                )
            }

            else -> {
                // Reached by GOOGLE_DFP and UNKNOWN. For example, fromName("xyz") gives UNKNOWN,
                // and getBinder then throws "UNKNOWN unsupported folder banner provider type".
                throw IllegalStateException("$this unsupported folder banner provider type")
            }
        }
    }

    companion object {
        /**
         * Locale.ROOT keeps the mapping independent of device locale. In a Turkish locale, "i"
         * would uppercase to "İ" and "my_target" would miss MY_TARGET. valueOf throws on any
         * unmatched name, including an empty string, and the catch turns that into UNKNOWN.
         */
        fun fromName(type: String) = try {
            valueOf(type.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            UNKNOWN
        }
    }
}
