/*
 * Outcomes of VK auth: a mail account with its silent token, a bind token with bind type for login
 * or signup, or the data-free OnDestroyFragment signal.
 */
package ru.pelraro.credentialsexchanger.core

import ru.pelraro.credentialsexchanger.data.entity.Account

sealed class VkAuthResult {
    class LoginResult(val mailAccount: Account, val silentToken: String) : VkAuthResult()

    class GoToLogin(val bindToken: String, val socialBindType: CredentialsExchanger.SocialBindType) : VkAuthResult()
    class GoToSignup(val bindToken: String, val socialBindType: CredentialsExchanger.SocialBindType) : VkAuthResult()

    object OnDestroyFragment : VkAuthResult()
}
