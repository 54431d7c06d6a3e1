/*
 * Wraps the caller identification section in an object that carries its notification flag as
 * isEnabled and its update period.
 */
package ru.pelraro.config.dto

import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCallerIdentificationMapper : DTOMapper<DTOConfiguration.Config.CallerIdentification, CallerIdentificationConfig> {

    override fun map(from: DTOConfiguration.Config.CallerIdentification): CallerIdentificationConfig {
        val enabled = from.isNotificationEnabled
        val period = from.updatePeriod
        // Both values are read once into locals, so the returned object keeps the values seen at
        // mapping time.
        return object : CallerIdentificationConfig {
            override val isEnabled: Boolean = enabled
            override val updatePeriod: Int = period
        }
    }
}
