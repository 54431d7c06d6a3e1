/*
 * When a loaded game's app is not yet marked installed, asks the server to mark it installed and,
 * on a true result, sets the app's installed flag and tells the view. The request's subscription
 * is passed to disposeOnDestroyOf together with the view, and the notifications popup may be shown
 * without waiting for that result.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.delegates.VkHtmlGameView
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.utils.WebLogger

internal class VkHtmlGamePresenter(view: VkUiView, dataProvider: VkUiDataProvider) :
    VkUiPresenter(view, dataProvider), VkHtmlGameView.Presenter {

    /**
     * The cast throws ClassCastException if the constructor was given a view that is not a
     * VkHtmlGameView.
     */
    override val view: VkHtmlGameView
        get() = super.view as VkHtmlGameView

    override var lastUrlIsLogin = false

    override fun onGameLoaded() {
        val app = optionalApp()
        // A null app or one already installed skips both the request and the popup.
        if (app != null && !app.installed) {
            val d = superappApi.app.sendSetGameIsInstalled(
                app.id,
                app.trackCode
            ).subscribe(
                { installed -> handleInstallResult(app, installed) },
                { WebLogger.e(it) }
            )
            disposeOnDestroyOf(d, view)
            // This runs right after subscribing, so the popup does not depend on whether
            // installation succeeds.
            if (!app.hasInstallScreen && app.isNotificationsEnabled) {
                view.showNotificationsPopup()
            }
        }
    }

    private fun handleInstallResult(app: WebApiApplication, installSuccess: Boolean) {
        // A false result or an error (which is only logged) leaves installed false, so a later
        // onGameLoaded sends the request again.
        if (installSuccess) {
            app.installed = true
            view.onGameInstalled(app)
        }
    }
}
