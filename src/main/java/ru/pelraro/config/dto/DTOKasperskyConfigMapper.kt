/*
 * Copies this section's two flags and its info button link into the app's config. The promo type
 * text is upper-cased to pick a PromoType constant, and a name that matches no constant makes
 * valueOf throw IllegalArgumentException.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.mailapp.DTOConfiguration

class DTOKasperskyConfigMapper : DTOMapper<DTOConfiguration.Config.KasperskyConfig, Configuration.KasperskyConfig> {

    override fun map(from: DTOConfiguration.Config.KasperskyConfig): Configuration.KasperskyConfig =
        Configuration.KasperskyConfig(
            from.isAntivirusItemEnabled,
            from.isShowInfoEnabled,
            from.infoBtnLink,
            PromoType.valueOf(from.promoType.uppercase())
        )
}
