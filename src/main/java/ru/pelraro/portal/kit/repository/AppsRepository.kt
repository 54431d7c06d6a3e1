package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * The portal's apps by their ids.
 */
interface AppsRepository {

    /** Every app of the portal, in the configured order. */
    fun getAllApps(): Map<String, AppAdapter>

    /** Every app shown in a tab of its own. */
    fun getAllTabApps(): Map<String, TabAppAdapter>

    /** The tab apps that the bar shows, in the bar's order. */
    fun getEnabledTabApps(): Map<String, TabAppAdapter>

    /** The apps that can be opened now. */
    fun getAppsMap(): Map<String, AppAdapter>
}
