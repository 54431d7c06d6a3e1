/*
 * Copies the restore auth flow's enabled flag and show limit into RestoreAuthFlowConfig. The
 * minimum delay is widened to Long, and its unit is not changed.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTORestoreAuthFlowConfigMapper :
    DTOMapper<DTOConfiguration.Config.RestoreAuthFlowConfig, Configuration.RestoreAuthFlowConfig> {

    override fun map(from: DTOConfiguration.Config.RestoreAuthFlowConfig): Configuration.RestoreAuthFlowConfig =
        Configuration.RestoreAuthFlowConfig(from.isEnabled, from.maxShowLimit, from.minimumDelay.toLong())
}
