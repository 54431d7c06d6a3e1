/*
 * Turns each request's info into two analytics events and keeps per-app sent and received byte
 * totals in shared preferences until a session flush reports them. trackRequest sends a bucketed
 * and a detailed event, marks the app as active, and adds its bytes to the counters.
 * flushSessionData reports the totals of each active app, zeroes them and clears the mark. Both
 * methods lock this instance, so a flush cannot run between a request's read and write of the
 * counters.
 */
package ru.pelraro.util.analytics.logger.network

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.util.analytics.RequestDurationEvaluator
import ru.pelraro.util.analytics.traffic.AppTxRxBucketEvaluator

internal class PortalNetworkTrackerImpl(private val analytics: MailAppAnalytics, context: Context) : PortalNetworkTracker {

    private val durationEvaluator = RequestDurationEvaluator()
    private val trafficBucketEvaluator = AppTxRxBucketEvaluator()
    /**
     * Holds the cumulative byte counters under the keys "<appId>_traffic_tx" and
     * "<appId>_traffic_rx".
     */
    private val trafficPrefs: SharedPreferences = context.getSharedPreferences("portal_network_tracker", Context.MODE_PRIVATE)
    /**
     * Maps each app id to true while it has traffic that has not been flushed yet; flushing sets
     * the value back to false instead of removing it.
     */
    private val appIdsPrefs = context.getSharedPreferences("app_ids", Context.MODE_PRIVATE)

    companion object {
        private val unsafeCharsRegex = Regex("[-_.!~*'()]")
    }

    /**
     * Caps the detailed event's duration at 30000 ms before narrowing it to Int, e.g. 45000
     * becomes 30000 while 1200 stays 1200.
     */
    private fun Long.clampEvaluationTime() = coerceAtMost(30000).toInt()

    /**
     * Keeps the leading segments up to the first one that contains any of - _ . ! ~ * ' ( ), e.g.
     * [api, v1, user.json, x] gives [api, v1], which the caller joins as api_v1.
     */
    private fun List<String>.takeSafeSegments(): List<String> {
        val metricsPathSegments = mutableListOf<String>()
        // we are iterating through the path segments and stop as soon as we find an "unsafe" segment
        for (pathSegment in this) {
            if (pathSegment.contains(unsafeCharsRegex)) {
                break
            }
            metricsPathSegments.add(pathSegment)
        }
        return metricsPathSegments
    }

    // Reports the traffic accumulated by every app that made requests since the last flush and resets its counters
    override fun flushSessionData(isForeground: Boolean) {
        synchronized(this) {
            val appIds = appIdsPrefs.all
            appIds.forEach {
                val value = it.value
                // Entries that are false or not Boolean are skipped, so an app is reported only if
                // it made requests since its last flush.
                if (value is Boolean && value) {

                    val rxTrafficKey = "${it.key}_traffic_rx"
                    val txTrafficKey = "${it.key}_traffic_tx"

                    val rxBytes = trafficPrefs.getLong(rxTrafficKey, 0)
                    val txBytes = trafficPrefs.getLong(txTrafficKey, 0)

                    if (isForeground) {
                        analytics.sendPortalAppForegroundSessionData(
                            portalAppId = it.key,
                            rxDataSizeBucket = trafficBucketEvaluator.evaluate(rxBytes),
                            txDataSizeBucket = trafficBucketEvaluator.evaluate(txBytes)
                        )
                    } else {
                        analytics.sendPortalAppBackgroundSessionData(
                            portalAppId = it.key,
                            rxDataSizeBucket = trafficBucketEvaluator.evaluate(rxBytes),
                            txDataSizeBucket = trafficBucketEvaluator.evaluate(txBytes)
                        )
                    }

                    // The counters are zeroed only after the event is sent, so bytes already
                    // reported are not counted again in the next flush.
                    trafficPrefs.edit()
                        .putLong(rxTrafficKey, 0)
                        .putLong(txTrafficKey, 0).apply()

                    appIdsPrefs.edit().putBoolean(it.key, false).apply()
                }
            }
        }
    }

    @Synchronized
    override fun trackRequest(appId: String, analyticsInfo: RequestAnalyticInfo) {
        val metricsPathSegments = analyticsInfo.pathSegments.takeSafeSegments().joinToString("_")

        // Sent size is request headers plus body, and received size is response headers plus body;
        // the same sums are added to the traffic counters below.
        val sentBucketed = trafficBucketEvaluator.evaluate(analyticsInfo.requestHeadersSize + analyticsInfo.requestBodySize)
        val receivedBucketed = trafficBucketEvaluator.evaluate(analyticsInfo.responseHeadersSize + analyticsInfo.responseBodySize)
        // Slashes become underscores, e.g. application/json becomes application_json, while the
        // interceptor's "null" placeholder passes through unchanged.
        val requestContentType = analyticsInfo.requestContentType.replace('/', '_')
        val responseContentType = analyticsInfo.responseContentType.replace('/', '_')
        val durationProperties = durationEvaluator.evaluate(analyticsInfo.durationMs)

        analytics.networkRequestAnalytic(
            portalAppId = appId,
            host = analyticsInfo.host,
            path = metricsPathSegments,
            requestContentType = requestContentType,
            responseContentType = responseContentType,
            evaluationTimeBucket = durationProperties,
            requestSizeBucket = sentBucketed,
            responseSizeBucket = receivedBucketed,
            httpStatusCode = analyticsInfo.statusCode
        )

        analytics.networkRequestDetailedAnalytic(
            portalAppId = appId,
            host = analyticsInfo.host,
            path = metricsPathSegments,
            requestContentType = requestContentType,
            responseContentType = responseContentType,
            evaluationTimeInMillis = analyticsInfo.durationMs.clampEvaluationTime(),
            requestSizeBucket = sentBucketed,
            responseSizeBucket = receivedBucketed,
            httpStatusCode = analyticsInfo.statusCode
        )

        // Update traffic counters
        appIdsPrefs.edit().putBoolean(appId, true).apply()

        // This read-then-write relies on the method's lock; apply() updates the in-memory values
        // at once, so the next call reads the new total.
        val currentSentTrafficValue = trafficPrefs.getLong("${appId}_traffic_tx", 0)
        val currentReceivedTrafficValue = trafficPrefs.getLong("${appId}_traffic_rx", 0)

        trafficPrefs.edit()
            .putLong("${appId}_traffic_tx", currentSentTrafficValue + (analyticsInfo.requestHeadersSize + analyticsInfo.requestBodySize))
            .putLong("${appId}_traffic_rx", currentReceivedTrafficValue + (analyticsInfo.responseHeadersSize + analyticsInfo.responseBodySize))
            .apply()
    }
}
