/*
 * Declares two preference-backed properties in the file test_prefs. It checks their defaults, then
 * checks that values written through one Settings object are read by a new one. Preference is
 * initialised with the application before any Settings object is created.
 */
package com.vk.core.preference

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.vk.core.preference.fields.BooleanPrefProperty
import com.vk.core.preference.fields.NumberPrefProperty
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefPropertyTest {

    private class Settings {
        /**
         * No default is given here. The test expects false on a fresh file.
         */
        var shown by BooleanPrefProperty("test_prefs", "shown")
        var launches by NumberPrefProperty("test_prefs", "launches", defaultValue = 5L)
    }

    @Test
    fun delegatesKeepValuesInTheNamedFile() {
        Preference.initIfNeeded(RuntimeEnvironment.getApplication())
        val settings = Settings()
        assertEquals(false, settings.shown)
        assertEquals(5L, settings.launches)

        settings.shown = true
        // A second Settings object reads these values back. That shows they live in the file, not
        // in the object.
        settings.launches = 7L
        val again = Settings()
        assertEquals(true, again.shown)
        assertEquals(7L, again.launches)
    }
}
