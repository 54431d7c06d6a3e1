/*
 * Passes info messages to PortalKitActivity so that the view does not depend on the activity
 * directly.
 */
package ru.pelraro.portal.kit.view

import ru.pelraro.portal.kit.activity.PortalKitActivity

class ShowInfoMessageDelegate(private val portalKitActivity: PortalKitActivity) {

    fun showMessage(message: String) {
        portalKitActivity.showInfoMessage(message)
    }

}
