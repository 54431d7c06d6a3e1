package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOEditModeTutorialMapper : DTOMapper<DTOConfiguration.Config.EditModeTutorial, Configuration.EditModeTutorial> {

    /** The slide shows its pulsar over the dimmed list unless a tap anywhere closes it. */
    override fun map(from: DTOConfiguration.Config.EditModeTutorial): Configuration.EditModeTutorial {
        val slide = from.editModeTutorialSlide
        return Configuration.EditModeTutorial(
            from.isEnabled,
            from.editModeTutorialType,
            Configuration.EditModeTutorialSlide(!slide.isCloseOnClickEverywhere, slide.isAddPulsarOnSlide)
        )
    }
}
