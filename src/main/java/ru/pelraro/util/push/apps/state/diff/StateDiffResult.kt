/*
 * Holds four groups of PusherApplication produced by a state comparison, and converts them to and
 * from one JSON object with one array per group. fromJson needs all four arrays to be present. A
 * single element that PusherApplication.fromJson rejects is only logged and left out. toJson
 * stores each application as its own JSON string, which is the form parseCollection reads back
 * with getString.
 */
package ru.pelraro.util.push.apps.state.diff

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.apps.PusherApplication

@LogConfig(logTag = "StateDiffResult")
data class StateDiffResult(val needEnableNotifications: Collection<PusherApplication>,
                           val needDisableNotifications: Collection<PusherApplication>,
                           val tagsChanged: Collection<PusherApplication>,
                           val noChanges: Collection<PusherApplication>) {

    companion object {
        private const val JSON_KEY_NEED_ENABLE = "need_enable_notifications"
        private const val JSON_KEY_NEED_DISABLE = "need_disable_notifications"
        private const val JSON_KEY_TAGS_CHANGED = "tags_changed"
        private const val JSON_KEY_NO_CHANGES = "no_changes"

        private val LOG = Log.getLog(StateDiffResult::class.java)

        @Throws(JSONException::class)
        fun fromJson(json: String): StateDiffResult {
            val jsonObject = JSONObject(json)
            val needEnableNotificationsArray = jsonObject.getJSONArray(JSON_KEY_NEED_ENABLE)
            val needDisableNotificationsArray = jsonObject.getJSONArray(JSON_KEY_NEED_DISABLE)
            val tagsChangedArray = jsonObject.getJSONArray(JSON_KEY_TAGS_CHANGED)
            val noChangesArray = jsonObject.getJSONArray(JSON_KEY_NO_CHANGES)
            val needEnableNotifications = needEnableNotificationsArray.parseCollection()
            val needDisableNotifications = needDisableNotificationsArray.parseCollection()
            val tagsChanged = tagsChangedArray.parseCollection()
            val noChanges = noChangesArray.parseCollection()
            return StateDiffResult(needEnableNotifications, needDisableNotifications, tagsChanged, noChanges)
        }

        /**
         * Each element is read as a string and passed to PusherApplication.fromJson. If that call
         * throws JSONException, the element is logged and skipped, so an array of three entries
         * with one bad entry gives a list of two.
         */
        private fun JSONArray.parseCollection(): Collection<PusherApplication> {
            return mutableListOf<PusherApplication>().apply {
                repeat(length()) {
                    val jsonString = getString(it)
                    try {
                        add(PusherApplication.fromJson(jsonString))
                    } catch (e: JSONException) {
                        LOG.w("Can't parse element: $jsonString")
                    }
                }
            }
        }
    }

    /**
     * noChanges is left out on purpose. A result whose only non-empty group is noChanges returns
     * false.
     */
    fun hasAnyChanges(): Boolean {
        return needEnableNotifications.isNotEmpty() || needDisableNotifications.isNotEmpty() || tagsChanged.isNotEmpty()
    }

    fun toJson(): String {
        return JSONObject().apply {
            put(JSON_KEY_NEED_ENABLE, needEnableNotifications.toJsonArray())
            put(JSON_KEY_NEED_DISABLE, needDisableNotifications.toJsonArray())
            put(JSON_KEY_TAGS_CHANGED, tagsChanged.toJsonArray())
            put(JSON_KEY_NO_CHANGES, noChanges.toJsonArray())
        }.toString()
    }

    /**
     * Each element is put in as the string from PusherApplication.toJson, not as a nested object.
     * This keeps the output symmetric with parseCollection, which reads elements back with
     * getString.
     */
    private fun Collection<PusherApplication>.toJsonArray(): JSONArray {
        val array = JSONArray()
        forEach {
            array.put(it.toJson())
        }
        return array
    }
}
