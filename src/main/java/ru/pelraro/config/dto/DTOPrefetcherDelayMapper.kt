package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPrefetcherDelayMapper : DTOMapper<DTOConfiguration.Config, Configuration.PrefetcherDelayConfig> {

    /** The custom delays are sent as a map from folder id to delay, both as text. */
    override fun map(from: DTOConfiguration.Config): Configuration.PrefetcherDelayConfig {
        val delay = from.mailsListPrefetcherDelay
        val folderDelays = delay.customFolders.entries.associate { it.key.toLong() to it.value.toLong() }
        return Configuration.PrefetcherDelayConfig(delay.defaultDelay.toLong(), folderDelays)
    }
}
