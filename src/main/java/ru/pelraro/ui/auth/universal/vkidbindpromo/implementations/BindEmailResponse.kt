package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

/**
 * The answer to binding the mail account to a VK ID: the VK user id and token (with the server's
 * error code when it bound despite an error), or the error message.
 */
sealed class BindEmailResponse {
    class Success(val userId: String, val accessToken: String, val errorCode: Int?) : BindEmailResponse()
    class Error(val errorMessage: String) : BindEmailResponse()
}
