/*
 * Connects one in-message Google Ad Manager banner to a MessageBannerHolder and reports its load
 * failures, clicks and manually recorded impressions. bind keeps the holder's ad view, installs an
 * AdListener through holder.load and then requests the ad through the loader strategy. A
 * successful load resets and runs the impression check. The inner ImpressionHandler posts a
 * delayed impression on the main thread while the view is at least half visible, and sends it at
 * most once per load.
 */
package ru.pelraro.ads.ui.message

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.GoogleAdLoaderStrategy
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.ui.folder.google.GoogleSettingsProvider
import ru.pelraro.ui.fragments.adapter.ad.AdRequestFactory

internal class GoogleMessageBannerBinder(
    private val segment: String,
    private val banner: InMessageBanner,
    private val adAnalytics: AdAnalytics,
    private val settingsProvider: GoogleSettingsProvider,
    private val adsLoaderStrategy: GoogleAdLoaderStrategy,
    private val actionTracker: MessageBannerActionTracker,
) {
    private var adView: AdManagerAdView? = null

    fun bind(holder: MessageBannerHolder) {
        adView = holder.adView
        holder.load(
            placementId = banner.firstProvider.placementId,
            listener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    actionTracker.onLoadFailed()
                }

                override fun onAdLoaded() {
                    reportLoaded()
                }

                override fun onAdOpened() {
                    reportClick()
                }
            },
        )
        // loadAd does nothing without adView, so it must run after adView is assigned at the top
        // of bind.
        loadAd()
    }

    private fun reportClick() {
        actionTracker.onClick()
        adAnalytics.logBannerRequest("google_dfp", segment)
    }

    private fun reportLoaded() {
        // Resetting first lets each successful load earn its own impression and drops any delayed
        // impression left from an earlier load.
        impressionHandler.reset()
        impressionHandler.check()
        adAnalytics.logBannerConfig("google_dfp", segment)
    }

    private fun reportImpression() {
        // MessageBannerHolder.load enables manual impressions, so this call is what records the
        // impression with the SDK.
        adView?.recordManualImpression()
        actionTracker.onImpression()
        adAnalytics.onAdTypeSegment("google_dfp", segment)
    }

    private fun loadAd() {
        val adRequest = AdRequestFactory.Builder.newBuilder().setParams(settingsProvider.getAdParams()).build().buildRequest()
        adView?.let { view ->
            adsLoaderStrategy.loadAdView(banner.firstProvider.placementId, adRequest, view)
        }
    }

    val impressionHandler = ImpressionHandler()

    inner class ImpressionHandler {
        private val handler = Handler(Looper.getMainLooper())
        // The runnable fires MESSAGE_BANNER_DELAY_MS after scheduling without checking visibility
        // again; only a later check that finds the view not viewable cancels it.
        private val checkRunnable = Runnable {
            impressionSent = true
            reportImpression()
        }

        private var scheduled = false
        private var impressionSent = false

        private fun schedule() {
            cancel()
            scheduled = true
            handler.postDelayed(checkRunnable, MESSAGE_BANNER_DELAY_MS)
        }

        private fun cancel() {
            handler.removeCallbacks(checkRunnable)
            scheduled = false
        }

        private fun isViewable(): Boolean {
            val view = adView ?: return false
            if (view.isLoading) return false
            val rect = Rect()
            // Example: a view 250 px tall needs at least 125 visible rows, and a view that is
            // still loading never counts.
            return view.getLocalVisibleRect(rect) && rect.height() >= view.height * 0.5f
        }

        fun check() {
            if (impressionSent) return
            if (!isViewable()) {
                cancel()
                return
            }
            // Repeated checks while the view stays viewable keep the existing schedule instead of
            // restarting the 500 ms delay.
            if (!scheduled) {
                schedule()
            }
        }

        fun reset() {
            impressionSent = false
            cancel()
        }
    }

    private companion object {
        const val MESSAGE_BANNER_DELAY_MS = 500L
    }
}
