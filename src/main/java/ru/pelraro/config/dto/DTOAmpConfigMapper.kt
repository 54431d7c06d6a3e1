/*
 * Copies the AMP section into the configuration's AMP settings; map hands the work to mapEntity.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAmpConfigMapper : DTOMapper<DTOConfiguration.Config.AmpConfig, Configuration.AmpConfig> {

    override fun map(from: DTOConfiguration.Config.AmpConfig): Configuration.AmpConfig = mapEntity(from)

    /**
     * Arguments go in constructor order. Only the timeout changes, widened with toLong(); the
     * other six fields pass unchanged.
     */
    fun mapEntity(from: DTOConfiguration.Config.AmpConfig): Configuration.AmpConfig =
        Configuration.AmpConfig(
            from.isEnabled,
            from.proxyHost,
            from.cdnHost,
            from.iframeSrc,
            from.timeout.toLong(),
            from.isDebug,
            from.viewerLogTag
        )
}
