/*
 * Routes bottom-bar calls from the screen to one of two bars, a portal-mode bar or a non-portal
 * bar, picked in createBottomBar. Every later call uses a null-safe call, so calls made before
 * creation do nothing. Only updateCounter and refreshPortalBottomBar reach the portal bar; all
 * other calls go to the non-portal bar.
 */
package ru.pelraro.ui.fragments.mailbox.bottombar

import android.app.Activity
import android.os.Bundle
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.PositionableView
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar

class BottomBarDispatcher {
    private var nonPortalBottomBar: NonPortalBottomBar? = null
    private var portalBottomBar: PortalModeBottomBar? = null
    fun getBottomToolBar(): BottomToolBar? = nonPortalBottomBar?.bottomToolBar
    fun getPositionableView(): PositionableView? = nonPortalBottomBar?.getPositionableView()

    /**
     * Creates only the bar for the given mode; a second call with the other mode leaves both bars
     * set.
     */
    fun createBottomBar(
        activity: Activity,
        snackbarUpdater: SnackbarUpdater,
        presenterFactory: PresenterFactory,
        isPortalMode: Boolean
    ) {
        when {
            isPortalMode -> portalBottomBar = PortalModeBottomBar(activity)
            else -> nonPortalBottomBar = NonPortalBottomBar(activity, snackbarUpdater, presenterFactory)
        }
    }

    fun refreshPortalBottomBar() {
        portalBottomBar?.refresh()
    }

    /**
     * Returns false when no non-portal bar exists, so the caller handles the back press itself.
     */
    fun handleBackPressed(): Boolean = nonPortalBottomBar?.handleBackPressed() ?: false

    fun updateCounter(counter: Long) {
        nonPortalBottomBar?.updateCounter(counter)
        portalBottomBar?.updateCounter(counter)
    }

    fun destroy() {
        nonPortalBottomBar?.destroy()
    }

    fun resume() {
        nonPortalBottomBar?.resume()
    }

    fun restoreState(activity: Activity, savedInstanceState: Bundle?) {
        nonPortalBottomBar?.restoreState(activity, savedInstanceState)
    }

    fun saveState(outState: Bundle) {
        nonPortalBottomBar?.saveState(outState)
    }
}
