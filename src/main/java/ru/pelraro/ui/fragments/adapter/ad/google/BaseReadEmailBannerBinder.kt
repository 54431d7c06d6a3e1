/*
 * Tracks impressions, clicks and ad receipts for a native banner shown in an opened message, and
 * reports each one through the ads manager's message-location tracker and the app analytics.
 * Subclasses supply an impression handler whose checkVisibility may be called many times. Until an
 * impression is recorded, a visible banner schedules a delayed check on the UI task scheduler and
 * a hidden one cancels it. After the impression is recorded, checks do nothing until reset, which
 * trackGooReceive calls before checking again when a new ad arrives. Two evaluators turn the
 * provider type and the parameters' segment into event labels, using "null" when either is absent.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.content.Context
import android.graphics.Rect
import android.view.View
import java.util.Locale
import ru.pelraro.analytics.LogEvaluator
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.data.entities.ad.AdvertisingParameters
import ru.pelraro.logic.content.ad.AdsManager
import ru.pelraro.util.UiTaskScheduler
import ru.pelraro.utils.Locator

abstract class BaseReadEmailBannerBinder(
    private val context: Context,
    protected val adsManager: AdsManager,
    protected val banner: AdvertisingBanner
) : ReadEmailBannerBinder {

    /**
     * Only this class can assign it; it is passed to every analytics event as the segment source.
     */
    protected var parameters: AdvertisingParameters? = null
        private set

    private var cancellationToken: UiTaskScheduler.CancellationToken? = null
    private var bannerView: View? = null
    /**
     * Resolved once from the context's locator and shared with every inner impression handler.
     */
    private val taskScheduler: UiTaskScheduler = Locator.from(context).locate(UiTaskScheduler::class.java)

    protected abstract fun resetImpression()

    protected abstract fun getImpressionHandler(): BaseImpressionHandler

    private fun sendImpression(banner: AdvertisingBanner, parameters: AdvertisingParameters?) {
        // The subclass clears its own impression state before the show event is sent.
        resetImpression()
        // This is the same tracker chain as trackClick, ending in show() instead of open().
        adsManager.createTrackerForLocation(AdLocation.Type.MESSAGE)
            .withModels(banner.currentProvider)
            .show()
        MailAppDependencies.analytics(context).adImpressionsEvent(
            AdSourceEvaluator().evaluate(banner),
            AdJSONNameEvaluator().evaluate(parameters),
            adsManager.name
        )
    }

    protected fun trackClick(banner: AdvertisingBanner,parameters: AdvertisingParameters?) {
        adsManager.createTrackerForLocation(AdLocation.Type.MESSAGE)
            .withModels(banner.currentProvider)
            .open()
        MailAppDependencies.analytics(context).adClickEvent(
            AdSourceEvaluator().evaluate(banner),
            AdJSONNameEvaluator().evaluate(parameters),
            adsManager.name
        )
    }

    protected fun trackGooReceive(banner: AdvertisingBanner,parameters: AdvertisingParameters?) {
        cancellationToken?.cancel()
        // Reset must come before checkVisibility: otherwise a handler that already recorded an
        // impression would skip the new ad entirely.
        getImpressionHandler().reset()
        getImpressionHandler().checkVisibility()
        MailAppDependencies.analytics(context).addGooReceiveEvent(
            AdSourceEvaluator().evaluate(banner),
            AdJSONNameEvaluator().evaluate(parameters),
            adsManager.name
        )
    }

    /**
     * It is an inner class so it can read the enclosing binder's bannerView, taskScheduler, banner
     * and parameters.
     */
    abstract inner class BaseImpressionHandler  : ReadEmailBannerBinder.ImpressionHandler{
        private var impressionShown = false
        private var cancellationToken: UiTaskScheduler.CancellationToken? = null

        // The impression is recorded once the banner has stayed visible for the delay
        private fun scheduleImpressionCheck() {
            // The token is kept so that cancelScheduled can drop a pending check if the banner
            // leaves view first.
            cancellationToken = taskScheduler.scheduleDelayed(500, ImpressionRunnable(this))
        }

        private fun cancelScheduled() {
            cancellationToken?.cancel()
            cancellationToken = null
        }

        /**
         * A cancelled token counts as not scheduled, so a later visible check can schedule again.
         */
        private fun isScheduled(): Boolean {
            val cToken = cancellationToken
            return cToken != null && !cToken.isCancelled
        }

        private fun isVisible(): Boolean {
            val view = bannerView
            if (view != null && !hasEnoughVisibleArea()) {
                val rect = Rect()
                // At least half the height must be on screen: for a 200 px view, a visible rect
                // 100 px tall passes and one 90 px tall fails. getLocalVisibleRect returns false
                // when the view is fully clipped.
                return view.getLocalVisibleRect(rect) && rect.height() >= view.height * MIN_BANNER_VISIBILITY_FACTOR
            }
            return false
        }

        private fun recordImpression() {
            // The flag is set first, so later checkVisibility calls stop scheduling for this ad.
            impressionShown = true
            sendImpression(banner, parameters)
        }

        /** Records the impression; [ImpressionRunnable] runs it once the banner stayed visible. */
        fun notifyImpression() {
            recordImpression()
        }

        fun checkVisibility() {
            if (!impressionShown) {
                if (!isVisible()) {
                    cancelScheduled()
                } else if (!isScheduled()) {
                    scheduleImpressionCheck()
                }
            }
        }

        protected abstract fun hasEnoughVisibleArea(): Boolean

        fun reset() {
            impressionShown = false
            cancelScheduled()
        }
    }

    class AdJSONNameEvaluator : LogEvaluator<AdvertisingParameters> {
        override fun evaluate(value: AdvertisingParameters?): String {
            // A missing parameters object is logged as the literal "null" rather than failing.
            return if (value != null) value.segment else "null"
        }

        override fun abort(): Boolean {
            return false
        }

    }

    private class AdSourceEvaluator : LogEvaluator<AdvertisingBanner> {
        override fun evaluate(value: AdvertisingBanner?): String {
            // Any null along banner, provider or type gives "null". Otherwise the type name is
            // lowercased with the default locale.
            return value?.currentProvider?.type?.toString()?.lowercase(Locale.getDefault()) ?: "null"
        }

        override fun abort(): Boolean {
            return false
        }

    }

    companion object {
        private const val MIN_BANNER_VISIBILITY_FACTOR = 0.5f
    }
}
