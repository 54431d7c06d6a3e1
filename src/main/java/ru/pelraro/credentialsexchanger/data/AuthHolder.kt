package ru.pelraro.credentialsexchanger.data

/**
 * How the exchanger signs its requests: with the user's VK access token (isVkAuth) or as the
 * client with its client id. Reading a value the app has not set yet throws.
 */
internal object AuthHolder {

    var isVkAuth: Boolean = false
    lateinit var authToken: String
    lateinit var clientId: String

    /**
     * The user's access token.
     */
    val accessToken: String
        get() = authToken

    /**
     * True while the exchanger works with a user's access token.
     */
    fun isAccessTokenAvailable(): Boolean = isVkAuth && this::authToken.isInitialized && authToken.isNotEmpty()
}
