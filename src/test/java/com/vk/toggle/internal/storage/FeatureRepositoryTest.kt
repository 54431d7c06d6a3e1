/*
 * Uses the preferences-backed repository to check that user and app values of one name are kept
 * apart, and that each storage name has its own data. Meta entries sit beside the values, and
 * removing a value leaves meta untouched.
 */
package com.vk.toggle.internal.storage

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureRepositoryTest {

    @Test
    fun preferencesKeepUserAndAppValuesApart() {
        val context = RuntimeEnvironment.getApplication()
        val repository = FeatureRepository.createPreferences { name -> context.getSharedPreferences(name, Context.MODE_PRIVATE) }

        repository.insertValue(userValue = true, name = "dark", value = "on", storageName = "s")
        repository.insertValue(userValue = false, name = "dark", value = "off", storageName = "s")
        repository.insertMeta("version", "3", "s")

        // Only the user pair comes back for userValue = true; the app's "off" for the same name
        // stays in its own slot.
        assertEquals(listOf("dark" to "on"), repository.readAll(userValue = true, storageName = "s"))
        assertEquals("off", repository.readValueFrom(userValue = false, name = "dark", storageName = "s"))
        assertEquals("3", repository.readMeta("version", "s"))
        // The storage name "other" sees nothing written under "s".
        assertNull(repository.readValueFrom(userValue = true, name = "dark", storageName = "other"))

        repository.removeValue("dark", "s")
        // After removeValue the app list for "s" is empty, while the meta version still reads 3.
        assertEquals(emptyList<Pair<String, String>>(), repository.readAll(userValue = false, storageName = "s"))
        assertEquals("3", repository.readMeta("version", "s"))
    }
}
