/*
 * Holds the adapter's shared dependencies. initialize must run before SearchAppAdapter.init,
 * because init reads initializationExecutor and doInit reads viewHolderFactoryProvider; otherwise
 * these lateinit properties throw.
 */
package ru.pelraro.search

import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider

/**
 * Ссылки на зависимости [SearchAppAdapter]
 */
object SearchDependencies {

    lateinit var initializationExecutor: SearchInitializationExecutor

    lateinit var viewHolderFactoryProvider: MailViewHolderFactoryProvider

    /**
     * Calling this again replaces both references.
     */
    fun initialize(
        searchInitializationExecutor: SearchInitializationExecutor,
        searchViewHolderFactoryProvider: MailViewHolderFactoryProvider
    ) {
        this.initializationExecutor = searchInitializationExecutor
        this.viewHolderFactoryProvider = searchViewHolderFactoryProvider
    }
}
