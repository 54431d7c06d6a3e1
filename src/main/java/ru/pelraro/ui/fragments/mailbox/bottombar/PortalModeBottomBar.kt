/*
 * Forwards portal-mode refresh and counter updates to the activity, which must implement
 * BottomBarUpdater because it is cast at construction.
 */
package ru.pelraro.ui.fragments.mailbox.bottombar

import android.app.Activity
import ru.pelraro.ui.portal.BottomBarUpdater
import ru.pelraro.utils.CastUtils

class PortalModeBottomBar constructor(activity: Activity) {
    private val bottomBarUpdater: BottomBarUpdater = CastUtils.checkedCastTo(activity, BottomBarUpdater::class.java)

    fun refresh() {
        bottomBarUpdater.updateBottomBar()
    }

    fun updateCounter(counter: Long) {
        bottomBarUpdater.setCounter(counter)
    }
}
