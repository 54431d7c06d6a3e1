/*
 * Copies the push promo plate flag, and the delay in days used when push is not enabled, into
 * PushPromoConfig unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPushPromoMapper : DTOMapper<DTOConfiguration.Config.PushPromoConfig, Configuration.PushPromoConfig> {

    override fun map(from: DTOConfiguration.Config.PushPromoConfig): Configuration.PushPromoConfig =
        Configuration.PushPromoConfig(from.isPlateEnabled, from.daysDelayIfNotEnabledPush)
}
