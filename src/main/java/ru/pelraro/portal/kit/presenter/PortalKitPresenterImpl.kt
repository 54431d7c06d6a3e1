package ru.pelraro.portal.kit.presenter

import android.os.Bundle
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.navigation.portal.PortalNavController
import ru.pelraro.portal.kit.utils.AppsUtils

class PortalKitPresenterImpl(
    private val view: PortalKitPresenter.View,
    private val navController: PortalNavController,
    private val authManager: AuthManager,
    private val configuration: PortalKitConfiguration
) : PortalKitPresenter {

    /**
     * Keyed by app id, in the order the apps were set, which is the order of the bar.
     */
    private val apps = LinkedHashMap<String, TabAppAdapter>()

    /**
     * A keyboard opened by one app must not stay over the next one.
     */
    private val navigationListener = object : NavigationListener<TabAppAdapter> {
        override fun onNavigated(destination: TabAppAdapter) {
            view.hideKeyboard()
        }
    }

    /**
     * A start that names an app (the splash screen passes it on) opens that app.
     */
    override fun onCreate(extras: Bundle?, savedInstanceState: Bundle?) {
        navController.addNavigationListener(navigationListener)
        val appId = extras?.getString(EXTRA_OPEN_APP_ID)
        if (savedInstanceState == null && appId != null) {
            selectApp(appId)
        }
    }

    override fun onPause() {
        view.hideKeyboard()
    }

    override fun onDestroy() {
        apps.clear()
    }

    /**
     * The base item is the portal's default app, the home item the app opened first; either is
     * null when that app is not among the ones set.
     */
    override fun setApps(apps: Collection<TabAppAdapter>) {
        this.apps.clear()
        apps.forEach { this.apps[it.appId] = it }
        val items: List<SuperAppItem> = apps.map { TitleSuperAppItem(it.appId, true, it.getTitle() ?: it.appId) }
        view.setItems(
            items,
            items.find { it.id == configuration.defaultAppId },
            items.find { it.id == configuration.homeAppId }
        )
    }

    override fun selectApp(appId: String): Boolean {
        val app = apps[appId] ?: return false
        val availability = AppsUtils.getAvailability(authManager.activeAccount, appId)
        if (availability != AppsUtils.AppAvailability.AVAILABLE) {
            view.showAvailabilityMessage(availability)
            return false
        }
        navController.navigate(app)
        return true
    }

    companion object {
        private const val EXTRA_OPEN_APP_ID = "open_app_id_extra"
    }
}
