package ru.pelraro.logic.content.ad.impl

import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo
import ru.pelraro.data.entities.ad.AdvertisingContent
import ru.pelraro.data.entities.ad.AdvertisingParameters
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.data.entities.ad.Interstitial

/**
 * The ad configuration last read from the database or the server: its parameters and its
 * contents, looked up by the place an ad is shown at.
 */
class AdCache(val parameters: AdvertisingParameters?, private val contents: List<AdvertisingContent>) {

    /** The banners of the info's type shown at the info's kind of location, if the configuration has them. */
    fun getCachedBanner(info: BannersAdvertisingContentInfo): BannersContent? =
        contents.filterIsInstance<BannersContent>()
            .firstOrNull { it.type == info.type && it.location.type == info.location.type }

    /** The interstitial shown at the info's kind of location, if the configuration has one. */
    fun getCachedInterstitial(info: InterstitialAdvertisingContentInfo): Interstitial? =
        contents.filterIsInstance<Interstitial>()
            .firstOrNull { it.type == info.type && it.location.type == info.location.type }
}
