package com.vk.superapp.browser.internal.utils.analytics

import com.vk.superapp.bridges.superappAnalytics

/** What one mini app ([appId]) asks of the app through its bridge, reported to the app's analytics. */
class VkAppsAnalytics(private val appId: Long) {

    /** The mini app called the bridge method [methodName]. */
    fun addConnectEvent(methodName: String) {
        superappAnalytics.trackEvent(
            "vk_apps_connect",
            mapOf("app_id" to appId.toString(), "method" to methodName)
        )
    }

    /** The user met the permission box [box] (a bridge method's own) and did [action]: show, allow or deny. */
    fun addSettingsBoxEvent(box: String, action: String) {
        superappAnalytics.trackEvent(
            "vk_apps_settings_box",
            mapOf("app_id" to appId.toString(), "box" to box, "action" to action)
        )
    }
}
