package com.vk.superapp.core.api.models

/** A piece of the profile that sign-up still has to collect; the sign-up screens each gather some of them. */
enum class SignUpField {
    PHONE,
    FIRST_NAME,
    LAST_NAME,
    FULL_NAME,
    GENDER,
    BIRTHDAY,
    AVATAR,
    PASSWORD
}
