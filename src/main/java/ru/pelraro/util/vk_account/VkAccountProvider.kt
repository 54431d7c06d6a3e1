package ru.pelraro.util.vk_account

import com.vk.silentauth.SilentAuthInfo

/**
 * The VK account signed in on this device, as offered for silent auth.
 */
interface VkAccountProvider {

    /** Null when no VK account is offered. */
    suspend fun getSilentAuthInfo(): SilentAuthInfo?
}
