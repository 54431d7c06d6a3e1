package com.vk.toggle.internal.storage

import com.vk.toggle.FeatureManager

/** Turns stored toggle data into toggles and back. */
interface StorageHelper {

    fun restore(key: String, userValue: Boolean): FeatureManager.Toggle

    /** Stores the toggle; returns whether its key is in use. */
    fun save(toggle: FeatureManager.Toggle, userValue: Boolean): Boolean
}
