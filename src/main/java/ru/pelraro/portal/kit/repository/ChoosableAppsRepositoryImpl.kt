package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.model.ChoosableApp

/**
 * The configured apps with the user's choice. The choosable apps that are installed are offered;
 * the default app is fixed (always on). Until the user saves a choice, all of them are on, ordered
 * by [appPriorities] (lower first; apps with none keep their configured order after them). An app
 * added to the configuration later is appended, on.
 *
 * The bar shows the chosen tab apps in the user's order, then the tab apps that are not choosable
 * by their sort order.
 */
class ChoosableAppsRepositoryImpl(
    private val appsRepository: AppsRepository,
    private val choosableAppIds: List<String>,
    private val defaultAppId: String,
    private val storage: ChoosableAppsStorage,
    private val logger: Logger,
    private val appPriorities: Map<String, Int>
) : ChoosableAppsRepository {

    private var changesPending = false

    override fun getAllApps(): Map<String, AppAdapter> = appsRepository.getAllApps()

    override fun getAllTabApps(): Map<String, TabAppAdapter> = appsRepository.getAllTabApps()

    override fun getChoosableApps(): List<ChoosableApp> {
        val installedIds = choosableAppIds.filter { getAllApps().containsKey(it) }
        val saved = storage.load()
            ?.filter { it.id in installedIds }
            ?: installedIds.sortedBy { appPriorities[it] ?: Int.MAX_VALUE }.map { ChoosableApp(it, true, false) }
        val added = installedIds.filter { id -> saved.none { it.id == id } }.map { ChoosableApp(it, true, false) }
        return (saved + added).map { app ->
            if (app.id == defaultAppId) ChoosableApp(app.id, true, true) else app
        }
    }

    override fun getEnabledTabApps(): Map<String, TabAppAdapter> {
        val tabApps = getAllTabApps()
        val chosen = getChoosableApps().filter { it.isEnabled }.mapNotNull { tabApps[it.id] }
        val others = tabApps.values.filter { it.appId !in choosableAppIds }.sortedBy { it.sortOrder }
        return (chosen + others).filter { it.isAvailable() }.associateBy { it.appId }
    }

    override fun getAppsMap(): Map<String, AppAdapter> {
        val switchedOff = getChoosableApps().filterNot { it.isEnabled }.map { it.id }
        return getAllApps().filterKeys { it !in switchedOff }
    }

    override fun saveApps(apps: List<ChoosableApp>) {
        if (!changesPending) {
            logger.info("No changes of the apps to save")
            return
        }
        storage.save(apps)
        changesPending = false
    }

    override fun setChangesPending(pending: Boolean) {
        changesPending = pending
    }
}
