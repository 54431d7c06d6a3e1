/*
 * Sends one click event recording that a mini app or HTML game was added to the home screen,
 * carrying the app's id, owner and track code. The isHtmlGame flag picks both the item type and
 * the event screen, so the two always agree.
 */
package com.vk.superapp.navigation

import com.vk.stat.model.builders.ClickEventBuilder
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.api.dto.app.WebApiApplication

internal class VkBrowserAnalytics(
    private val app: WebApiApplication,
) {

    fun trackShortcutAdded(isFromBridgeEvent: Boolean) {
        val eventItem = SchemeStat.EventItem(
            type = if (app.isHtmlGame) SchemeStat.EventItem.Type.GAME
                else SchemeStat.EventItem.Type.MINI_APP,
            id = app.id,
            ownerId = app.authorOwnerId,
            trackCode = app.trackCode
        )
        // A bridge event gives ADD_TO_HOME_SCREEN, and any other caller gives
        // AUTO_ADD_TO_HOME_SCREEN.
        val typeMiniAppItem = SchemeStat.TypeMiniAppItem(
            type = if (isFromBridgeEvent) SchemeStat.TypeMiniAppItem.Type.ADD_TO_HOME_SCREEN
                else SchemeStat.TypeMiniAppItem.Type.AUTO_ADD_TO_HOME_SCREEN
        )
        val typeClick = SchemeStat.TypeClick.create(
            item = eventItem,
            miniApps = typeMiniAppItem
        )
        val eventScreen = if (app.isHtmlGame) SchemeStat.EventScreen.GAME
            else SchemeStat.EventScreen.MINI_APP

        ClickEventBuilder(eventScreen, typeClick).buildAndSend()
    }

}
