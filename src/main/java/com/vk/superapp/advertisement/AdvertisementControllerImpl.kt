/*
 * Loads, caches and shows interstitial and rewarded ads for a mini app, choosing ad slots through
 * superappAdBridge.waterfall and reporting each outcome to the callback. A show request goes
 * through loadOrShow, which either shows a fresh cached ad, marks a loading ad to be shown when it
 * arrives, reports a failure, or asks for a slot and builds an ad in createAdRequest. preloadMap
 * holds one PreloadInfo per ad type and is shared by preload, show and the ad listeners. Showing
 * an ad clears its entry and starts a new preload, and a no-ad result asks the waterfall for
 * another slot. release disposes pending slot lookups and destroys cached ads.
 */
package com.vk.superapp.advertisement

import android.content.Context
import com.my.target.ads.BaseInterstitialAd
import com.my.target.ads.InterstitialAd
import com.my.target.ads.RewardedAd
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.bridges.AdSlotResult
import com.vk.superapp.bridges.superappAdBridge
import com.vk.superapp.bridges.advertisement.AdvertisementAnalytics
import com.vk.superapp.bridges.advertisement.AdvertisementController
import com.vk.superapp.bridges.dto.AdUserData
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class AdvertisementControllerImpl(
    val callback: AdvertisementController.OnAdvertisementResultCallback
) : AdvertisementController {

    /**
     * Read only when an ad is built, so setData affects targeting only for ads requested after it.
     */
    private var userData = AdUserData()
    /**
     * A missing key and a null value both make needPreload true. Entries are keyed by the slot's
     * ad type, which can differ from the type that was asked for.
     */
    private val preloadMap = mutableMapOf<AdvertisementType, PreloadInfo?>()
    override val analytics: AdvertisementAnalytics = AdvertisementAnalytics()
    private val disposables = CompositeDisposable()
    /**
     * Shared by every listener. onDisplay resets it and onCompleted sets it, so onDismiss can tell
     * whether the rewarded ad was watched to the end.
     */
    private var rewardCompleted = false

    /**
     * Returns true only for a loaded ad still inside the timeout. Otherwise it starts a preload
     * with fromCheck set, so the callback later reports either a loaded ad or no slots.
     */
    override fun hasPreloadAd(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean): Boolean {
        val preloadInfo = preloadMap[adType]
        val hasAd = if (preloadInfo != null) preloadInfo.isValid() else false
        if (hasAd) {
            callback.onAdvertisementLoaded(adType, true)
        } else {
            preload(context, appId, adType, useWaterfall, true)
        }
        return hasAd
    }

    override fun loadFacebookToken(context: Context, resultListener: (String?) -> Unit) {
        superappAdBridge.mediation.load(context, resultListener)
    }

    /**
     * Starts a request only when nothing of that type is loading or cached and valid. isFromCheck
     * is false, so the loaded ad is stored rather than shown.
     */
    override fun preload(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean, fromCheck: Boolean) {
        superappAdBridge.waterfall.filterSkippedSlots()
        val disposable = superappAdBridge.waterfall.getSlot(adType, useWaterfall, true)
            .subscribe(
                { result ->
                    if (result is AdSlotResult.Id) {
                        val preloadInfo = preloadMap[result.adType]
                        if (needPreload(preloadInfo)) {
                            createAdRequest(context, appId, result, isFromCheck = false, useWaterfall = useWaterfall, notifyOnLoad = fromCheck)
                        }
                    } else {
                        // Preloads started after an ad is shown pass fromCheck as false and stay
                        // silent when no slot exists.
                        if (fromCheck) {
                            callback.onAdvertisementNoSlots(adType, fromCheck)
                        }
                    }
                },
                { WebLogger.e(it) }
            )
        disposables.add(disposable)
    }

    override fun release() {
        // clear disposes pending subscriptions but keeps the container usable, so the controller
        // can preload again afterwards.
        disposables.clear()
        // Both the requested ad and the loaded ad are destroyed, because an entry may hold an ad
        // that has not finished loading.
        preloadMap.forEach { (_, preloadInfo) ->
            preloadInfo?.ad?.destroy()
            preloadInfo?.loadedAd?.destroy()
        }
        preloadMap.clear()
        analytics.clear()
    }

    override fun setData(advertisementData: AdUserData) {
        userData = advertisementData
    }

    override fun show(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean) {
        // Analytics take the requested type before any slot is chosen. The shown slot and format
        // are recorded later by the listener.
        analytics.setRequestedAdType(adType)
        analytics.setUseWaterfall(useWaterfall)
        superappAdBridge.waterfall.filterSkippedSlots()
        loadOrShow(context, appId, adType, useWaterfall)
    }

    private fun showAd(
        context: Context,
        appId: Long,
        adType: AdvertisementType,
        ad: BaseInterstitialAd,
        useWaterfall: Boolean
    ) {
        ad.show()
        analytics.setSkippedSlots(superappAdBridge.waterfall.getAndClearSessionSkippedSlots())
        // Clearing the entry makes needPreload true, so the following preload builds a new ad
        // instead of reusing the one that was shown.
        preloadMap[adType] = null
        preload(context, appId, adType, useWaterfall, false)
    }

    private fun loadOrShow(
        context: Context,
        appId: Long,
        adType: AdvertisementType,
        useWaterfall: Boolean
    ) {
        // Handles four states: nothing usable (request a slot), valid (show now), failed (report
        // and clear), or still loading (show once loaded).
        val preloadInfo = preloadMap[adType]
        if (needPreload(preloadInfo)) {
            val disposable = superappAdBridge.waterfall.getSlot(adType, useWaterfall, false)
                .subscribe(
                    { result ->
                        if (result is AdSlotResult.Id) {
                            if (adType == result.adType) {
                                // isFromCheck true creates the entry with shouldShowOnLoad set, so
                                // onAdLoaded shows the ad at once.
                                createAdRequest(context, appId, result, isFromCheck = true, useWaterfall, notifyOnLoad = false)
                            } else {
                                // The waterfall may return a slot of another type. Recursing
                                // checks that type's own cache entry before requesting again.
                                loadOrShow(context, appId, result.adType, useWaterfall)
                            }
                        } else {
                            if (result is AdSlotResult.NoSlots) {
                                callback.onAdvertisementNoSlots(adType, false)
                            }
                        }
                    },
                    { WebLogger.e(it) }
                )
            disposables.add(disposable)
        } else if (preloadInfo?.isValid() == true) {
            superappAdBridge.waterfall.calculateSkippedSlots(adType, useWaterfall, preloadInfo.slotId)
            // isValid has already checked that loadedAd is non-null.
            val ad = preloadInfo.loadedAd!!
            showAd(context, appId, adType, ad, useWaterfall)
        } else if (preloadInfo?.isFailed() == true) {
            // Clearing the failed entry lets the next show request start a fresh load.
            preloadMap[adType] = null
            callback.onAdvertisementFailed(adType)
        } else if (preloadInfo?.isLoading == true) {
            // The loading ad's onAdLoaded will then call showAd instead of caching the ad.
            preloadInfo.markShouldShowOnLoad()
        }
    }

    private fun createAdRequest(
        context: Context,
        appId: Long,
        slot: AdSlotResult.Id,
        isFromCheck: Boolean,
        useWaterfall: Boolean,
        notifyOnLoad: Boolean
    ) {
        val adType = slot.adType

        val listener = object : CompositeAdListener() {
            override fun onAdLoaded(ad: BaseInterstitialAd) {
                // An entry removed by release or by a no-slots result makes a late load do
                // nothing.
                val preloadInfo = preloadMap[adType] ?: return
                if (preloadInfo.shouldShowOnLoad) {
                    // Shown directly without storing loadedAd. showAd then nulls the entry and
                    // starts the next preload.
                    showAd(context, appId, adType, ad, useWaterfall)
                } else {
                    preloadInfo.finishLoading()
                    preloadInfo.loadedAd = ad
                    // Starts the validity window checked by isValid.
                    preloadInfo.loadingTime = System.currentTimeMillis()
                    if (notifyOnLoad) {
                        callback.onAdvertisementLoaded(adType, notifyOnLoad)
                    }
                }
            }

            override fun onDismiss() {
                // A rewarded ad closed before onCompleted ran is reported as denied.
                if (adType == AdvertisementType.REWARD && !rewardCompleted) {
                    callback.onAdvertisementDenied(adType)
                }
            }

            override fun onDisplay() {
                // For rewarded ads the show callback waits for onCompleted, so the app learns of
                // the ad only once the reward has been earned.
                if (adType == AdvertisementType.REWARD) {
                    rewardCompleted = false
                } else {
                    analytics.setActualSlotId(slot.id)
                    analytics.setActualAdFormat(slot.adType)
                    callback.onAdvertisementShow(adType)
                }
            }

            override fun onCompleted() {
                if (adType == AdvertisementType.REWARD) {
                    analytics.setActualSlotId(slot.id)
                    analytics.setActualAdFormat(adType)
                    callback.onAdvertisementShow(adType)
                    rewardCompleted = true
                }
            }

            override fun onNoAd() {
                superappAdBridge.waterfall.onNoAd(slot, !isFromCheck)
                // Only rewarded ads keep the caller's waterfall flag on retry. Other types ask for
                // the next slot with it off.
                val waterfallForReward = if (slot.adType == AdvertisementType.REWARD) useWaterfall else false
                // loadedAd stays null, so unless a retry replaces the entry, isFailed becomes true
                // and the next show reports failure.
                preloadMap[adType]?.finishLoading()
                val disposable = superappAdBridge.waterfall.getSlot(adType, waterfallForReward, !isFromCheck)
                    .subscribe(
                        { result ->
                            if (result is AdSlotResult.Id) {
                                val preloadInfo = preloadMap[result.adType]
                                if (needPreload(preloadInfo)) {
                                    createAdRequest(
                                        context,
                                        appId,
                                        result,
                                        isFromCheck = isFromCheck,
                                        useWaterfall = useWaterfall,
                                        notifyOnLoad = notifyOnLoad
                                    )
                                } else if (preloadInfo?.isValid() == true) {
                                    // A valid ad of the returned type is shown if a show is
                                    // pending or this request came from a show call.
                                    if (preloadInfo.shouldShowOnLoad || isFromCheck) {
                                        showAd(
                                            context = context,
                                            ad = preloadInfo.loadedAd!!,
                                            adType = result.adType,
                                            appId = appId,
                                            useWaterfall = waterfallForReward
                                        )
                                    }
                                }
                            } else {
                                if (result is AdSlotResult.NoSlots) {
                                    // Returns from the subscribe lambda only. A missing entry
                                    // means nothing is waiting for the result.
                                    val preloadInfo = preloadMap[adType] ?: return@subscribe
                                    if (preloadInfo.shouldShowOnLoad || notifyOnLoad) {
                                        callback.onAdvertisementNoSlots(adType, notifyOnLoad)
                                        // Dropping the entry lets a later show or check start
                                        // again from a fresh slot lookup.
                                        preloadMap[adType] = null
                                    }
                                }
                            }
                        },
                        { WebLogger.e(it) }
                    )
                disposables.add(disposable)
            }
        }

        // The when is an expression, so it must cover every AdvertisementType. PRELOADER is built
        // as an ordinary interstitial.
        val ad: BaseInterstitialAd = when (adType) {
            AdvertisementType.INTERSTITIAL,
            AdvertisementType.PRELOADER -> InterstitialAd(slot.id, context).apply { this.listener = listener }
            AdvertisementType.REWARD -> RewardedAd(slot.id, context).apply { this.listener = listener }
        }

        with(ad.customParams) {
            setVKId(userData.vkId)
            // isFemale maps to 2, anything else to 1.
            setGender(if (userData.isFemale) 2 else 1)
            // An age of zero or below is treated as unknown and not sent.
            if (userData.age > 0) setAge(userData.age)
            setCustomParam(AD_MANAGER_CUSTOM_PARAM_AD_FORMAT, adType.name.lowercase())
            setCustomParam(AD_MANAGER_CUSTOM_PARAM_CONTENT_ID, appId.toString())
            // The bidder token is added only after loadFacebookToken has produced one.
            superappAdBridge.mediation.facebookBidderToken?.let { setCustomParam(FACEBOOK_ADVANCED_BIDDING_KEY, it) }
        }
        ad.load()
        // Replaces any earlier entry for the slot's type. isLoading defaults to true, so
        // needPreload blocks duplicate requests until the listener finishes.
        preloadMap[slot.adType] = PreloadInfo(slotId = slot.id, ad = ad, shouldShowOnLoad = isFromCheck)
    }

    /**
     * True when there is no entry, or when the entry is neither loading nor valid (failed or
     * expired).
     */
    private fun needPreload(preloadInfo: PreloadInfo?) =
        preloadInfo == null || (!preloadInfo.isLoading && !preloadInfo.isValid())

    /**
     * Tracks one ad request: the ad being loaded, the ad returned on success, when it arrived, and
     * whether it should be shown as soon as it loads.
     */
    private data class PreloadInfo(
        val slotId: Int,
        val ad: BaseInterstitialAd,
        var isLoading: Boolean = true,
        var shouldShowOnLoad: Boolean,
        var loadedAd: BaseInterstitialAd? = null,
        var loadingTime: Long = 0
    ) {

        // Loading has ended without an ad, which happens when onNoAd ran and no retry replaced the
        // entry.
        fun isFailed() = !isLoading && loadedAd == null

        // For example, an ad loaded at time T is valid at T plus 59 minutes and expired one
        // millisecond later.
        fun isValid() = !isLoading && loadedAd != null && System.currentTimeMillis() - loadingTime <= preloadTimeoutMillis

        fun finishLoading() {
            isLoading = false
        }

        fun markShouldShowOnLoad() {
            shouldShowOnLoad = true
        }

    }

    companion object {
        // A loaded ad is only shown if it was loaded within this time.
        private val preloadTimeoutMillis = TimeUnit.MINUTES.toMillis(59)

        /**
         * Custom parameter keys sent with every ad request, together with the ad type name in
         * lower case and the app id.
         */
        private const val AD_MANAGER_CUSTOM_PARAM_AD_FORMAT = "ad_format"
        private const val AD_MANAGER_CUSTOM_PARAM_CONTENT_ID = "content_id"
        private const val FACEBOOK_ADVANCED_BIDDING_KEY = "fb_buyeruid"
    }

}
