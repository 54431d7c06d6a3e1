/*
 * Checks how a session's tagged network metrics become analytics events. The session's metrics map
 * turns into one request marker, followed by one event per metric, named for success or for the
 * error kind. A session with no metrics yields an empty list.
 */
package ru.pelraro.appmetricstracker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pelraro.appmetricstracker.internal.sender.event.creators.TaggedTrafficEventsCreator
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestError
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric

class TaggedTrafficEventsCreatorTest {

    /**
     * Builds metrics that differ only by request id, error and response code, so each test varies
     * just what decides the event.
     */
    private fun metric(requestId: String, error: RequestError?, code: Int = 200) = TaggedTrafficMetric(
        appId = "mail", requestId = requestId, tag = "mail__send", path = "api/v1/messages",
        error = error, responseCode = code, durationMs = 120, requestSize = 300, responseSize = 700
    )

    @Test
    fun sessionTrafficBecomesOneRequestMarkerAndAnEventPerRequest() {
        val session = SessionInfo(mapOf(1L to metric("a", null), 2L to metric("b", RequestError.Network(), 503)))

        val events = TaggedTrafficEventsCreator().createEvents(session)

        assertEquals(
            listOf(
                "core.metrics.network.request",
                "core.metrics.network.response",
                "core.metrics.network.request.error.network"
            ),
            events.map { it.name }
        )
        val response = events[1].params!!
        assertEquals("mail__send", response["tag"])
        assertEquals("api_v1_messages", response["path"])
        // The asserted 1000 is the metric's requestSize 300 plus its responseSize 700.
        assertEquals("1000", response["size_in_kb"])
        assertEquals("503", events[2].params!!["http_code"])
    }

    @Test
    fun sessionWithoutTrafficSendsNothing() {
        assertTrue(TaggedTrafficEventsCreator().createEvents(SessionInfo()).isEmpty())
    }
}
