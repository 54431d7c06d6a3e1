/*
 * Declares the logic behind the email-to-VKID bind promo. Condition checks and binding are suspend
 * calls, user actions are plain calls, and every outcome is published as a PromoState in a mutable
 * state flow. The promo view reacts to that flow.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

import kotlinx.coroutines.flow.MutableStateFlow

interface VKIDBindEmailPromoInteractor {

    suspend fun checkAllConditions()
    val promoState: MutableStateFlow<PromoState>
    fun onPromoDismissed()

    suspend fun bindEmailAddressToVKID()
    fun onBindClicked()

    enum class BindEmailErrorType {
        TOO_LONG_SERVER_RESPONSE, FAIL, FAIL_GET_DATA, TOO_MANY_EMAILS_ON_VKID
    }

    /**
     * These are plain classes compared by identity, so a fresh instance never equals the current
     * flow value, even when it is the same kind. The error and success states record whether the
     * personalized variant was in use.
     */
    sealed class PromoState {
        class ShowPersonalPromoState(val avatarUrl: String) : PromoState()
        class ShowDefaultPromoState : PromoState()
        class ErrorBindState(val errorType: BindEmailErrorType, val personalized: Boolean) :
            PromoState()
        class SuccessBindState(val personalized: Boolean) : PromoState()
        class HidePromoState : PromoState()
    }
}
