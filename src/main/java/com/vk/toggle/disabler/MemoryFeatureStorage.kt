/*
 * Holds one toggle set in memory as a version plus a map from key to JSON, converting to and from
 * toggle lists through ToggleToJson.
 */
package com.vk.toggle.disabler

import com.vk.toggle.FeatureManager
import com.vk.toggle.internal.ToggleToJson
import org.json.JSONObject

class MemoryFeatureStorage(
    val version: Int,
    val features: HashMap<String, JSONObject>
) {
    fun toList() = features.map { ToggleToJson.fromJsonString(it.key, it.value.toString()) }

    companion object {
        /**
         * If two toggles share a key, toMap keeps the later one.
         */
        fun from(version: Int, toggles: List<FeatureManager.Toggle>) = MemoryFeatureStorage(
            version,
            HashMap(toggles.map { it.key to ToggleToJson.toJsonObject(it) }.toMap())
        )
    }
}
