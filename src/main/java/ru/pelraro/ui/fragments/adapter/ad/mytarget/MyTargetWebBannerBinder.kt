/*
 * Binds a web banner whose holder performs the load, while this binder times the request and
 * reports the outcome. bindContent stamps the start time and gives the holder a fresh listener;
 * that listener forwards callbacks to the track methods. The load callbacks stamp the end time and
 * notify loadCompleteListener, and every analytics event uses the fixed source MY_TARGET_WEB with
 * the current provider's placement id, or an empty string if there is none.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.LoadAdsTimeFormatter
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener

class MyTargetWebBannerBinder(context: Context, banner: AdvertisingBanner, locationType: AdLocation.Type,
                              bannerVisibleListener: OnBannerVisibleListener, listener: OnAdLoadCompleteListener) : AbstractBannerBinder<MyTargetBannerWebHolder>(context, banner, locationType, bannerVisibleListener) {
    private val loadCompleteListener: OnAdLoadCompleteListener
    private val timeFormatter: LoadAdsTimeFormatter
    /**
     * Both times stay -1 until set, so the formatted duration is meaningful only after bindContent
     * and one load callback have run.
     */
    private var requestStartTime: Long = -1
    private var requestEndTime: Long = -1
    private val formattedLoadTime: String
        /**
         * For example, a start of 1000 and an end of 1350 give formatDuration(350).
         */
        private get() = timeFormatter.formatDuration(requestEndTime - requestStartTime)

    /**
     * Each bind restarts the timer and creates a new listener that refers back to this binder only
     * weakly.
     */
    protected override fun bindContent() {
        requestStartTime = System.currentTimeMillis()
        val listener = AdLoadingListener(this)
        holder?.loadAd(listener)
    }

    /**
     * This binder provides no ad tag.
     */
    protected override fun getAdTag(): String? {
        return null
    }

    fun trackClick(type: String) {
        MailAppDependencies.analytics(getContext()).adMTBannerClick(bannerPosition,
                mediationPosition, MY_TARGET_WEB,
                banner.currentProvider?.placementId ?: "", type, mailbox)
    }

    fun trackRequestError(reason: String?) {
        // The end time must be set before the analytics call because formattedLoadTime reads it.
        loadCompleteListener.onAdLoadFailed()
        requestEndTime = System.currentTimeMillis()
        MailAppDependencies.analytics(getContext()).adMTRequestError(reason, bannerPosition,
                mediationPosition, MY_TARGET_WEB, formattedLoadTime,
                banner.currentProvider?.placementId ?: "", mailbox)
    }

    /**
     * Success is signalled, timed and reported, and then the holder is passed to
     * notifyBannerVisible.
     */
    fun trackAdLoaded() {
        loadCompleteListener.onAdLoaded()
        requestEndTime = System.currentTimeMillis()
        MailAppDependencies.analytics(getContext()).adMTRequestOk(bannerPosition,
                mediationPosition, MY_TARGET_WEB, formattedLoadTime, banner.currentProvider?.placementId ?: "", mailbox,
                false)
        notifyBannerVisible(holder)
    }

    fun trackShown(type: String) {
        MailAppDependencies.analytics(getContext()).adMTBannerShown(bannerPosition,
                mediationPosition, MY_TARGET_WEB, banner.currentProvider?.placementId ?: "", type, mailbox)
    }

    /**
     * Forwards ad callbacks to the binder while it is still reachable; after collection they are
     * ignored.
     */
    class AdLoadingListener(binder: MyTargetWebBannerBinder) : InteractedMyTargetAd.AdLoadingListener {
        private val binderRef: WeakReference<MyTargetWebBannerBinder?>
        override fun onAdClick(type: String) {
            val binder: MyTargetWebBannerBinder? = binderRef.get()
            binder?.trackClick(type)
        }

        override fun onAdNoAd(reason: String?) {
            val binder: MyTargetWebBannerBinder? = binderRef.get()
            binder?.trackRequestError(reason)
        }

        override fun onAdShow(type: String) {
            val binder: MyTargetWebBannerBinder? = binderRef.get()
            binder?.trackShown(type)
        }

        override fun onAdLoaded() {
            val binder: MyTargetWebBannerBinder? = binderRef.get()
            binder?.trackAdLoaded()
        }

        init {
            binderRef = WeakReference<MyTargetWebBannerBinder?>(binder)
        }
    }

    companion object {
        /**
         * Source label passed to analytics in place of an ad-reported source.
         */
        private const val MY_TARGET_WEB = "myTargetWeb"
    }

    init {
        loadCompleteListener = listener
        timeFormatter = LoadAdsTimeFormatter()
    }
}
