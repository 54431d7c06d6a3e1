/*
 * Copies the promo section's enabled flag and allowed types into NpcPromoConfig. The period is
 * widened to Long, and its unit is not changed.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTONpcPromoConfigMapper : DTOMapper<DTOConfiguration.Config.NpcPromo, Configuration.NpcPromoConfig> {

    override fun map(from: DTOConfiguration.Config.NpcPromo): Configuration.NpcPromoConfig =
        Configuration.NpcPromoConfig(from.isEnabled, from.period.toLong(), from.allowedNpcTypes)
}
