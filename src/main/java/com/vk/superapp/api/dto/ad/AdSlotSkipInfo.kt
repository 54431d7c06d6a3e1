package com.vk.superapp.api.dto.ad

/** An ad slot skipped in this session: its format and how many times it was skipped. */
data class AdSlotSkipInfo(
    val adType: AdvertisementType,
    val skipCount: Int
)
