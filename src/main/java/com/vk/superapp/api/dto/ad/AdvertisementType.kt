package com.vk.superapp.api.dto.ad

/**
 * The kind of full-screen ad a mini app asks for; its lowercase name goes to the ad network as the ad format.
 */
enum class AdvertisementType {
    INTERSTITIAL,
    REWARD,
    PRELOADER
}
