/*
 * Keeps an editable list of choosable apps, toggles and reorders it on view events, and saves the
 * order on pause. The list is read once from the repository at construction; if there are no
 * accounts or all are child accounts, only the configured restricted apps are kept. Every change
 * flags pending changes in the repository, and pause merges the filtered-out apps back before
 * saving.
 */
package ru.pelraro.portal.kit.presenter

import java.util.Collections
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

class AppsChooserPresenterImpl(
        private val view: AppsChooserPresenter.View,
        private val appsRepository: ChoosableAppsRepository,
        private val portalTracker: PortalTrackerImpl,
        private val configuration: PortalKitConfiguration,
        private val authManager: AuthManager
) : AppsChooserPresenter {

    private val originalApps = appsRepository.getChoosableApps()
    private var currentApps: MutableList<ChoosableApp> = if (isAllAccountsUnauthorized()) {
        originalApps.filter { it.id in configuration.appsForRestrictedAccounts }.toMutableList()
    } else {
        originalApps.toMutableList()
    }

    private fun isAllAccountsUnauthorized(): Boolean {
        val accounts = authManager.accounts
        return accounts.isEmpty() || accounts.all { it.isChild }
    }

    private fun buildAppsOrder(): List<ChoosableApp> {
        // Equal sizes mean nothing was filtered out, so the edited list is saved as is.
        if (originalApps.size == currentApps.size) return currentApps

        val fixedApps = originalApps
            .filter { it.isFixed && currentApps.none { current -> current.id == it.id } }
        val removedApps = originalApps
            .filter { !it.isFixed && currentApps.none { current -> current.id == it.id } }

        // Example: original A (fixed), B, C with only B kept gives A, B, C: hidden fixed apps
        // first, then the edited list, then the other hidden apps.
        return fixedApps +
                currentApps +
                removedApps
    }

    private fun markChangesPending() {
        appsRepository.setChangesPending(true)
    }

    override fun onAppToggled(appId: String) {
        val app = currentApps.firstOrNull { it.id == appId } ?: return
        if (app.isFixed) return
        app.isEnabled = !app.isEnabled
        portalTracker.trackAppEnableStateSwitched(app.id, app.isEnabled)

        if (app.isEnabled) {
            view.onAppSelected(appId)
        } else {
            view.onAppDeselected(appId)
        }
        view.onAppUpdated(app)
        markChangesPending()
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            // Bubbles the item one step at a time, so moving 0 to 2 on [A, B, C] gives [B, C, A].
            for (i in fromPosition until toPosition) {
                Collections.swap(currentApps, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(currentApps, i, i - 1)
            }
        }
        markChangesPending()
    }

    override fun create() {
        view.showApps(currentApps)
    }

    override fun pause() {
        val apps = buildAppsOrder()
        appsRepository.saveApps(apps)
    }
}
