/*
 * Bridges the host's callback API to coroutines: getAuthData suspends until the provider calls
 * back. It then resumes with the auth data or throws the provider's error.
 */
package ru.pelraro.search.metasearch.data.auth

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler

/**
 * Asks the host app's [authProvider] for the search's auth data as a suspending call, for the
 * search's own [clientId].
 */
internal class AuthProviderSuspendWrapper(
    private val authProvider: MetasearchAuthProvider,
    private val clientId: String,
    searchAnalyticsHandler: SearchAnalyticsHandler
) {

    /**
     * The isActive checks drop a callback that comes after cancellation or after a first callback,
     * since a continuation resumes only once. Cancelling does not stop the host's request.
     */
    suspend fun getAuthData(): MetasearchAuthData = suspendCancellableCoroutine { continuation ->
        authProvider.getAuthData(clientId, object : MetasearchAuthProvider.Callback {
            override fun onSuccess(authData: MetasearchAuthData) {
                if (continuation.isActive) continuation.resume(authData)
            }

            override fun onError(error: Throwable) {
                if (continuation.isActive) continuation.resumeWithException(error)
            }
        })
    }
}
