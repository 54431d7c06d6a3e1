/*
 * Saves two toggles, mirrors them in a ToggleManager's map, then walks the storage with a
 * StaleToggleRemover that knows only "kept". The unknown toggle must disappear from both storage
 * and map. The known one stays in both.
 */
package com.vk.toggle.internal

import android.app.Application
import android.content.Context
import com.vk.toggle.FeatureManager
import com.vk.toggle.internal.storage.FeatureRepository
import com.vk.toggle.internal.storage.FeatureStorageImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StaleToggleRemoverTest {

    @Test
    fun unknownStoredTogglesAreDroppedFromStoreAndMemory() {
        val context = RuntimeEnvironment.getApplication()
        val storage = FeatureStorageImpl("toggles", lazy {
            FeatureRepository.createPreferences { name -> context.getSharedPreferences(name, Context.MODE_PRIVATE) }
        })
        // userValue = false stores these as app values, the slot the remover's walk is checked
        // against.
        storage.helper.save(FeatureManager.Toggle("kept", enable = true), userValue = false)
        storage.helper.save(FeatureManager.Toggle("stale", enable = true), userValue = false)
        val manager = ToggleManager(storage)
        manager.toggles["kept"] = FeatureManager.Toggle("kept", true)
        manager.toggles["stale"] = FeatureManager.Toggle("stale", true)

        // The remover is handed to readForEach as the action over the stored toggles; any stored
        // key missing from its map is removed from storage and from the manager.
        storage.readForEach(action = StaleToggleRemover(mapOf("kept" to FeatureManager.Toggle("kept")), manager))

        assertTrue(storage.contains("kept"))
        assertFalse(storage.contains("stale"))
        assertEquals(setOf("kept"), manager.toggles.keys)
    }
}
