package ru.pelraro.config

/**
 * Tells whether the configuration of one type (see [ru.pelraro.config.dto.ConfigurationType])
 * has to be requested from the server again.
 */
interface ConfigurationOutdatingChecker {
    val necessaryToRefresh: Boolean

    /**
     * The checker of a configuration known to be out of date, or never loaded: it is always
     * requested again.
     */
    class ConfigurationOutdatedChecker : ConfigurationOutdatingChecker {
        override val necessaryToRefresh: Boolean = true
    }
}
