package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOTimeSpentConfigMapper : DTOMapper<DTOConfiguration.Config.TimeSpent, Configuration.TimeSpentTrackerConfig> {

    /** The timer period is the check interval; a launch within the launch timeout continues the session. */
    override fun map(from: DTOConfiguration.Config.TimeSpent): Configuration.TimeSpentTrackerConfig =
        Configuration.TimeSpentTrackerConfig(from.timerPeriod, from.launchTimeout, from.skipSessionPeriod)
}
