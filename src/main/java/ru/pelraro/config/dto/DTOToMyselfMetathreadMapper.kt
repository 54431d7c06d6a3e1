package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOToMyselfMetathreadMapper : DTOMapper<DTOConfiguration.Config, Configuration.ToMyselfMetaThreadConfig> {

    /** The section has one switch: letters to oneself form a meta-thread when settings offer it. */
    override fun map(from: DTOConfiguration.Config): Configuration.ToMyselfMetaThreadConfig {
        val enabled = from.toMyselfMetaThreadConfig.isEnabledInSettings
        return Configuration.ToMyselfMetaThreadConfig(enabled, enabled)
    }
}
