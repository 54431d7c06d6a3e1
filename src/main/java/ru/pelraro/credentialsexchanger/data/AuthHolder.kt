package ru.pelraro.credentialsexchanger.data

/**
 * How the exchanger signs its requests: with the user's VK access token (isVkAuth) or as the
 * client with its client id.
 */
internal object AuthHolder {

    var isVkAuth: Boolean = false
    var authToken: String? = null
    var clientId: String? = null

    /**
     * The user's access token, while the exchanger works with one.
     */
    val accessToken: String?
        get() = if (isVkAuth) authToken else null

    fun isAccessTokenAvailable(): Boolean = !accessToken.isNullOrEmpty()
}
