/*
 * Collects what one ad request asked for and what was actually shown. The request side covers the
 * format, waterfall use and skipped slots, and the shown side covers the slot id and format.
 * Setters write the fields one at a time, and clear returns them all to their start values for the
 * next request.
 */
package com.vk.superapp.bridges.advertisement

import com.vk.superapp.api.dto.ad.AdSlotSkipInfo
import com.vk.superapp.api.dto.ad.AdvertisementType

/** What was asked for and what was shown in one ad request, kept for the app's ad statistics. */
class AdvertisementAnalytics {

    /**
     * Null until a request sets it, and again after clear.
     */
    private var requestedAdType: AdvertisementType? = null
    private var useWaterfall: Boolean = false
    private var skippedSlots: Map<Int, AdSlotSkipInfo>? = null
    private var actualSlotId: Int? = null
    private var actualAdFormat: AdvertisementType? = null

    fun setRequestedAdType(adType: AdvertisementType) {
        requestedAdType = adType
    }

    fun setUseWaterfall(useWaterfall: Boolean) {
        this.useWaterfall = useWaterfall
    }

    fun setSkippedSlots(skippedSlots: Map<Int, AdSlotSkipInfo>?) {
        this.skippedSlots = skippedSlots
    }

    fun setActualSlotId(slotId: Int) {
        actualSlotId = slotId
    }

    fun setActualAdFormat(adType: AdvertisementType) {
        actualAdFormat = adType
    }

    /**
     * Resets every field, so values from an earlier request do not stay mixed with a later one's.
     */
    fun clear() {
        requestedAdType = null
        useWaterfall = false
        skippedSlots = null
        actualSlotId = null
        actualAdFormat = null
    }
}
