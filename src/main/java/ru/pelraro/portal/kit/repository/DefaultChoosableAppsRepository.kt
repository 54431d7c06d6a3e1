package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.model.ChoosableApp

/**
 * The repository before the portal is set up: it has no apps and keeps no choice.
 */
class DefaultChoosableAppsRepository : ChoosableAppsRepository {

    override fun getAllApps(): Map<String, AppAdapter> = emptyMap()

    override fun getAllTabApps(): Map<String, TabAppAdapter> = emptyMap()

    override fun getEnabledTabApps(): Map<String, TabAppAdapter> = emptyMap()

    override fun getAppsMap(): Map<String, AppAdapter> = emptyMap()

    override fun getChoosableApps(): List<ChoosableApp> = emptyList()

    override fun saveApps(apps: List<ChoosableApp>) {}

    override fun setChangesPending(pending: Boolean) {}
}
