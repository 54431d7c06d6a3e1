/*
 * Adds a timed load lifecycle to banners from outside providers. startLoad ignores calls while a
 * load is pending. It then schedules a main-thread timeout from the provider's delayTimeout, calls
 * the subclass's loadAd and refreshes the banner's uuid. The subclass reports back through
 * onLoadSuccess, which cancels the timeout and notifies the listener, or onLoadFailed, which
 * releases the binder and notifies the listener and analytics. The timeout fails the load as
 * "timeout" only while a holder is bound.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.os.Handler
import android.os.Looper
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.ads.utils.LoadAdsTimeFormatter
import ru.pelraro.util.log.Log

abstract class ExternalProviderBannerBinder<T : FolderBannerHolder>(
    context: Context,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    completeListener: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener
) : AbstractBannerBinder<T>(context, banner, adAnalytics, bannerVisibleListener) {
    private var loadCompleteListener: OnAdLoadCompleteListener? = completeListener
    private var loadRequested = false //загрузка запущена?
    var isTimedOut = false //по таймауту?
        private set
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Both times stay -1 until scheduleTimeout and cancelTimeout set them. With a start of 1000
     * and an end of 1350, formatLoadTime formats 350 ms.
     */
    private var loadStartTime: Long = -1
    private var loadEndTime: Long = -1
    private val timeFormatter = LoadAdsTimeFormatter()
    protected abstract fun isAdAvailable(): Boolean
    /**
     * Visibility is reported only once the subclass says its ad is available.
     */
    override fun onHolderBound(holder: T) {
        if (isAdAvailable()) {
            notifyVisible(holder)
        }
    }

    protected fun startLoad() {
        log.d("load ad requested")
        if (loadRequested) {
            return
        }
        loadRequested = true
        log.d("load ad applied")
        scheduleTimeout()
        loadAd()
        banner.refreshUuid()
    }

    protected abstract fun loadAd()
    protected fun onLoadSuccess() {
        loadRequested = false
        cancelTimeout()
        loadCompleteListener?.onBannerLoaded(banner)
    }

    protected fun onLoadFailed(errorDescription: String) {
        loadRequested = false
        // release cancels the timeout through the override below and clears currentHolder. The
        // listener is then told of the failure.
        release()
        loadCompleteListener?.onBannerFailed(banner)
        adAnalytics.badAdBindError(errorDescription)
    }

    protected fun scheduleTimeout() {
        cancelTimeout()
        loadStartTime = System.currentTimeMillis()
        handler.postDelayed(timeoutRunnable, providerEntity.delayTimeout.toLong())
    }

    protected fun cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable)
        // Every cancel also stamps the end time, so a later release() moves loadEndTime too.
        loadEndTime = System.currentTimeMillis()
    }

    protected fun formatLoadTime(): String {
        return timeFormatter.formatDuration(loadEndTime - loadStartTime)
    }

    /**
     * The same Runnable instance is kept so that removeCallbacks can find and remove the posted
     * timeout.
     */
    private val timeoutRunnable = Runnable {
        onTimeout()
    }

    private fun onTimeout() {
        // After release there is no holder, so a late timeout does nothing.
        if (currentHolder != null) {
            isTimedOut = true
            onLoadFailed("timeout")
        }
    }

    override fun release() {
        cancelTimeout()
        super.release()
    }

    companion object {
        private val log = Log.getLog(ExternalProviderBannerBinder::class.java)
    }
}
