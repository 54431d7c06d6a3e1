package ru.pelraro.portal.kit.routing

import ru.pelraro.portal.kit.view.PortalKitView

/**
 * Opens a portal app by its id: in the portal screen while one is attached, else from a fresh start.
 */
interface Navigator {

    fun navigate(appId: String)

    fun attachKitView(kitView: PortalKitView)

    fun detachKitView()
}
