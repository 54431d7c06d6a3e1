/*
 * Copies the section's three flags into MyTrackerConfig in constructor order: flush on background,
 * flush on account switch, and removal of the custom user ids call.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMyTrackerConfigMapper : DTOMapper<DTOConfiguration.Config.MyTracker, Configuration.MyTrackerConfig> {

    override fun map(from: DTOConfiguration.Config.MyTracker): Configuration.MyTrackerConfig =
        Configuration.MyTrackerConfig(
            from.isFlushOnBackgroundEnabled,
            from.isFlushOnAccountSwitchEnabled,
            from.isSetCustomUserIdsCallRemoved
        )
}
