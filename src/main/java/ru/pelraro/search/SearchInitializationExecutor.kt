package ru.pelraro.search

/**
 * Runs the search module's initialization off the caller's thread, in the host app's own queue,
 * and records in SearchInitializationState how it ended.
 */
interface SearchInitializationExecutor {

    fun startInit(initOperation: () -> Unit)
}
