package ru.pelraro.setup.action

/**
 * One piece of work that the application runs once at start, after set-up
 * (see [ru.pelraro.setup.AppStartupManager]).
 */
interface AppStartup {
    fun run()
}
