package ru.pelraro.logic.search

import ru.pelraro.config.Configuration
import ru.pelraro.search.SearchInitializationState

/**
 * The search settings taken from the app's configuration when the search is set up.
 */
class SearchConfigImpl(private val config: Configuration.SearchConfig) : SearchConfig {

    override fun isEnabled(): Boolean = config.isEnabled

    override fun isOfflineSearchEnabled(): Boolean = config.isOfflineSearchEnabled

    override fun isSingleSearchEnabled(): Boolean = config.isSingleSearchEnabled

    override fun isSingleSearchInitialized(): Boolean = SearchInitializationState.isInitialized

    override fun hasCustomSearchIcon(): Boolean = config.hasCustomSearchIcon
}
