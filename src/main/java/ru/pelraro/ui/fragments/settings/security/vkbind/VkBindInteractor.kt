package ru.pelraro.ui.fragments.settings.security.vkbind

import kotlinx.coroutines.flow.StateFlow

/**
 * Offers, in the security settings, to bind the mail account to the VK account of the device,
 * and carries the offer and the binding through its states.
 */
interface VkBindInteractor {

    val state: StateFlow<State>

    /**
     * Decides once whether the offer is shown, and in which form.
     */
    suspend fun checkConditions()

    fun startBinding()

    fun stopBinding()

    sealed class State {
        /**
         * Nothing decided yet.
         */
        class Start : State()

        /**
         * The offer without a VK account on the device.
         */
        class Default : State()

        /**
         * The offer with the device's VK account, shown by its photo.
         */
        class Personal(val photoUrl: String) : State()

        class BindSuccess : State()

        class BindFail(val error: ErrorType) : State()
    }

    enum class ErrorType {
        FAIL,
        TOO_MANY_EMAILS_ON_VKID,
        TOO_LONG_SERVER_RESPONSE
    }
}
