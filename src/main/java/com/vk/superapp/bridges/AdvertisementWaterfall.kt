package com.vk.superapp.bridges

import android.content.Context
import com.vk.superapp.api.dto.ad.AdSlotSkipInfo
import com.vk.superapp.api.dto.ad.AdvertisementType
import io.reactivex.rxjava3.core.Single

/** Picks the ad slot to load for an ad type, and keeps the slots that were skipped. */
interface AdvertisementWaterfall {

    fun calculateSkippedSlots(adType: AdvertisementType, nativeSkip: Boolean, sessionSkip: Int)

    fun clearAppSlots()

    fun clearSkippedSlots()

    fun filterSkippedSlots()

    /** The slots skipped in this session by slot id, then forgets them; null when none are kept. */
    fun getAndClearSessionSkippedSlots(): Map<Int, AdSlotSkipInfo>?

    fun getSlot(adType: AdvertisementType, isBanner: Boolean, allowFallback: Boolean): Single<AdSlotResult>

    fun loadConfig(context: Context)

    /** The slot gave no ad; [notifyServer] tells whether the server hears of it. */
    fun onNoAd(adSlot: AdSlotResult.Id, notifyServer: Boolean)

    fun setAppSlots(appSlots: List<Int>?, adNetworks: List<Int>?)
}
