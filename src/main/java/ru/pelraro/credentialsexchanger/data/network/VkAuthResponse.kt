/*
 * A VK sign-in result either carries a token and VK id for an existing link or reports that no
 * link exists.
 */
package ru.pelraro.credentialsexchanger.data.network

sealed class VkAuthResponse : Response() {
    class SuccessLinkExists(val vkToken: String, val vkId: String) : Response.Success()
    class SuccessLinkNotExists() : Response.Success()
}
