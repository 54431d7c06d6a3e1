package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * The configured apps, all of them on: the bar shows every available tab app by its sort order.
 */
class AppsRepositoryImpl(apps: List<AppAdapter>) : AppsRepository {

    private val apps: Map<String, AppAdapter> = apps.associateBy { it.appId }

    override fun getAllApps(): Map<String, AppAdapter> = apps

    override fun getAllTabApps(): Map<String, TabAppAdapter> =
        apps.values.filterIsInstance<TabAppAdapter>().associateBy { it.appId }

    override fun getEnabledTabApps(): Map<String, TabAppAdapter> =
        getAllTabApps().values.filter { it.isAvailable() }.sortedBy { it.sortOrder }.associateBy { it.appId }

    override fun getAppsMap(): Map<String, AppAdapter> = apps
}
