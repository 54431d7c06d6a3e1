package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOEmptyStateConfigMapper : DTOMapper<DTOConfiguration.Config.EmptyState, Configuration.EmptyStateConfig> {

    /** The pulse feed is the content of the empty state; its settings checkbox is the user's switch for it. */
    override fun map(from: DTOConfiguration.Config.EmptyState): Configuration.EmptyStateConfig =
        Configuration.EmptyStateConfig(
            from.isPulseFeedEnabled,
            from.isPulseFeedCheckboxInSettingsVisible,
            from.isUseAnimatedEmptyStates
        )
}
