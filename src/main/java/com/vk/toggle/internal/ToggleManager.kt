package com.vk.toggle.internal

import com.vk.toggle.FeatureManager
import com.vk.toggle.FeatureStorage
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the toggles in memory, keyed by toggle key, over the persistent [storage] they are read from.
 */
internal class ToggleManager(private val storage: FeatureStorage) {

    val toggles = ConcurrentHashMap<String, FeatureManager.Toggle>()

    /** Drops the key from the store, from both its user and its common values. */
    fun removeFeatureFromStore(key: String) {
        storage.removeAll(key)
    }
}
