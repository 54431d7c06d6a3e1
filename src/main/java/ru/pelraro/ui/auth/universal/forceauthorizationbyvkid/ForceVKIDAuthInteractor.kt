package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import kotlinx.coroutines.flow.Flow

/**
 * Sign-in forced through VK ID before a password recovery: loads the emails that the VK account
 * offers, the auth data of the chosen one, and reports each step as a state.
 */
interface ForceVKIDAuthInteractor {

    fun getAuthStates(): Flow<VkIdAuthState>

    /**
     * Loads the emails of the VK account; the result arrives as a state.
     */
    suspend fun getVKIDEmailsList()

    suspend fun getEmailAuthData(email: String)

    fun selectEmail(email: String)

    fun confirmEmail(email: String)

    fun skipAuth()

    sealed class VkIdAuthState {
        class ReadyForLoginState : VkIdAuthState()
        class ExpiredPreflightTokenGetNewEmailsListState(val email: String) : VkIdAuthState()
        class GetBlockedAuthDataState : VkIdAuthState()
        class ErrorState : VkIdAuthState()
        class NoForceVKIDAuthState : VkIdAuthState()
        class VKIDAuthPersonalState(val email: String) : VkIdAuthState()
    }
}
