package ru.pelraro.auth.bind

import ru.pelraro.credentialsexchanger.core.CredentialsExchanger

/**
 * The social sign-in that led to a registration: the token that binds the new mailbox to the
 * social account, and which kind of binding it is. Kept for the process while the registration
 * runs.
 */
object SocialLoginInfoHolder {

    data class BindState(val bindToken: String, val socialBindType: CredentialsExchanger.SocialBindType)

    @Volatile
    private var bindState: BindState? = null

    @JvmStatic
    fun setBindState(state: BindState) {
        bindState = state
    }

    @JvmStatic
    fun clear() {
        bindState = null
    }

    @JvmStatic
    fun hasInfo(): Boolean = bindState != null

    @JvmStatic
    fun getBindToken(): String? = bindState?.bindToken

    @JvmStatic
    fun getSocialBindType(): CredentialsExchanger.SocialBindType? = bindState?.socialBindType

    @JvmStatic
    fun isVkConnect(): Boolean = getSocialBindType() == CredentialsExchanger.SocialBindType.VK
}
