/*
 * Checks the nullable isNotEmpty extension on CharSequence. Text gives true, while both an empty
 * string and null give false, so callers need no separate null check.
 */
package com.vk.core.extensions

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonExtTest {

    @Test
    fun isNotEmptyTellsTextFromEmptyAndNull() {
        val typed: CharSequence? = "1234"
        val cleared: CharSequence? = ""
        val missing: CharSequence? = null

        assertTrue(typed.isNotEmpty())
        assertFalse(cleared.isNotEmpty())
        assertFalse(missing.isNotEmpty())
    }
}
