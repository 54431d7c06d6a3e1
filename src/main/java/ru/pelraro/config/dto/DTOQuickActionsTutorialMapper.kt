package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOQuickActionsTutorialMapper : DTOMapper<DTOConfiguration.Config.QuickActionsTutorial, Configuration.QuickActionsTutorial> {

    /** A design name that is no constant (the etalon's "default" too) is the small swipe with background. */
    override fun map(from: DTOConfiguration.Config.QuickActionsTutorial): Configuration.QuickActionsTutorial =
        Configuration.QuickActionsTutorial(
            from.isEnabled,
            from.startCounter,
            Configuration.QuickActionsTutorial.DesignName.values().firstOrNull { it.name == from.tutorialDesignName }
                ?: Configuration.QuickActionsTutorial.DesignName.static_small_with_background
        )
}
