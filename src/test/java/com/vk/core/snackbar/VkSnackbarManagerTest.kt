/*
 * Drives the static snackbar manager with fake callbacks. Each one logs its show and dismiss calls
 * and reports back through onShown and onDismissed, as a real snackbar would. A second show while
 * one is visible must dismiss the first, with reason Consecutive, before the second appears.
 */
package com.vk.core.snackbar

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkSnackbarManagerTest {

    private val log = mutableListOf<String>()

    private inner class Shown(val name: String) : VkSnackbarManager.Callback {
        override fun show() {
            log += "show $name"
            VkSnackbarManager.onShown(this)
        }

        override fun dismiss(hideReason: VkSnackbar.HideReason) {
            // Logs the reason's class simple name, such as Consecutive or Timeout.
            log += "dismiss $name ${hideReason::class.java.simpleName}"
            VkSnackbarManager.onDismissed(this)
        }
    }

    @Test
    fun newSnackbarReplacesShownOneAndTimesOut() {
        val first = Shown("first")
        val second = Shown("second")
        VkSnackbarManager.show(first, 1000L)
        VkSnackbarManager.show(second, 1000L)
        assertEquals(listOf("show first", "dismiss first Consecutive", "show second"), log)

        // Advances the main looper's clock 1 ms past the 1000 ms duration, so the second
        // snackbar's timeout fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001L))
        assertEquals("dismiss second Timeout", log.last())
    }
}
