/*
 * Drives a Facebook native banner for one folder position. It loads the ad through the delegate,
 * reports analytics and binds the result to the current holder. The SDK listener holds the binder
 * weakly and forwards errors, loads and clicks. A successful load cancels the timeout and binds
 * the ad, and a failure records the error and reports it. bindContent decides whether to start a
 * load, bind a ready ad or report a failure once the load has timed out.
 */
package ru.pelraro.ads.ui.folder.facebook

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.ExternalProviderBannerBinder
import ru.pelraro.ads.ui.folder.OnBannerVisibleListener
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbAd
import ru.pelraro.facebook.ads.sdk.FbAdError
import ru.pelraro.facebook.ads.sdk.FbAdListener

internal class FacebookBannerBinder(
        context: Context,
        banner: FolderBanner,
		adsLoadArbiter: OnAdLoadCompleteListener?,
		bannerVisibleListener: OnBannerVisibleListener,
        adAnalytics: AdAnalytics,
        viewFactory: FacebookViewFactory
) : ExternalProviderBannerBinder<FacebookBannerHolder>(context, banner, adAnalytics, adsLoadArbiter, bannerVisibleListener) {

	class FacebookNativeAdListener(binder: FacebookBannerBinder) : FbAdListener {

		/**
		 * Held weakly so a pending SDK callback does not keep the binder alive; callbacks that
		 * arrive after it is collected are dropped.
		 */
		private val binderRef = WeakReference<FacebookBannerBinder>(binder)

		override fun onError(ad: FbAd, error: FbAdError) {
			binderRef.get()?.handleAdError(error)
		}

		override fun onAdLoaded(ad: FbAd) {
			binderRef.get()?.onAdLoaded()
		}

		override fun onAdClicked(ad: FbAd) {
			binderRef.get()?.onAdClicked()
		}

		override fun onLoggingImpression(ad: FbAd?) {
		}
	}

	/**
	 * The last load error, kept so that a bind after a timeout can report the real cause.
	 */
	private var adError: FbAdError? = null
	private val adDelegate = FacebookAdDelegate(context, banner, providerEntity.placementId, viewFactory)
    private val nativeAdListener: FacebookNativeAdListener = FacebookNativeAdListener(this)

    /**
     * Does nothing when no holder is attached; the ad stays loaded, so a later bindContent can
     * still bind it.
     */
    private fun bindAdToHolder() {
        currentHolder?.let { holder ->
            cancelTimeout()
            reportBannerEvent(
                providerEntity.providerType.name,
                providerEntity.placementId
			)
            holder.bindAdDelegate(adDelegate)
			notifyVisible(holder)
        }
    }

    private fun onAdClicked() {
		val clickableHolder = (currentHolder as? FacebookBannerHolder)
		clickableHolder?.notifyBannerClick()
    }

    private fun onAdLoaded() {
		onLoadSuccess()
		bindAdToHolder()
		adAnalytics.onMediationLoaded(
				banner.position,
				banner.providerIndex,
				formatLoadTime(),
				providerEntity.placementId,
		)
    }

    internal fun handleAdError(adError: FbAdError) {
        this.adError = adError

        val message = adError.getErrorMessage() ?: "fb ad loading error"
        adAnalytics.onBannerLoadError(message, banner.position, banner.providerIndex, formatLoadTime(), providerEntity.placementId)
        onLoadFailed("loading ${adError.getErrorMessage()}")
    }

    override fun isAdAvailable(): Boolean = adDelegate.isAdLoaded()

	override fun loadAd() {
		// Each call makes the delegate create a new ad; the fallback event is logged as soon as
		// the request starts.
		adDelegate.loadAd(nativeAdListener)
		adAnalytics.onMediationFallback(banner.position, banner.providerIndex, providerEntity.placementId)
	}

	override fun bindContent() {
		// Example: the ad is loaded but isTimedOut is set, so the else branch runs. With a stored
		// error, that error is reported again; without one, a generic loading failure is reported.
		when {
			!isAdAvailable() -> {
				startLoad()
			}
			isAdAvailable() && !isTimedOut -> {
				bindAdToHolder()
			}
			else -> {
				adError?.let {
					handleAdError(it)
				} ?: run {
					onLoadFailed("loading")
				}
			}
		}
	}
}
