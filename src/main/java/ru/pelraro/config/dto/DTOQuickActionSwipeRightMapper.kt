/*
 * Copies the right-swipe quick action section of the whole configuration into
 * QuickActionSwipeRightConfig. The enabled, custom archive folder and vibrate flags come first,
 * then the default action as sent, without checks.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOQuickActionSwipeRightMapper : DTOMapper<DTOConfiguration.Config, Configuration.QuickActionSwipeRightConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.QuickActionSwipeRightConfig {
        val swipe = from.quickActionSwipeRight
        return Configuration.QuickActionSwipeRightConfig(
            swipe.isEnabled,
            swipe.isEnabledForCustomArchiveFolders,
            swipe.isVibrate,
            swipe.defaultAction
        )
    }
}
