package com.vk.superapp.navigation

import com.vk.superapp.bridges.superappAnalytics
import org.json.JSONObject

/** The bridge events of one mini app ([appId]), reported to the app's analytics. */
class VkBridgeAnalytics(private val appId: Long) {

    /** The mini app sent [eventName], with [params] when it has any. */
    fun trackBridgeEvent(eventName: String, params: JSONObject?) {
        val fields = mutableMapOf("app_id" to appId.toString(), "event" to eventName)
        params?.let { fields["params"] = it.toString() }
        superappAnalytics.trackEvent("vk_apps_bridge_event", fields)
    }

    /** The steps of a sign-up that passed through a mini app. */
    enum class RegistrationEvent {
        /** The user came back to the mini app from an external link with a valid state. */
        EXTERNAL_LINK_MINIAPP_SUCCESS_RETURN
    }

    /** The mini app reached [event] of a sign-up. */
    fun trackRegistrationEvent(event: RegistrationEvent) {
        superappAnalytics.trackEvent(
            "vk_apps_registration_event",
            mapOf("app_id" to appId.toString(), "event" to event.name.lowercase())
        )
    }
}
