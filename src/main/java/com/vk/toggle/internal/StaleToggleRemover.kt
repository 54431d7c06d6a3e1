package com.vk.toggle.internal

import com.vk.toggle.FeatureManager
import com.vk.toggle.FeatureStorage

/**
 * Removes stored toggles whose keys are not in [allowedToggles].
 * @property allowedToggles the supported set of the toggles.
 * @property manager feature manager that owns the stored toggles.
 */
internal class StaleToggleRemover(
    private val allowedToggles: Map<String, FeatureManager.Toggle>,
    private val manager: ToggleManager
) : (FeatureStorage.StorageEntry) -> Unit {

    /**
     * Called once per stored entry. A key missing from allowedToggles is dropped from both the
     * persistent store and the in-memory toggles. Known keys are left untouched.
     */
    override fun invoke(data: FeatureStorage.StorageEntry) {
        val key = data.key
        // Remove stale toggle
        if (!allowedToggles.containsKey(key)) {
            manager.removeFeatureFromStore(key)
            manager.toggles.remove(key)
        }
    }
}
