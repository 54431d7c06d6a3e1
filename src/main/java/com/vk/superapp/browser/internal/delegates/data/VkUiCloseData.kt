package com.vk.superapp.browser.internal.delegates.data

import com.vk.auth.api.models.AuthResult

/** Why a browser screen closes, for whoever closes it. */
sealed class VkUiCloseData {

    /** The page asked to close. */
    object Close : VkUiCloseData()

    /** The page signed the user out; [showLoginPassword] opens the login screen after it. */
    class Logout(val showLoginPassword: Boolean) : VkUiCloseData()

    /** The page signed the user in with [authResult]. */
    class Auth(val authResult: AuthResult) : VkUiCloseData()
}
