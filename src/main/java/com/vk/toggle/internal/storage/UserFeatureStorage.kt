/*
 * Holds toggles in memory only, in a HashMap keyed by string, and persists nothing.
 */
package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureManager.Toggle

internal class UserFeatureStorage : PriorityFeatureStorage {

    private val toggles = HashMap<String, Toggle>()

    override fun clear() {
        toggles.clear()
    }

    override fun contains(key: String): Boolean =
        toggles.containsKey(key)

    override fun get(key: String): Toggle? =
        toggles[key]

    override fun remove(key: String) {
        toggles.remove(key)
    }

    /**
     * Replaces any toggle already stored under the key, which is passed separately from feature.
     */
    override fun set(key: String, feature: Toggle) {
        toggles[key] = feature
    }
}
