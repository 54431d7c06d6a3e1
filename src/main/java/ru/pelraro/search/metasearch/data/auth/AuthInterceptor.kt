package ru.pelraro.search.metasearch.data.auth

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the active account's access token to every search request (as a bearer token), waiting for
 * the host app to give it; the requests run off the main thread.
 */
internal class AuthInterceptor(private val authProviderSuspendWrapper: AuthProviderSuspendWrapper) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val authData = runBlocking { authProviderSuspendWrapper.getAuthData() }
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer ${authData.token}")
            .build()
        return chain.proceed(request)
    }
}
