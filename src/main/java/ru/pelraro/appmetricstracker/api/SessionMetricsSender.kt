package ru.pelraro.appmetricstracker.api

import ru.pelraro.appmetricstracker.internal.session.SessionInfo

/** Sends the metrics of a finished session. */
interface SessionMetricsSender {
    fun sendSessionMetrics(session: SessionInfo)
}
