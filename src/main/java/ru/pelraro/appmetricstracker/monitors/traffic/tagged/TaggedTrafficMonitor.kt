/*
 * Records tagged network-request metrics through the tracker and later amends a stored metric's
 * error once its request is known to have failed in parsing or in app handling. Metrics are sent
 * through recordMetric. Error updates run asynchronously in the tracker's coroutine scope: each
 * looks the metric up in the session store by request id and writes back a changed copy. An update
 * therefore only takes effect if the matching metric is already stored when the job runs.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.session.SessionStore
import ru.pelraro.appmetricstracker.monitors.AppMonitor
import ru.pelraro.appmetricstracker.monitors.startup.TaggedTrafficConfig

public class TaggedTrafficMonitor internal constructor(
    private val metricsTracker: AppMetricsTracker,
    private val sessionStore: SessionStore,
    private val config: TaggedTrafficConfig
): AppMonitor {
    private val requestsStore = TaggedRequestsStore(this)

    /**
     * If no stored metric matches the id, the launched job finishes without writing anything; the
     * returned Job lets callers wait for the update.
     */
    private fun updateMetric(requestId: RequestId, updater: (TaggedTrafficMetric) -> TaggedTrafficMetric) = metricsTracker.scope.launch {
        val metricMatch = sessionStore.findSingleMetric(TaggedTrafficMetric::class) {
            it.requestId == requestId.value
        } ?: return@launch
        val metric = metricMatch.second
        sessionStore.updateSingleMetric(metricMatch.first, updater(metric))
    }

    public fun generateRequestId(): RequestId {
        // Picks five characters independently from the 62-symbol alphabet, giving ids such as
        // "aZ3k9".
        val value = (1..5).map { alphabet.random() }.joinToString("")
        return RequestId(value)
    }

    @Synchronized
    public fun recordMetric(metric: TaggedTrafficMetric) {
        metricsTracker.sendMetric(metric)
    }

    public fun onParsingError(requestId: RequestId, reason: RequestError.Parsing.Reason): Job = updateMetric(requestId) { metric ->
        metric.copy(error = RequestError.Parsing(reason))
    }

    public fun onAppError(requestId: RequestId, reason: String): Job = updateMetric(requestId) { metric ->
        metric.copy(error = RequestError.App(reason))
    }

    public companion object {
        private val alphabet = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    }
}
