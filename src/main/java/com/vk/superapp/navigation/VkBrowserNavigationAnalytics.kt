/*
 * Reports navigation events when a web app opens or closes, acting as a VkWebAppOpenCallback. Both
 * callbacks build the same screen info through one lambda. They differ only in the asAppNavigation
 * flag, which is true on open and false on close.
 */
package com.vk.superapp.navigation

import com.vk.stat.model.builders.NavigationEventBuilder
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.browser.VkWebAppOpenCallback

internal class VkBrowserNavigationAnalytics(
    private val originalUrl: String,
    private val url: String,
    private val app: WebApiApplication
) : VkWebAppOpenCallback {

    /**
     * A new ScreenInfo is built on each call. The item carries the starting address originalUrl
     * and the payload's destination carries url. The screen is always MINI_APP, even for HTML
     * games, whose item type is GAME.
     */
    private val screenInfo = { appId: Long ->
        NavigationEventBuilder.ScreenInfo(
            screen = SchemeStat.EventScreen.MINI_APP,
            item = SchemeStat.EventItem(
                type = if (app.isHtmlGame) SchemeStat.EventItem.Type.GAME
                    else SchemeStat.EventItem.Type.MINI_APP,
                id = appId,
                ownerId = app.authorOwnerId,
                url = originalUrl,
                trackCode = app.trackCode
            ),
            payload = arrayListOf(
                SchemeStat.TypeMiniAppItem(
                    type = SchemeStat.TypeMiniAppItem.Type.NAVIGATION,
                    destination = url,
                )
            )
        )
    }

    override fun onWebAppClose(appId: Long) {
        NavigationEventBuilder()
            .destination(screenInfo(appId))
            .asAppNavigation(false)
            .buildAndSend()
    }

    override fun onWebAppOpen(appId: Long) {
        NavigationEventBuilder()
            .destination(screenInfo(appId))
            .asAppNavigation(true)
            .buildAndSend()
    }

}
