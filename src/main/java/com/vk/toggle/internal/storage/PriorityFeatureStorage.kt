package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureManager.Toggle

/** A store of toggles, by key, whose values win over the ones the server gives. */
internal interface PriorityFeatureStorage {
    fun clear()
    fun contains(key: String): Boolean
    operator fun get(key: String): Toggle?
    fun remove(key: String)
    operator fun set(key: String, feature: Toggle)
}
