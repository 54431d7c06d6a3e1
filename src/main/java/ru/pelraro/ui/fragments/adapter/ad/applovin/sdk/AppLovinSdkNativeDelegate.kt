/*
 * Wraps one MaxNativeAdLoader for a single placement and acts as both loader and renderer, so the
 * instance that loaded an ad is also the one that renders and destroys it. AdListener turns SDK
 * callbacks into LoadCallback and ClickListener calls and flattens a load error into one message.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin.sdk

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

class AppLovinSdkNativeDelegate(context: Context, placementId: String) : AppLovinBannerLoader,
    AppLovinBannerRenderer {

    private val loader = MaxNativeAdLoader(placementId, context).apply {
        // Set once at construction, so it applies to every load made through this loader.
        setLocalExtraParameter("admob_ad_choices_placement", 2)
    }

    override fun loadAd(loadCallback: AppLovinBannerLoader.LoadCallback, clickListener: AppLovinBannerLoader.ClickListener, revenueListener: MaxAdRevenueListener) {
        // Each call replaces the listeners on the shared loader, so events from a load still in
        // flight go to the callbacks passed most recently.
        loader.setNativeAdListener(AdListener(loadCallback, clickListener))
        loader.setRevenueListener(revenueListener)
        loader.loadAd()
    }

    override fun renderAd(ad: MaxAd, adView: MaxNativeAdView) {
        loader.render(adView, ad)
    }

    override fun destroyAd(adContent: MaxAd) {
        loader.destroy(adContent)
    }

    internal class AdListener(
        private val loadCallback: AppLovinBannerLoader.LoadCallback,
        private val clickListener: AppLovinBannerLoader.ClickListener
    ) : MaxNativeAdListener() {
        override fun onNativeAdClicked(maxAd: MaxAd) {
            clickListener.onAdClicked(maxAd)
        }

        override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, maxAd: MaxAd) {
            // The view passed in by the SDK is ignored; rendering happens later through renderAd
            // into the caller's view.
            loadCallback.onAdLoaded(maxAd)
        }

        override fun onNativeAdLoadFailed(unitId: String, error: MaxError) {
            val errorMessage =
                "Load native ad error: message=" + error.message +
                        "; code=" + error.code +
                        "; mediated error message=" + error.mediatedNetworkErrorMessage +
                        "; mediated error code=" + error.mediatedNetworkErrorCode +
                        "; waterfall name=" + error.waterfall?.name +
                        "; waterfall test name=" + error.waterfall?.testName +
                        "; waterfall latency=" + error.waterfall?.latencyMillis +
                        "; waterfall network responses=" + error.waterfall.buildNetworkResponsesErrors()
            // The message joins SDK, mediated network and waterfall details; waterfall fields read
            // as null when the error has no waterfall.
            loadCallback.onError(error.code, errorMessage)
        }

        private fun MaxAdWaterfallInfo?.buildNetworkResponsesErrors(): String {
            // Responses are joined with ";", so two give "network=A, load state=…,
            // error=…;network=B, …"; the text null is returned when there is no waterfall or
            // response list.
            return this?.networkResponses?.joinToString(";") {
                "network=" + it.mediatedNetwork.name +
                        ", load state=" + it.adLoadState + ", error=" + it.error
            } ?: "null"
        }
    }

    companion object
}
