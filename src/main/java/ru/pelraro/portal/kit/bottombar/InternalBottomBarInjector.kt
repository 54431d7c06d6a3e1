package ru.pelraro.portal.kit.bottombar

import android.view.View

/**
 * Puts the portal apps' own views into the portal's bottom bar, per app.
 */
interface InternalBottomBarInjector {

    /** The view the bar shows for an app that put none of its own. */
    fun setDefaultView(view: View)

    /** The app's view in the bar's side slot. */
    fun putAppView(appId: String, view: View)

    /** The app's view in the bar's middle slot. */
    fun putSuspendedView(appId: String, view: View)

    /** Clears the bar's side slot when the app is the current one. */
    fun refreshBottomBar(appUniqueId: String)
}
