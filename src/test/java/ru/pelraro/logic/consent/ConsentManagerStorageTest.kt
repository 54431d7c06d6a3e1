/*
 * Builds the storage over a private shared preferences file, with two callbacks that collect what
 * they receive. It then commits three keys the way the SDK would and checks what each callback
 * got. Finally it reads the purpose string back through the storage's getter.
 */
package ru.pelraro.logic.consent

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The consent SDK writes its answers to shared preferences; the storage passes the changes on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentManagerStorageTest {

    @Test
    fun consentChangesWrittenByTheSdkReachTheListeners() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE)
        val purposes = mutableListOf<String?>()
        val overall = mutableListOf<Map<String, String?>>()
        val storage = ConsentManagerStorage(prefs, { purposes.add(it) }, { overall.add(it) })

        // Each key is committed separately, so each write is its own change.
        prefs.edit().putString("IABTCF_PurposeConsents", "1101").commit()
        prefs.edit().putString("IABTCF_TCString", "tc-string").commit()
        // A key outside the consent set reaches neither callback.
        prefs.edit().putString("unrelated", "value").commit()

        assertEquals(listOf("1101"), purposes)
        // The TC string is passed on under the key IAB in a one-entry map.
        assertEquals(listOf(mapOf("IAB" to "tc-string")), overall)
        // The getter reads the purpose string back from the same preferences.
        assertEquals("1101", storage.getPurposeConsents())
    }
}
