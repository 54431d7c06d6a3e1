package com.vk.auth.oauth

import android.os.Bundle
import com.vk.auth.oauth.vk.VkExternalAuthStartArgument
import java.util.Locale

/** The outside services a user can sign in with; [serviceName] is the name the server knows each by. */
enum class VkOAuthService {
    VK,
    OK,
    MAILRU,
    ESIA,
    SBER,
    FAKE_VK;

    val serviceName: String = name.lowercase(Locale.US)

    companion object {
        private const val KEY_VK_START_ARG = "vk_start_arg"

        /** The key a provider app names its outside service under in a silent user's extras (a guess). */
        private const val KEY_OAUTH_SERVICE = "oauth_service"

        /** The arguments of a VK sign-in: how it starts ([VkOAuthManager.authWithVk] reads them). */
        fun createVkArgs(argument: VkExternalAuthStartArgument): Bundle =
            Bundle(1).apply { putParcelable(KEY_VK_START_ARG, argument) }

        /** The outside service [bundle] names by its [serviceName]; null when none or unknown. */
        fun read(bundle: Bundle?): VkOAuthService? {
            val name = bundle?.getString(KEY_OAUTH_SERVICE) ?: return null
            return entries.firstOrNull { it.serviceName == name }
        }
    }
}
