/*
 * Describes the failures that can occur while reading an ad response, from an empty or unparseable
 * body to problems with a single provider entry. `accept` hands each kind to one matching
 * `Reportable.Visitor` callback, so a reporter can handle every case without type checks of its
 * own.
 */
package ru.pelraro.data.cmd.server.ad

import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.logic.content.ad.Advertising

sealed interface AdError: Reportable {
    object EmptyJson: AdError
    class InvalidJson(val exception: Exception): AdError
    class NoBanners(val exception: AdvertisingParser.NoBannersException, val segment: String): AdError
    class WrongFormat(val exception: Exception): AdError
    /**
     * `position` and `type` are not constructor parameters and start as -1 and null; they must be
     * set on the instance before `accept` runs, or the visitor receives those defaults.
     */
    sealed class ProviderParseError(val mediationPosition: Int): AdError {
        var position: Int = -1
        var type: Advertising.Type? = null
    }
    class EmptyProvider(mediationPosition: Int): ProviderParseError(mediationPosition)
    class CarouselUnsupported(mediationPosition: Int, val name: AdsProvider.Type, val quantity: String): ProviderParseError(mediationPosition)

    /**
     * `EmptyJson` is a singleton, so it is matched by equality rather than `is`.
     */
    override fun accept(visitor: Reportable.Visitor) {
        when (this) {
            EmptyJson -> visitor.onEmptyResponse()
            is InvalidJson -> visitor.onInvalidJson(exception)
            is NoBanners -> visitor.onNoBanners(exception, segment)
            is WrongFormat -> visitor.onJsonParseError(exception)
            is EmptyProvider -> visitor.onEmptyProvider(position, mediationPosition, type)
            is CarouselUnsupported -> visitor.onCarouselNotSupported(mediationPosition, type, this.name, quantity)
        }
    }
}
