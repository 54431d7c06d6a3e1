package ru.pelraro.util.push.apps.state.diff

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.util.push.PusherApplicationType
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.State

/**
 * Switching an app's notifications off is a change the pusher must hear of; a state that only
 * repeats the synced one is not.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsDiffCalculatorImplTest {

    private val calendar = PusherApplication(PusherApplicationType.CALENDAR, emptySet())
    private val todo = PusherApplication(PusherApplicationType.TODO, emptySet())

    @Test
    fun appSwitchedOffNeedsDisablingAndUnchangedStateHasNoChanges() {
        val synced = State(setOf(calendar, todo), emptySet())
        val current = State(setOf(calendar), setOf(todo))
        val calculator = NotificationsDiffCalculatorImpl()

        val diff = calculator.calculateDiff(synced, current)

        assertEquals(listOf(todo), diff.needDisableNotifications.toList())
        assertEquals(listOf(calendar), diff.noChanges.toList())
        // Passing the same state as both arguments must give a diff with nothing to send.
        assertFalse(calculator.calculateDiff(current, current).hasAnyChanges())
    }
}
