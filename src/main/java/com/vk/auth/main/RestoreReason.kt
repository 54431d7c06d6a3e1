package com.vk.auth.main

/** Why the user is sent to restore access, with the login to restore when known. */
sealed class RestoreReason(val login: String?, val signUpSid: String?) {

    /** The user forgot the password of [login]. */
    class ForgetPassword(login: String?, signUpSid: String?) : RestoreReason(login, signUpSid)

    /** During the sign-up with [signUpSid] the user said [login] already has an account. */
    class AlreadyHaveVkAccount(login: String?, signUpSid: String?) : RestoreReason(login, signUpSid)
}
