/*
 * Checks that AlignmentHelper applies keyboard height changes reported to KeyboardController to a
 * registered parent view, re-applies the current state on a config change, and stops once the view
 * is destroyed.
 */
package com.vk.auth

import android.app.Application
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.vk.auth.utils.KeyboardController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlignmentHelperTest {

    @Test
    fun aRegisteredViewFollowsTheKeyboardUntilItIsDestroyed() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val applied = mutableListOf<String>()
        AlignmentHelper.onViewWithKeyboardCreated(parent, { applied += "open $it" }, { applied += "closed" })

        KeyboardController.onKeyboardHeightChanged(300)
        AlignmentHelper.onViewWithKeyboardConfigChanged(parent)
        KeyboardController.onKeyboardHeightChanged(0)
        AlignmentHelper.onViewWithKeyboardDestroyed(parent)
        KeyboardController.onKeyboardHeightChanged(250)

        // Expected trace: height 300 gives open 300, the config change repeats open 300, height 0
        // gives closed, and 250 after destruction adds nothing.
        assertEquals(listOf("open 300", "open 300", "closed"), applied)
    }
}
