package ru.pelraro.portal.kit.navigation.portal

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.navigation.core.NavigationListener

/**
 * Moves the portal between its tab apps and its own screens, and tells its listeners which tab app
 * it reached.
 */
interface PortalNavController {

    fun addNavigationListener(listener: NavigationListener<TabAppAdapter>)

    /** Shows the tab app; the listeners are told once it is reached. */
    fun navigate(app: TabAppAdapter)

    /** Opens the screen where the user picks the apps of the bar. */
    fun openChooseApps()
}
