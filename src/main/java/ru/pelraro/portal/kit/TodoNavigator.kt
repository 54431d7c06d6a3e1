package ru.pelraro.portal.kit

import ru.pelraro.portal.PortalAppIdProviderImpl

/**
 * Opens the to-do app's tab of the portal.
 */
object TodoNavigator {

    @JvmStatic
    fun openTodo() {
        PortalKit.navigateToApp(PortalAppIdProviderImpl.todoAppId)
    }
}
