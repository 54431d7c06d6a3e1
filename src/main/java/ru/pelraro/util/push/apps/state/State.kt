/*
 * Holds the apps with enabled and disabled notifications as two sets, and turns them into a JSON
 * object with one array per set and back. Parsing is tolerant: a broken state comes back as null,
 * and an app that fails to parse is logged and dropped.
 */
package ru.pelraro.util.push.apps.state

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.apps.PusherApplication

@LogConfig(logTag = "State")
internal data class State(
    val appsWithEnabledNotifications: Set<PusherApplication>,
    val appsWithDisabledNotifications: Set<PusherApplication>
) {
    private fun Collection<PusherApplication>.toJsonArray(): JSONArray {
        return JSONArray().apply {
            // Each app is written with toJson and later read back with getString, so what is
            // stored is parsed again as a string.
            forEach { put(it.toJson()) }
        }
    }

    fun convertToString(): String {
        return JSONObject().apply {
            put(JSON_KEY_ENABLED_NOTIFICATIONS, appsWithEnabledNotifications.toJsonArray())
            // Produces an object with the keys enabled_notifications and disabled_notifications,
            // each holding an array.
            put(JSON_KEY_DISABLED_NOTIFICATIONS, appsWithDisabledNotifications.toJsonArray())
        }.toString()
    }

    companion object {

        private val LOG = Log.getLog(State::class.java)
        private const val JSON_KEY_ENABLED_NOTIFICATIONS = "enabled_notifications"
        private const val JSON_KEY_DISABLED_NOTIFICATIONS = "disabled_notifications"

        private fun JSONArray.parseApplications(): Set<PusherApplication> {
            return mutableSetOf<PusherApplication>().apply {
                for (index in 0 until length()) {
                    // getString sits outside the try, so its JSONException reaches
                    // convertFromString and discards the whole state; only fromJson failures skip
                    // a single app.
                    val json = getString(index)
                    try {
                        val app = PusherApplication.fromJson(json)
                        // Duplicate apps collapse into one entry in the set.
                        add(app)
                    } catch (exception: JSONException) {
                        LOG.e("Couldn't parse app from string: $json", exception)
                    }

                }
            }
        }

        fun convertFromString(str: String?): State? {
            // Null or blank input gives null, as does a missing key or malformed JSON through the
            // catch below.
            if (str.isNullOrBlank()) {
                return null
            }
            try {
                val jsonObject = JSONObject(str)
                val enabledAppsArray = jsonObject.getJSONArray(JSON_KEY_ENABLED_NOTIFICATIONS)
                val disabledAppsArray = jsonObject.getJSONArray(JSON_KEY_DISABLED_NOTIFICATIONS)
                return State(
                    appsWithEnabledNotifications = enabledAppsArray.parseApplications(),
                    appsWithDisabledNotifications = disabledAppsArray.parseApplications()
                )
            } catch (exception: JSONException) {
                LOG.e("Couldn't parse state", exception)
                return null
            }
        }
    }
}
