package ru.pelraro.calls

/** One way of authorizing the video calls requests (see [CallsAuthProvider]). */
interface CallsAuthStrategy {

    fun createAuthHeaders(authToken: String?): Map<String, String>

    fun getAuthStore(): CallsAuthProvider.AuthStore
}
