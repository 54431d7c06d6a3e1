/*
 * Loads a multiformat native ad into an RbMtMultiformatHolder row and reports each request,
 * success, error, click and show to analytics. bindContent chooses between starting a load,
 * refreshing the view, reporting an earlier failure and showing the loading state, based on the ad
 * object and three flags. Ad callbacks reach the binder through a listener that holds it weakly.
 * If the ad loads before a holder is attached, success reporting is deferred until refreshView
 * runs. The row's content is filled by a MyTargetMultiformatContentProvider added to the pipeline.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.dependencies.ad.AdEntryPointOld
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd
import ru.pelraro.logic.content.ad.mtbanners.MyTargetMultiformatBannerAd
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.ExternalProviderBannerBinder
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener
import ru.pelraro.ui.fragments.adapter.ad.OnBannerVisibleListener
import ru.pelraro.ui.fragments.adapter.ad.rb.RbMtMultiformatHolder
import ru.pelraro.utils.SystemUtils

class MyTargetMultiformatBannerBinder(context: Context, banner: AdvertisingBanner, locationType: AdLocation.Type,
                                      bannerVisibleListener: OnBannerVisibleListener, adsLoadArbiter: OnAdLoadCompleteListener) :
        ExternalProviderBannerBinder<RbMtMultiformatHolder>(context, banner, locationType,
                adsLoadArbiter, bannerVisibleListener) {
    private var adLoaded = false
    /**
     * Set only by trackRequestError; bindContent checks it after the missing-ad and loaded cases.
     */
    private var requestFailed = false
    /**
     * True when onAdLoadedInternal ran with no holder, so refreshView must still end timing,
     * signal success and send the request-ok event exactly once.
     */
    private var loadReportPending = false
    private val myTargetAd: InteractedMyTargetAd = MyTargetMultiformatBannerAd(AdEntryPointOld.createMyTargetBannerCache(context))
    private val nativeAdListener: TargetNativeAdListener
    /**
     * Called from bindContent once the ad is loaded and not timed out; it cancels the timeout
     * before any reporting so a late timeout cannot follow a success.
     */
    private fun refreshView() {
        cancelTimeout()
        if (loadReportPending) {
            loadReportPending = false
            markLoadEnd()
            onLoadSuccess()
            MailAppDependencies.analytics(getContext()).adMTRequestOk(bannerPosition,
                    mediationPosition, myTargetAd.getAdSource(), loadTimeText, placementId, mailbox, false)
        }
        // The content view is enabled only while the binder reports itself visible.
        holder?.contentView?.isEnabled = isVisible()
        reportBadAdView(provider.type.name, placementId)
        registerContentProvider()
    }

    private fun registerContentProvider() {
        contentProviderPipeline.addProvider(RbMtMultiformatHolder::class.java,
                MyTargetMultiformatContentProvider(myTargetAd))
    }

    /**
     * Asks the ad object itself, unlike isAdLoaded, which reads the flag set by the load callback.
     */
    private fun isAdMissing(): Boolean {
        return !myTargetAd.isLoaded()
    }

    private val placementId: String
        private get() = provider.placementId

    private fun trackClick(type: String) {
        MailAppDependencies.analytics(getContext()).adMTBannerClick(bannerPosition,
                mediationPosition, myTargetAd.getAdSource(), placementId, type, mailbox)
    }

    /**
     * Sets the failure flag and ends load timing before the analytics call that reads
     * loadTimeText.
     */
    private fun trackRequestError(reason: String?) {
        requestFailed = true
        markLoadEnd()
        reportError("loading")
        MailAppDependencies.analytics(getContext()).adMTRequestError(reason,
                bannerPosition, mediationPosition, myTargetAd.getAdSource(),
                loadTimeText, placementId, mailbox)
    }

    /**
     * The flag is set before the holder check so that bindContent treats the ad as loaded on the
     * next bind and reaches refreshView.
     */
    private fun onAdLoadedInternal() {
        adLoaded = true
        // With no holder there is no view to fill, so all reporting waits for refreshView.
        if (holder == null) {
            loadReportPending = true
            return
        }
        markLoadEnd()
        registerContentProvider()
        onLoadSuccess()
        MailAppDependencies.analytics(getContext()).adMTRequestOk(bannerPosition,
                mediationPosition, myTargetAd.getAdSource(), loadTimeText, placementId, mailbox, false)

        notifyBannerVisible(holder)
    }

    private fun trackShown(type: String) {
        MailAppDependencies.analytics(getContext()).adMTBannerShown(bannerPosition,
                mediationPosition, myTargetAd.getAdSource(), placementId, type, mailbox)
    }

    /**
     * The result has one "key: value" pair per line, starting with "placementId: " and the id.
     */
    private fun buildDescription(banner: InteractedMyTargetAd): String {
        return "placementId: " + placementId +
                "\ntitle: " + banner.title +
                "\nbody: " + banner.description +
                "\nbtnTitle: " + banner.ctaTitle +
                "\nimageUrl: " + banner.imageUrl +
                "\nrating: " + banner.rating
    }

    /**
     * The root view is registered with the ad only after the load callback has set adLoaded.
     */
    override fun onBannerBound(bannerHolder: BannersAdapterOld.BannerHolder) {
        if (isAdLoaded) {
            myTargetAd.registerView((bannerHolder as RbMtMultiformatHolder).rootView)
        }
    }

    /**
     * Order matters: a missing ad always triggers checkAndLoad first, and a loaded but timed-out
     * ad falls through to the failure check and then to the loading state.
     */
    protected override fun bindContent() {
        if (isAdMissing()) {
            checkAndLoad()
        } else if (isAdLoaded && !isTimedOut) {
            refreshView()
        } else if (requestFailed) {
            reportError("loading")
        } else if (!isAdLoaded) {
            holder?.onLoadStarted()
        }
    }

    /**
     * A hidden banner with nothing loaded requests again, so a later bind may find the ad ready.
     */
    override fun onBannerHidden() {
        if (isAdMissing()) {
            requestLoad()
        }
    }

    protected override fun getAdTag(): String {
        return if (myTargetAd.isLoaded()) buildDescription(myTargetAd) else "ads_not_found"
    }

    /**
     * The ad is detached from its view before the base class drops the holder.
     */
    override fun clearHolder() {
        myTargetAd.unregisterView()
        super.clearHolder()
    }

    private val isAdLoaded: Boolean
        get() = adLoaded

    override fun isGoogleProvider(): Boolean = false

    /**
     * placementId.toInt() throws NumberFormatException for a non-numeric id.
     */
    protected override fun doLoad() {
        myTargetAd.load(placementId.toInt(), nativeAdListener,
                context.applicationContext, provider, 1, bannerPosition)
        MailAppDependencies.analytics(getContext()).adMTRequest(bannerPosition,
                mediationPosition, placementId, mailbox)
    }

    /**
     * On a tablet in portrait no request is made and the refusal is recorded as a request error.
     * An expired banner shows the loading state but starts neither a request nor a timeout.
     */
    protected fun checkAndLoad() {
        val isLandscape: Boolean = SystemUtils.isLandscape(getContext())
        if (SystemUtils.isTablet(getContext()) && !isLandscape) {
            trackRequestError("Multiformat banner must not show on tablet portrait orientation")
            return
        }
        holder?.rootView?.setOnClickListener(null)
        holder?.onLoadStarted()
        if (!banner.isExpired) {
            requestLoad()
            scheduleTimeout()
        }
    }

    /**
     * The weak reference keeps the ad's callbacks from holding the binder alive; once it is
     * collected, callbacks are silently dropped.
     */
    private class TargetNativeAdListener(myTargetBannerBinder: MyTargetMultiformatBannerBinder) : InteractedMyTargetAd.AdLoadingListener {
        private val binderRef: WeakReference<MyTargetMultiformatBannerBinder?> = WeakReference<MyTargetMultiformatBannerBinder?>(myTargetBannerBinder)
        override fun onAdClick(type: String) {
            val binder: MyTargetMultiformatBannerBinder? = binderRef.get()
            binder?.trackClick(type)
        }

        override fun onAdNoAd(reason: String?) {
            val binder: MyTargetMultiformatBannerBinder? = binderRef.get()
            binder?.trackRequestError(reason)
        }

        override fun onAdShow(type: String) {
            val binder: MyTargetMultiformatBannerBinder? = binderRef.get()
            binder?.trackShown(type)
        }

        override fun onAdLoaded() {
            val binder: MyTargetMultiformatBannerBinder? = binderRef.get()
            binder?.onAdLoadedInternal()
        }
    }

    companion object {}

    init {
        nativeAdListener = TargetNativeAdListener(this)
    }
}
