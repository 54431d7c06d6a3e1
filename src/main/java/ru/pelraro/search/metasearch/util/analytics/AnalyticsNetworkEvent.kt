package ru.pelraro.search.metasearch.util.analytics

/**
 * The stages of one search request reported to analytics: sent, answered with success, or failed
 * with an error type (the HTTP code, or "auth" for a refused token).
 */
internal sealed class AnalyticsNetworkEvent(val status: String) {
    object Sent : AnalyticsNetworkEvent("sent")

    object Success : AnalyticsNetworkEvent("success")

    class Error(val errorType: String) : AnalyticsNetworkEvent("error")
}
