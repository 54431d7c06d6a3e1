/*
 * Single game entry that reuses the AppItem comparisons but renders with ITEM_GAME.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.WebApiApplication

internal class GameItem(app: WebApiApplication): AppItem(app) {

    override var viewType: Int = ITEM_GAME
}
