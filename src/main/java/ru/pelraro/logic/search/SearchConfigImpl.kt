package ru.pelraro.logic.search

import ru.pelraro.config.Configuration

/**
 * The search settings taken from the app's configuration when the search is set up.
 */
class SearchConfigImpl(private val config: Configuration.SearchConfig) : SearchConfig {

    override fun isEnabled(): Boolean = config.isEnabled

    override fun isOfflineSearchEnabled(): Boolean = config.isOfflineSearchEnabled
}
