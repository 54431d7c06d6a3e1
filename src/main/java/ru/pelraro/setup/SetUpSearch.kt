/*
 * Registers search configuration in the locator and initializes the search module's dependencies.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.logic.search.SearchConfigImpl
import ru.pelraro.portal.kit.search.SearchInitializationExecutorImpl
import ru.pelraro.portal.kit.search.view_holder.MailViewHolderFactoryProviderImpl
import ru.pelraro.search.SearchDependencies
import ru.pelraro.utils.Locator

class SetUpSearch : SetUp {
    override fun setUp(app: MailApplication) {
        val configSearch = ConfigurationRepository.from(app).configuration.searchConfig
        // The search config is read from the repository's configuration at the moment setUp runs.
        Locator.from(app).register(SearchConfig::class.java, SearchConfigImpl(configSearch))

        // Initializes search with an app-backed initialization executor and a mail view holder
        // factory provider.
        SearchDependencies.initialize(SearchInitializationExecutorImpl(app), MailViewHolderFactoryProviderImpl())
    }
}
