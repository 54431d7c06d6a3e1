/*
 * Lets each error pick its own visitor callback, so reporting code needs no type checks.
 */
package ru.pelraro.ads.model.error

interface Reportable {

    interface Visitor {

        fun visitEmptyJson()

        fun visitUnsupportedProvider(bannerPosition: Int, providerName: String)

        fun visitNoProvider(bannerPosition: Int)

        fun visitNoBanners(exception: NoBannersException)

        fun visitWrongFormat(exception: WrongFormatException)

        fun visitInvalidJson(exception: Exception)
    }

    /**
     * Implementations call exactly one visit method.
     */
    fun report(visitor: Visitor)
}
