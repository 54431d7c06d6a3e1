/*
 * Static facade that resolves host services from per-app Locators. Every accessor except
 * getAppHostHolder asks the shared LocatorRepositoryImpl for the Locator of an app id and locates
 * the service by its class. Analytics, logger and routing registry use the caller's app id, while
 * the remaining services are read from the "PortalApp" locator. The properties have custom
 * getters, so each read repeats the lookup instead of keeping the result.
 */
package ru.pelraro.portal.app.adapter.di

import androidx.fragment.app.Fragment

import ru.pelraro.portal.app.adapter.AppHostHolder
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.auth.AccountManager
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.notifications.handler.PortalNotificationsHandler
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.portal.app.adapter.routing.RoutingRegistry
import ru.pelraro.webcomponent.params.PlatformParamsProvider

public object Portal {

    /** The app id of the more tab (the same as the more_tab_adapter_id string). */
    public const val TAB_MORE: String = "MoreTab"

    @JvmStatic
    public fun getAnalytics(appId: String): Analytics = getLocator(appId).locate(Analytics::class.java)

    /**
     * Returns null when the fragment has no activity or its activity is not an AppHostHolder.
     */
    @JvmStatic
    public fun getAppHostHolder(appFragment: Fragment): AppHostHolder? =
        appFragment.activity as? AppHostHolder

    @JvmStatic
    public val authManager: AuthManager
        get() = getLocator("PortalApp").locate(AuthManager::class.java)

    /**
     * The lookup uses the FeatureManager class key, and the result is returned through the
     * FeatureProvider type.
     */
    @JvmStatic
    public val featureProvider: FeatureProvider
        get() = getLocator("PortalApp").locate(FeatureManager::class.java)

    /**
     * An unknown app id never yields null here, because the repository creates and keeps a new
     * Locator for it.
     */
    @JvmStatic
    public fun getLocator(appId: String): Locator = getLocatorRepository().getLocator(appId)

private fun getLocatorRepository(): LocatorRepository = LocatorRepositoryImpl.getInstance()

    @JvmStatic
    public fun getLogger(appId: String): Logger = getLocator(appId).locate(Logger::class.java)

    @JvmStatic
    public val router: Router
        get() {
            return getLocator("PortalApp").locate(Router::class.java)
        }

    @JvmStatic
    public fun getRoutingRegistry(appId: String): RoutingRegistry = getLocator(appId).locate(RoutingRegistry::class.java)

    @JvmStatic
    public fun getPortalTracker(): PortalTracker = getLocator("PortalApp").locate(PortalTracker::class.java)

    @JvmStatic
    public val accountManager: AccountManager
        get() = getLocator("PortalApp").locate(AccountManager::class.java)

    @JvmStatic
    public val platformParamsProvider: PlatformParamsProvider
        get() = getLocator("PortalApp").locate(PlatformParamsProvider::class.java)

    /**
     * Groups the notification services, which also come from the "PortalApp" locator.
     */
    public object Notifications {

        @JvmStatic
        public val notificationsHandler: PortalNotificationsHandler
            get() = getLocator("PortalApp").locate(PortalNotificationsHandler::class.java)

        @JvmStatic
        public val notificationsSettings: PortalNotificationsSettings
            get() = getLocator("PortalApp").locate(PortalNotificationsSettings::class.java)
    }
}
