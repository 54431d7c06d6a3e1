package ru.pelraro.ads.model.source.remote

/**
 * Sends ad tracking pixels and opens tracked click links.
 */
interface AdTrackingRemoteSource {

    sealed class Result {
        object Success : Result()
        object Failure : Result()
    }

    suspend fun trackUrl(url: String): Result

    /**
     * Follows the tracking link's redirects and opens where it ends: the store page of
     * [packageName] when given, else the final link.
     */
    fun openLink(link: String, packageName: String?)
}
