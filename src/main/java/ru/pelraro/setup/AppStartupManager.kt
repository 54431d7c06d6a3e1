/*
 * Runs every given AppStartup in list order; an exception from one stops the remaining ones.
 */
package ru.pelraro.setup

import ru.pelraro.setup.action.AppStartup

class AppStartupManager(private val appStartups: List<AppStartup>) {

    fun runStartups() {
        for (startup in appStartups) {
            startup.run()
        }
    }
}
