/*
 * Copies the meta-threads promo section's enabled flag, version and start counter into
 * MetaThreadsPromoConfig in that order, with no checks or conversions.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMetaThreadsPromoConfigMapper :
    DTOMapper<DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig, Configuration.MetaThreadsPromoConfig> {

    override fun map(from: DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig): Configuration.MetaThreadsPromoConfig =
        Configuration.MetaThreadsPromoConfig(from.isEnabled, from.version, from.startCounter)
}
