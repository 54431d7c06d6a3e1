package com.vk.superapp.bridges

/** The app's ads for mini apps: which ad slot to load, and the mediation networks' tokens. */
interface SuperappAdBridge {

    val waterfall: AdvertisementWaterfall

    val mediation: AdvertisementMediation
}
