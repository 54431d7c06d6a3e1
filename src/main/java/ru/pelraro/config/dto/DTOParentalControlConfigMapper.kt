/*
 * Copies the parental control section's enabled and child auth flags and the parent account sync
 * interval into ParentalControlConfig. The interval's unit is left unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOParentalControlConfigMapper : DTOMapper<DTOConfiguration.Config.ParentalControl, Configuration.ParentalControlConfig> {

    override fun map(from: DTOConfiguration.Config.ParentalControl): Configuration.ParentalControlConfig =
        Configuration.ParentalControlConfig(from.isEnabled, from.isChildAuthEnabled, from.parentAccountSyncInterval)
}
