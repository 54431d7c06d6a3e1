/*
 * Turns changes in host visibility into VIEW_HIDE and VIEW_RESTORE events for the web app in the
 * browser, and a small state machine stops the same event from being sent twice in a row. The
 * first foreground call after creation sends nothing and only moves the state to READY. A later
 * foreground call can also push a CHANGE_FRAGMENT event, built from the presenter's location and
 * the URL being loaded. Both methods must run on the main thread and share the single state field.
 */
package com.vk.superapp.browser.internal.utils.foreground

import android.net.Uri
import androidx.annotation.MainThread
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.delegates.VkUiView
import org.json.JSONObject

internal class AppForegroundNotifier(
    private val browser: VkBrowser,
    private val presenter: VkUiView.Presenter
) {

    private var state = State.INITIALIZE

    @MainThread
    fun notifyAppBackground() {
        // Repeated background calls send VIEW_HIDE only once until a foreground call changes the
        // state again.
        if (state == State.BACKGROUND) return

        browser.sendDataEventInstantly(JsApiEvent.VIEW_HIDE, JSONObject())
        state = State.BACKGROUND
    }

    @MainThread
    fun notifyAppForeground() {
        val currentState = state
        when (currentState) {
            // The first foreground call after creation only marks the notifier as ready
            State.INITIALIZE -> {
                state = State.READY
                return
            }
            State.FOREGROUND -> return
            else -> Unit
        }

        val url = presenter.urlToLoad

        if (browser.state.isLoaded() && url != null) {
            val jsonObject = JSONObject()
            val location = presenter.location
            val actualLocation = if (location != null) location.value else Uri.parse(url).fragment
            // Example: with no presenter location and a URL ending in #feed, null differs from
            // "feed", so "feed" is sent as the location; a location equal to the fragment sends no
            // event.
            val needAcceptLocation = location?.value != Uri.parse(url).fragment

            // INITIALIZE and FOREGROUND have already returned, so the state is READY or BACKGROUND
            // here, and the fragment event goes out only from READY, never when coming back from
            // BACKGROUND.
            if (needAcceptLocation && state != State.BACKGROUND) {
                if (actualLocation != null) jsonObject.put("location", actualLocation)
                browser.sendDataEventInstantly(JsApiEvent.CHANGE_FRAGMENT, jsonObject)
            }
        }

        browser.sendDataEventInstantly(JsApiEvent.VIEW_RESTORE, JSONObject())
        state = State.FOREGROUND
    }

    companion object

    private enum class State {
        INITIALIZE, READY, BACKGROUND, FOREGROUND
    }
}
