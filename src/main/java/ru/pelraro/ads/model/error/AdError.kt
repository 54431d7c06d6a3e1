package ru.pelraro.ads.model.error

/**
 * представление всех возможных ошибок, возникающих при работе с рекламой
 */
sealed interface AdError : Reportable {

    /**
     * ошибка парсинга json
     */
    class InvalidJson(val exception: Exception) : AdError

    /**
     * в json пустая строка
     */
    object EmptyJson : AdError

    /**
     * в json ошибочный формат
     */
    class WrongFormat(val exception: WrongFormatException) : AdError

    /**
     * конфиг не содержит в себе баннеров
     */
    class NoBanners(val exception: NoBannersException) : AdError

    /**
     * Provider errors carry the index of the banner in the config whose provider could not be
     * parsed.
     */
    sealed class ProviderParseError(val bannerPosition: Int) : AdError

    /**
     * У баннера не указан провайдер
     */
    class NoProvider(bannerPosition: Int) : ProviderParseError(bannerPosition)

    /**
     * Парсинг неизвестного провайдера
     */
    class UnsupportedProvider(bannerPosition: Int, val providerName: String) : ProviderParseError(bannerPosition)

    /**
     * The when has no else branch, so adding a new AdError subtype fails compilation until it is
     * routed to a visitor method here.
     */
    override fun report(visitor: Reportable.Visitor) {
        when (this) {
            is EmptyJson -> visitor.visitEmptyJson()
            is InvalidJson -> visitor.visitInvalidJson(exception)
            is NoBanners -> visitor.visitNoBanners(exception)
            is WrongFormat -> visitor.visitWrongFormat(exception)
            is NoProvider -> visitor.visitNoProvider(bannerPosition)
            is UnsupportedProvider -> visitor.visitUnsupportedProvider(bannerPosition, providerName)
        }
    }
}
