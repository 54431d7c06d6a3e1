package com.vk.superapp.api.dto.auth

/** How the access check goes on: by the account's password or by a code sent in an SMS. */
data class InitPasswordCheckResponse(
    val flow: Flow
) {
    enum class Flow {
        PASSWORD,
        SMS_CODE,

        /** A flow this version does not know. */
        UNKNOWN
    }
}
