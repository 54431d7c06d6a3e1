package ru.pelraro.credentialsexchanger.core

/**
 * The VK credentials obtained through the exchange: the VK access token and user id, or why there
 * are none.
 */
sealed class VkCredResponse {
    class Success(val accessToken: String, val userId: String) : VkCredResponse()
    class Fail(val error: String) : VkCredResponse()
}
