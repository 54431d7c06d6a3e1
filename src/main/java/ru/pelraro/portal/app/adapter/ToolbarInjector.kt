package ru.pelraro.portal.app.adapter

import android.view.View
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener

interface ToolbarInjector {

    /**
     *
     * Injects a toolbar with content specific for an app
     *
     * @param appId        App id
     * @param toolbar       Toolbar view. Need to create in [ToolbarInjectingListener.onToolbarInjected]
     * @param themeListener Theme change listener
     */
    fun injectToolbar(appId: String, toolbar: View, themeListener: ThemeChangeListener?)

    /**
     * Removes a toolbar for an app if it has ever injected
     *
     * @param appId  App id
     */
    fun removeToolbar(appId: String)

    interface ToolbarInjectingListener {
        /**
         * Injects toolbar while it not shown.
         * Calls just after the app shown as current one and not associated with any toolbar
         *
         * For inject a toolbar with content specific for an app call
         * [ToolbarInjector.injectToolbar] passing toolbar view there (can be inflated from xml)
         *
         * @param appId        App id
         * @param toolbar       Created toolbar view.
         * @param themeListener Theme change listener
         */
        fun onToolbarInjected(appId: String, toolbar: View, themeListener: ThemeChangeListener?)
    }
}
