/*
 * Declares the config-level ad reports: the JSON request, a successful parse, invalid or
 * bannerless JSON, and per-position mediation errors.
 */
package ru.pelraro.ui.fragments.adapter.ad

import ru.pelraro.data.cmd.server.AdsConfiguration
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.logic.content.ad.Advertising

interface AdAnalyticSenderInt {
    fun reportNoBanners(segmentValue: String)
    fun adBannerNoAdSourceError(
        bannerPosition: Int,
        mediationPositionInBanner: Int,
        type: Advertising.Type
    )
    /**
     * The quantity arrives already as a string and is passed on unchanged.
     */
    fun reportCarouselNotSupported(
        mediationPositionInBanner: Int,
        adType: Advertising.Type,
        providerType: AdsProvider.Type,
        quantity: String
    )
    fun reportInvalidJson(wrongFormat: String)
    fun reportJsonRequest()
    fun reportConfigReceived(cfg: AdsConfiguration)
}
