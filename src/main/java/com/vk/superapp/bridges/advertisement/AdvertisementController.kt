package com.vk.superapp.bridges.advertisement

import android.content.Context
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.bridges.dto.AdUserData

/** Loads and shows the full screen ads a mini app asks for. */
interface AdvertisementController {

    /** What the last shown ad was, for the app's ad statistics. */
    val analytics: AdvertisementAnalytics

    /** Whether an ad of [adType] is loaded and fresh; when not, one starts loading. */
    fun hasPreloadAd(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean): Boolean

    /** Loads the mediation network's bidder token; [resultListener] gets it, or null. */
    fun loadFacebookToken(context: Context, resultListener: (String?) -> Unit)

    /** Loads an ad of [adType] ahead of showing it; [fromCheck] reports the outcome. */
    fun preload(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean, fromCheck: Boolean)

    /** Destroys the ads loaded or loading. */
    fun release()

    /** The user the ads are targeted at. */
    fun setData(advertisementData: AdUserData)

    /** Shows an ad of [adType], loading one first when none is ready. */
    fun show(context: Context, appId: Long, adType: AdvertisementType, useWaterfall: Boolean)

    /** Hears how loading and showing ads went. */
    interface OnAdvertisementResultCallback {
        /** An ad of [adType] is ready; [fromCheck] when a check asked for it. */
        fun onAdvertisementLoaded(adType: AdvertisementType, fromCheck: Boolean)

        /** No slot is left to load an ad of [adType] from. */
        fun onAdvertisementNoSlots(adType: AdvertisementType, fromCheck: Boolean)

        fun onAdvertisementFailed(adType: AdvertisementType)

        /** A rewarded ad was closed before its end: no reward. */
        fun onAdvertisementDenied(adType: AdvertisementType)

        fun onAdvertisementShow(adType: AdvertisementType)
    }
}
