/*
 * Builds RegFlowConfig from the child EULA url. orEmpty turns a null url into an empty string.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTORegFlowConfigMapper : DTOMapper<DTOConfiguration.Config.RegFlow, Configuration.RegFlowConfig> {

    override fun map(from: DTOConfiguration.Config.RegFlow): Configuration.RegFlowConfig =
        Configuration.RegFlowConfig(from.childEulaUrl.orEmpty())
}
