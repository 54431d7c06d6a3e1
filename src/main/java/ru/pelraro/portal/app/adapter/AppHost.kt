package ru.pelraro.portal.app.adapter

import android.view.View
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.ui.backdrop.ScrollableView

/**
 * What the portal's screen offers the app shown in it; each call names the app it is made for.
 */
interface AppHost {

    fun showSpinner(appId: String)

    fun hideSpinner(appId: String)

    /**
     * The app's toolbar, recoloured through the listener when the portal's theme changes.
     */
    fun registerToolbar(appId: String, toolbar: View, listener: ThemeChangeListener?)

    /**
     * The app's scrolling view, which the backdrop and the bottom bar follow by the rule.
     */
    fun registerScrollableView(appId: String, view: ScrollableView, rule: Rule?)

    /** The app's snackbar went away: the portal forgets it and tells its listeners. */
    fun onSnackbarDismissed(appId: String)
}
