/*
 * Converts toggles to and from JSON objects holding an "enabled" flag and an optional "value"
 * string.
 */
package com.vk.toggle.internal

import com.vk.log.L
import com.vk.toggle.FeatureManager
import org.json.JSONObject

internal object ToggleToJson {
    const val ENABLED = "enabled"
    const val VALUE = "value"
    const val DEFAULT_VALUE = false

    fun fromJsonString(key: String, json: String): FeatureManager.Toggle {
        return try {
            // create json from unknown json
            val jsonObject = JSONObject(json)
            // A missing "enabled" reads as true and a missing or blank "value" becomes null, so
            // {"value":"  "} gives an enabled toggle with no value.
            FeatureManager.Toggle(
                key = key,
                enable = jsonObject.optBoolean(ENABLED, true),
                value = jsonObject.optString(VALUE, "").takeIf {
                    !it.isNullOrBlank()
                }
            )
        } catch (ex: Throwable) {
            // Any parse failure, including malformed JSON, is logged and yields a toggle built
            // from the key alone.
            L.e("can't convert toggle: $key, $json")
            FeatureManager.Toggle(
                key = key,
            )
        }
    }

    fun isValidJson(json: String): Boolean {
        return try {
            JSONObject(json)
            true
        } catch (t: Throwable) {
            false
        }
    }

    fun toJsonObject(toggle: FeatureManager.Toggle): JSONObject {
        return JSONObject().apply {
            put(ENABLED, toggle.enable)
            // A null value omits the "value" key, which fromJsonString then reads back as null.
            toggle.value?.let { value ->
                put(VALUE, value)
            }
        }
    }
}
