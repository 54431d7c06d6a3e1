package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOTechStatConfigMapper : DTOMapper<DTOConfiguration.Config.TechStats, Configuration.TechStatConfig> {

    /** An absent bundle size stays null: the matching check is then off. */
    override fun map(from: DTOConfiguration.Config.TechStats): Configuration.TechStatConfig =
        Configuration.TechStatConfig(
            from.activityBundleConsiderableSize,
            from.fragmentBundleConsiderableSize,
            from.forbiddenBundleKeys
        )
}
