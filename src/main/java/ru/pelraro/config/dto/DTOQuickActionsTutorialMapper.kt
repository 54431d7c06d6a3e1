package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOQuickActionsTutorialMapper : DTOMapper<DTOConfiguration.Config.QuickActionsTutorial, Configuration.QuickActionsTutorial> {

    override fun map(from: DTOConfiguration.Config.QuickActionsTutorial): Configuration.QuickActionsTutorial =
        Configuration.QuickActionsTutorial(
            from.isEnabled,
            from.startCounter,
            Configuration.QuickActionsTutorial.DesignName.valueOf(from.tutorialDesignName.uppercase())
        )
}
