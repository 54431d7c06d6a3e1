package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOShrinkConfigMapper : DTOMapper<DTOConfiguration.Config, Configuration.ShrinkConfig> {

    /** Attachments over the size limit are shrunk; the soft mode's period is the age of letters kept whole. */
    override fun map(from: DTOConfiguration.Config): Configuration.ShrinkConfig {
        val shrink = from.shrinkConfig
        return Configuration.ShrinkConfig(
            shrink.isEnabled,
            shrink.shrinkAttachmentsLimitSizeMb,
            shrink.maxMissedStarts,
            shrink.shrinkSoftModePeriodInDays
        )
    }
}
