package com.vk.auth.changepassword

/** How the change-password screen ended (VkClientAuthLib.changePassword hears it on [changePasswordRxBus]). */
sealed class VkChangePasswordResult {

    object Success : VkChangePasswordResult()

    sealed class Error : VkChangePasswordResult() {

        /** The user left the screen without changing the password. */
        object Cancelled : Error()

        /** No signed-in user whose password could be changed. */
        object NotAuthorized : Error()
    }
}
