package ru.pelraro.calls

/**
 * How the video calls requests authorize: the headers a request carries for a token, whether the
 * user calls anonymously (by a link, without an account), and what the current way keeps.
 */
interface CallsAuthProvider {

    fun getAuthStore(): AuthStore

    fun getAuthHeaders(authToken: String?): Map<String, String>

    fun isAnonymous(): Boolean

    /** Sets the way the requests authorize from now on: the signed-in account's, or a guest's with no account. */
    fun init()

    /** What a way of authorizing keeps between requests. */
    interface AuthStore
}
