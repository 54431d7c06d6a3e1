package com.vk.superapp.api.dto.auth

/**
 * The answer of a login check: whether the login is a phone ([isPhone]), the [sid] the sign-in
 * goes on with and how it goes on ([flow]).
 */
data class VkAuthValidateAccountResponse(
    val isPhone: Boolean,
    val sid: String,
    val flow: ValidateAccountFlow
) {
    enum class ValidateAccountFlow(val value: String) {
        NEED_PASSWORD("need_password"),
        NEED_VALIDATION("need_validation"),
        NEED_PASSWORD_AND_VALIDATION("need_password_and_validation"),
        NEED_REGISTRATION("need_registration");

        companion object {
            /** An unknown value signs in by password. */
            fun from(value: String?): ValidateAccountFlow = values().firstOrNull { it.value == value } ?: NEED_PASSWORD
        }
    }
}
