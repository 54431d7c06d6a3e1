package com.vk.superapp.browser.internal.browser

import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/**
 * A mini app's page as the native side talks to it: answers to its bridge calls and events sent
 * on the native side's own account. Events sent with [sendDataEvent] before the page has loaded
 * wait and go out, in order, once it has.
 */
class VkBrowser(bridge: JsVkBrowserCoreBridge) {

    /** The bridge the page's calls arrive through. */
    class Js(val bridge: JsVkBrowserCoreBridge)

    /** Whether the page has loaded, and the bridge to it. */
    class State(val js: Js) {
        internal var loaded = false

        fun isLoaded(): Boolean = loaded
    }

    val state = State(Js(bridge))

    private val pendingEvents = ArrayList<Pair<JsApiEvent, JSONObject>>()

    /** Sends [event] now if the page has loaded, else once it has. */
    fun sendDataEvent(event: JsApiEvent, data: JSONObject) {
        if (state.isLoaded()) {
            sendDataEventInstantly(event, data)
        } else {
            pendingEvents += event to data
        }
    }

    /** Sends [event] now, loaded or not. */
    fun sendDataEventInstantly(event: JsApiEvent, data: JSONObject) {
        state.js.bridge.sendEventInstantly(event, data)
    }

    fun sendSuccessEvent(method: JsApiMethodType, data: JSONObject) {
        state.js.bridge.sendEventSuccess(method, data)
    }

    fun sendFailureEvent(method: JsApiMethodType, error: VkAppsErrors.Client) {
        state.js.bridge.sendEventFailed(method, error)
    }

    /** The page finished loading: the events that waited go out. */
    fun onPageLoaded() {
        state.loaded = true
        val events = pendingEvents.toList()
        pendingEvents.clear()
        events.forEach { (event, data) -> sendDataEventInstantly(event, data) }
    }
}
