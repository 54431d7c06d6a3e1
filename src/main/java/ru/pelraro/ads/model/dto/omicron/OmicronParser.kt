/*
 * Builds an AdConfig result from the two schemes and returns null when omicronScheme is null. The
 * signature declares NoBannersException and WrongFormatException.
 */
package ru.pelraro.ads.model.dto.omicron

import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.dto.ResultWithReports
import ru.pelraro.ads.model.error.NoBannersException
import ru.pelraro.ads.model.error.WrongFormatException

internal object OmicronParser {
    @Throws(NoBannersException::class, WrongFormatException::class)
    fun parse(
        rbScheme: AdRbSchemeDto?,
        omicronScheme: AdOmicronSchemeDto?
    ): ResultWithReports<AdConfig>? {
        return when {
            omicronScheme != null -> {
                TODO()
            }
            else -> null
        }
    }
}
