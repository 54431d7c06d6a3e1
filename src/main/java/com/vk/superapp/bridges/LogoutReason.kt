package com.vk.superapp.bridges

/** Why the user was signed out. */
enum class LogoutReason {
    /** The user chose to. */
    USER,

    /** The access token expired or was refused. */
    AT_EXPIRED,

    /** The user is banned. */
    USER_BANNED,

    /** The user's account is deactivated. */
    USER_DEACTIVATED
}
