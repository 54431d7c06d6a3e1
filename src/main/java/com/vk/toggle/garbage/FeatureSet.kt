package com.vk.toggle.garbage

import com.vk.toggle.FeatureManager

interface FeatureSet {

    /**
     * Get all features being supported.
     */
    val keys: List<String>

    /**
     * Default toggles for all supported keys.
     */
    fun getDefaultFeatures(): Map<String, FeatureManager.Toggle> {
        // A repeated key overwrites the earlier entry, so the map holds one default toggle per
        // distinct key.
        return keys.associateWithTo(HashMap()) { FeatureManager.Toggle(it) }
    }

    /**
     * List of all supported toggles.
     * It doesn't have toggle values.
     */
    fun getSupportedFeatures(): List<String> {
        // Returns a fresh list, so callers can change it without affecting keys.
        val result = mutableListOf<String>()
        for (key in keys) {
            result.add(key)
        }
        return result
    }

    fun debugNotify() {}

    fun clear() {}
}
