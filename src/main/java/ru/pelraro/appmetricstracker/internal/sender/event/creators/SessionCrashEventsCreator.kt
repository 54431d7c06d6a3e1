/*
 * Emits one session-crash event when the session's first crash metric reports a crash, and an
 * empty list otherwise, including when the session has no such metric.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.session.SessionCrashMetric

internal class SessionCrashEventsCreator(
    private val sessionCrashMapper: (MutableMap<String, String>, SessionCrashMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> = sessionInfo.getMetrics()
        .filterIsInstance<SessionCrashMetric>()
        .firstOrNull()
        ?.let { metric ->
            mutableMapOf<String, String>().apply {
                // The mapper runs before the crash check, so it is called even for sessions that
                // end without a crash, and its map is then dropped.
                sessionCrashMapper(this, metric)
            }.takeIf { metric.isCrashed }
        }
        ?.let { params ->
            listOf(Event("core.metrics.session.crash", params))
        }
        .orEmpty()

}
