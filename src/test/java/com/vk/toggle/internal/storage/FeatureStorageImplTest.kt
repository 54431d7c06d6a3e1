/*
 * Saves an app toggle and a raw non-JSON entry, then reads them through a second
 * FeatureStorageImpl over the same preferences. The toggle comes back with its value, and the
 * empty user slot gives a bare default toggle. The broken entry restores as a default and is
 * deleted.
 */
package com.vk.toggle.internal.storage

import android.app.Application
import android.content.Context
import com.vk.toggle.FeatureManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureStorageImplTest {

    /**
     * Each call builds a new instance over the application's preferences named "toggles", so
     * instances share stored data but nothing in memory.
     */
    private fun storage(): FeatureStorageImpl {
        val context = RuntimeEnvironment.getApplication()
        return FeatureStorageImpl("toggles", lazy {
            FeatureRepository.createPreferences { name -> context.getSharedPreferences(name, Context.MODE_PRIVATE) }
        })
    }

    @Test
    fun savedTogglesComeBackAndBrokenOnesAreDropped() {
        val storage = storage()
        storage.helper.save(FeatureManager.Toggle("dark", enable = true, value = "v2"), userValue = false)
        storage.write("broken", "not json")

        // A fresh storage reads through the repository, not the first one's cache.
        val again = storage()
        assertEquals(FeatureManager.Toggle("dark", true, "v2"), again.helper.restore("dark", userValue = false))
        assertEquals(FeatureManager.Toggle("dark"), again.helper.restore("dark", userValue = true))
        // Restoring the unparsable entry yields Toggle("broken") and also removes it, which the
        // next line checks.
        assertEquals(FeatureManager.Toggle("broken"), again.helper.restore("broken", userValue = false))
        assertFalse(again.contains("broken"))
    }
}
