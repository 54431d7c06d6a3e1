package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.util.push.apps.state.PortalAppsNotificationsStateManager
import ru.pelraro.util.push.apps.state.PortalAppsNotificationsStateManagerImpl

/**
 * The portal apps' notification states that the sync worker sends; it listens to the data
 * manager's accounts, so it comes after the data manager.
 */
internal class SetUpPortalAppsNotificationsStateManager :
    SetUpService<PortalAppsNotificationsStateManager>(PortalAppsNotificationsStateManager::class.java) {

    override fun createService(application: MailApplication): PortalAppsNotificationsStateManager =
        PortalAppsNotificationsStateManagerImpl(application)
}
