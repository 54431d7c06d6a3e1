package com.vk.auth.oauth

/** How connecting an outside sign-in service to the account ended. */
sealed class VkOAuthConnectionResult(val service: VkOAuthService) {

    /** The service was connected already. */
    class AlreadyConnected(service: VkOAuthService) : VkOAuthConnectionResult(service)

    /** The service could not be connected. */
    class Error(service: VkOAuthService) : VkOAuthConnectionResult(service)
}
