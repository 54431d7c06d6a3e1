package com.vk.superapp.browser.internal.delegates

import com.vk.superapp.api.dto.app.WebApiApplication

/** The screen an HTML5 game runs in. */
interface VkHtmlGameView : VkUiView {

    /** Offers the user to allow the game's notifications. */
    fun showNotificationsPopup()

    /** The game [app] was marked installed for the user. */
    fun onGameInstalled(app: WebApiApplication)

    interface Presenter : VkUiView.Presenter {
        override val view: VkHtmlGameView

        /** Whether the last address the game loaded was the sign-in page. */
        var lastUrlIsLogin: Boolean

        /** The game's page finished loading. */
        fun onGameLoaded()
    }
}
