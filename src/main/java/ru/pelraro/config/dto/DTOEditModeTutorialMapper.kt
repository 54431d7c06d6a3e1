/*
 * Builds the edit mode tutorial settings from the server's section. The tutorial type and list
 * animation are read by loose name matching, so an unknown or empty name falls back to SLIDE or
 * DOUBLE instead of throwing. The four launch thresholds pass unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOEditModeTutorialMapper : DTOMapper<DTOConfiguration.Config.EditModeTutorial, Configuration.EditModeTutorial> {

    /** The slide shows its pulsar over the dimmed list unless a tap anywhere closes it. */
    override fun map(from: DTOConfiguration.Config.EditModeTutorial): Configuration.EditModeTutorial {
        // The slide's first value is the inverse of isCloseOnClickEverywhere: false gives true.
        val slide = from.editModeTutorialSlide
        // The thresholds come in constructor order: launches before the first and the second
        // showing, then the same two counts for launches without user interaction.
        return Configuration.EditModeTutorial(
            from.isEnabled,
            mapTutorialType(from.editModeTutorialType),
            Configuration.EditModeTutorialSlide(!slide.isCloseOnClickEverywhere, slide.isAddPulsarOnSlide),
            Configuration.EditModeTutorialList(mapListType(from.editModeTutorialList.animationType)),
            from.minLaunchesBeforeFirstShowing,
            from.minLaunchesBeforeSecondShowing,
            from.minLaunchesWithoutUserInteractionBeforeFirstShowing,
            from.minLaunchesWithoutUserInteractionBeforeSecondShowing
        )
    }

    /** Any type but "list" is the slide. */
    private fun mapTutorialType(name: String): Configuration.EditModeTutorial.TutorialType =
        if (name.equals("list", ignoreCase = true)) Configuration.EditModeTutorial.TutorialType.LIST
        else Configuration.EditModeTutorial.TutorialType.SLIDE

    /** Any animation but "icon" is the double circle. */
    private fun mapListType(name: String): Configuration.EditModeTutorialList.ListType =
        if (name.equals("icon", ignoreCase = true)) Configuration.EditModeTutorialList.ListType.ICON
        else Configuration.EditModeTutorialList.ListType.DOUBLE
}
