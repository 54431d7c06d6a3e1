package ru.pelraro.util.push.token

/**
 * The current push token, and the one it replaced until the server has been told to drop it.
 */
interface PushTokenManager {
    fun getToken(): String?

    fun saveToken(token: String?)

    fun clearPushToken()

    fun getExpiredToken(): String?

    fun clearExpiredToken()
}
