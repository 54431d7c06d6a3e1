/*
 * Starts loading the portal entry Lottie animation from assets as soon as an instance is
 * constructed, so the promo view can use an already parsed composition. It loads only when the
 * build supports portal mode and portal mode is not yet enabled. It picks the dark or light file
 * from the theme setting. The load listener stores the result in darkComposition or
 * lightComposition. Readers check the has... flags and load the asset themselves when the matching
 * composition is still null.
 */
package ru.pelraro.ui.promosheet

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import java.io.BufferedInputStream
import ru.pelraro.portal.PortalManager
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PromoAnimationPreloader")
class PromoAnimationPreloader constructor(
    context: Context,
    portalManager: PortalManager
) {
    companion object {
        private val log = Log.getLog(PromoAnimationPreloader::class.java)
        private const val PROMO_SHEET_LIGHT_ANIM_NAME = "portal_entry_anim_light.json"
        private const val PROMO_SHEET_DARK_ANIM_NAME = "portal_entry_anim_dark.json"
        private const val ANIM_BUFFER_SIZE = 1024

        @JvmStatic
        fun onCompositionLoaded(
            isDarkTheme: Boolean,
            animationPreloader: PromoAnimationPreloader,
            composition: LottieComposition
        ) {
            storeCompositionInContainer(isDarkTheme, animationPreloader, composition)
        }

        @JvmStatic
        fun onCompositionFailed(throwable: Throwable) {
            logLoadFailure(throwable)
        }

        /**
         * Init loads only one file, so at most one of the two slots is ever filled per instance.
         */
        private fun storeCompositionInContainer(
            isDarkTheme: Boolean,
            animationPreloader: PromoAnimationPreloader,
            composition: LottieComposition
        ) {
            if (isDarkTheme) {
                animationPreloader.darkComposition = composition
            } else {
                animationPreloader.lightComposition = composition
            }
        }

        private fun logLoadFailure(throwable: Throwable) {
            log.e("Failed to preload portal promo animation")
        }
    }

    /**
     * Written only from the load listener. It stays null until loading finishes, and for good if
     * loading failed or never started.
     */
    var lightComposition: LottieComposition? = null
        private set
    var darkComposition: LottieComposition? = null
        private set

    init {
        if (BuildVariantHelper.isPortalAvailable() && !portalManager.isPortalEnabled()) {
            // An explicit DARK or LIGHT setting wins; any other setting follows the system's
            // current dark mode. For example, a LIGHT setting on a device in dark mode still loads
            // the light file.
            val isDarkTheme: Boolean = if (DarkThemeUtils(context).getSetting() == DarkThemeUtils.DarkThemeSetting.DARK) {
                true
            } else if (DarkThemeUtils(context).getSetting() == DarkThemeUtils.DarkThemeSetting.LIGHT) {
                false
            } else {
                DarkThemeUtils.isDarkMode(context)
            }

            val animationName =
                if (isDarkTheme) PROMO_SHEET_DARK_ANIM_NAME else PROMO_SHEET_LIGHT_ANIM_NAME

            context.assets.open(animationName).let { animStream ->
                val animInputStream = BufferedInputStream(animStream, ANIM_BUFFER_SIZE)
                // The second argument is Lottie's cache key; passing null means this composition
                // is not stored under a key in Lottie's cache.
                LottieCompositionFactory.fromJsonInputStream(animInputStream, null).addListener { composition ->
                    onCompositionLoaded(isDarkTheme, this@PromoAnimationPreloader, composition)
                }.addFailureListener { e -> onCompositionFailed(e) }
            }
        }
    }

    val hasDarkComposition: Boolean get() = darkComposition != null
    val hasLightComposition: Boolean get() = lightComposition != null
}
