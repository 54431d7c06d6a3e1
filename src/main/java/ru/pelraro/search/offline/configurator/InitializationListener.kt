package ru.pelraro.search.offline.configurator

/**
 * Told once the offline search has set up its storage, so the app can hook into it.
 */
interface InitializationListener {
    fun onInitialized()
}
