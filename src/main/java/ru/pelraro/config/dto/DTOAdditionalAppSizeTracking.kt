/*
 * Copies the caches and data fields of the additional app size tracking section, in that order,
 * into the configuration's tracking settings.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAdditionalAppSizeTracking :
    DTOMapper<DTOConfiguration.Config.AdditionalAppSizeTracking, Configuration.AdditionalAppSizeTrackingConfig> {

    override fun map(from: DTOConfiguration.Config.AdditionalAppSizeTracking): Configuration.AdditionalAppSizeTrackingConfig =
        Configuration.AdditionalAppSizeTrackingConfig(from.caches, from.data)
}
