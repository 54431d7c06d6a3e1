/*
 * Subclasses supply a prefix; dispatchEvent prepends it to the event, folds the pairs into one map
 * (a repeated key keeps its last value) and hands that map to every callback in order.
 */
package ru.pelraro.search.common.analytics

internal abstract class AnalyticsHandler(analyticsCallbacks: List<AnalyticsCallback>) {
    abstract val eventPrefix: String

    private val callbacks: List<AnalyticsCallback> = analyticsCallbacks

    protected fun dispatchEvent(analyticsEvent: String, vararg params: Pair<String, String>) {
        val fullEvent = "$eventPrefix$analyticsEvent"
        val paramsMap = params.toMap()
        callbacks.forEach { callback ->
            callback.onAnalyticsEvent(fullEvent, paramsMap)
        }
    }

}
