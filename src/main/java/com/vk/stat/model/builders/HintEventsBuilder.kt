/*
 * Tracks one UI hint by id. buildShow remembers the screen and show time and sends a SHOW action,
 * then buildHide and buildClick send HIDE or CLICK as click events carrying the time since the
 * show. That state lives in this instance, so buildShow must run first.
 */
package com.vk.stat.model.builders

import android.os.SystemClock
import com.vk.stat.scheme.SchemeStat

class HintEventsBuilder(private val hintId: String) {
    private var startTime = 0L
    private var sourceScreen = SchemeStat.EventScreen.NOWHERE

    fun buildShow(sourceScreen: SchemeStat.EventScreen) {
        this.sourceScreen = sourceScreen
        startTime = SystemClock.elapsedRealtime()

        // SHOW goes out as a product action with sessionTime 0, unlike HIDE and CLICK, which use
        // ClickEventBuilder with a HINT event item.
        ProductActionEventBuilder()
            .action(
                screen = sourceScreen, action = SchemeStat.TypeAction.create(
                    SchemeStat.TypeUiHintItem(id = hintId, action = SchemeStat.TypeUiHintItem.Action.SHOW, sessionTime = 0)
                )
            )
            .buildAndSend()
    }

    fun buildHide() {
        sendHint(SchemeStat.TypeUiHintItem.Action.HIDE)
    }

    fun buildClick() {
        sendHint(SchemeStat.TypeUiHintItem.Action.CLICK)
    }

    private fun sendHint(action: SchemeStat.TypeUiHintItem.Action) {
        // Time elapsed since the hint was shown
        val sessionTime = (SystemClock.elapsedRealtime() - startTime).toInt()
        val payload = SchemeStat.TypeUiHintItem(id = hintId, action = action, sessionTime = sessionTime)
        val eventItem = SchemeStat.EventItem(type = SchemeStat.EventItem.Type.HINT)
        ClickEventBuilder(
            sourceScreen = sourceScreen,
            payload = SchemeStat.TypeClick.create(item = eventItem, hint = payload)
        )
            .buildAndSend()
    }
}
