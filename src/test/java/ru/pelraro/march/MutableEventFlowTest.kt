/*
 * Checks that MutableEventFlow delivers a repeated value instead of dropping it as a duplicate. A
 * collector forwards everything it gets into a channel, and the test assigns the same string
 * twice, expecting one receive per assignment.
 */
package ru.pelraro.march

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.march.viewmodel.MutableEventFlow

class MutableEventFlowTest {

    @Test
    fun theSameEventPostedTwiceReachesTheCollectorTwice() = runBlocking {
        val events = MutableEventFlow<String>()
        val received = Channel<String>(Channel.UNLIMITED)
        // Dispatchers.Unconfined starts the collector at once on this thread, so it is subscribed
        // before the first assignment. The unlimited channel keeps send from suspending the
        // collector.
        val collecting = launch(Dispatchers.Unconfined) { events.collect { received.send(it) } }

        // A lost event fails the test after ten seconds instead of leaving receive hanging
        // forever.
        withTimeout(10_000) {
            events.value = "Message sent"
            assertEquals("Message sent", received.receive())
            events.value = "Message sent"
            assertEquals("Message sent", received.receive())
        }
        // runBlocking waits for its child coroutines, so the collecting job is cancelled to let
        // the test return.
        collecting.cancel()
    }
}
