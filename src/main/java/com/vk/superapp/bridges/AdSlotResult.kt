package com.vk.superapp.bridges

import com.vk.superapp.api.dto.ad.AdvertisementType

/** What the waterfall answers for an ad request: a slot to load, or no slot at all. */
sealed class AdSlotResult {

    /** The slot [id] to load, of format [adType] (may differ from the asked one). */
    data class Id(val id: Int, val adType: AdvertisementType) : AdSlotResult()

    object NoSlots : AdSlotResult()
}
