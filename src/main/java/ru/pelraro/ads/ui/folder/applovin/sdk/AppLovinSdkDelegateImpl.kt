/*
 * Wraps one AppLovin MAX native ad loader for a single placement and serves as both content
 * controller and renderer. loadAd installs fresh listeners on this loader and starts a request.
 * The SDK then calls the nested listener, which forwards loads and clicks to the caller's
 * callbacks and turns failure details into one diagnostic string. A loaded ad is later drawn with
 * renderAd and released with destroyAd, and both go through the same loader that loaded it.
 */
package ru.pelraro.ads.ui.folder.applovin.sdk

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

internal class AppLovinSdkDelegateImpl(context: Context, placementId: String) : AppLovinContentController, AppLovinBannerRenderer {

	private class AdListener(
			private val loadCallback: AppLovinContentController.LoadCallback,
			private val clickListener: AppLovinContentController.ClickListener) : MaxNativeAdListener() {

		/**
		 * The view the SDK passes in is ignored; callers draw the ad themselves through renderAd.
		 */
		override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, maxAd: MaxAd) {
			loadCallback.onAdLoaded(maxAd)
		}

		override fun onNativeAdLoadFailed(unitId: String, error: MaxError) {
			// Null fields, such as a missing waterfall, are appended as the text null, so the
			// message always lists every key.
			val errorMessage = buildString {
				append("Load native ad error: ")
				append("message=").append(error.message).append("; ")
				append("code=").append(error.code).append("; ")
				append("mediated error message=").append(error.mediatedNetworkErrorMessage).append("; ")
				append("mediated error code=").append(error.mediatedNetworkErrorCode).append("; ")
				append("waterfall name=").append(error.waterfall?.name).append("; ")
				append("waterfall test name=").append(error.waterfall?.testName).append("; ")
				append("waterfall latency=").append(error.waterfall?.latencyMillis).append("; ")
				append("waterfall network responses=").append(buildNetworkResponsesErrors(error.waterfall))
			}

			loadCallback.onError(error.code, errorMessage)
		}

		override fun onNativeAdClicked(maxAd: MaxAd) {
			clickListener.onAdClicked(maxAd)
		}

		/**
		 * Joins one entry per network response with semicolons. It gives the text null when there
		 * is no waterfall or no response list, and an empty string for an empty list.
		 */
		private fun buildNetworkResponsesErrors(waterfallInfo: MaxAdWaterfallInfo?) =
				waterfallInfo?.networkResponses?.joinToString(separator = ";") {
					"network=${it.mediatedNetwork.name}, load state=${it.adLoadState}, error=${it.error}"
				} ?: "null"
	}

	companion object {
		private const val ADMOB_AD_CHOICES_PLACEMENT = 2
	}

	/**
	 * Built once per instance, so every load, render and destroy uses this same loader; the local
	 * extra is set before any request is made.
	 */
	private val nativeAdLoader: MaxNativeAdLoader = MaxNativeAdLoader(placementId, context).apply {
		setLocalExtraParameter("admob_ad_choices_placement", ADMOB_AD_CHOICES_PLACEMENT)
	}

	override fun renderAd(ad: MaxAd, adView: MaxNativeAdView) {
		nativeAdLoader.render(adView, ad)
	}

	fun loadAd(
			loadCallback: AppLovinContentController.LoadCallback,
			clickListener: AppLovinContentController.ClickListener,
			revenueListener: MaxAdRevenueListener,
	) {
		// Replaces any listener from an earlier call, so only the latest callbacks get results;
		// both listeners must be set before loadAd starts the request.
		nativeAdLoader.setNativeAdListener(AdListener(loadCallback, clickListener))
		nativeAdLoader.setRevenueListener(revenueListener)
		nativeAdLoader.loadAd()
	}

	fun destroyAd(ad: MaxAd) {
		nativeAdLoader.destroy(ad)
	}
}
