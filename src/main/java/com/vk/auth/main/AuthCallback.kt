package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import com.vk.auth.oauth.VkOAuthConnectionResult

/** Hears how the sign-in flows end; each method does nothing unless overridden. */
interface AuthCallback {

    /** The user is signed in. */
    fun onAuth(authResult: AuthResult) {}

    /** The user left the sign-in. */
    fun onCancel() {}

    /** The user confirmed access; [token] proves it. */
    fun onAccessApproved(token: String) {}

    /** The user left the access check. */
    fun onAccessFlowCancel() {}

    fun onOAuthConnectResult(result: VkOAuthConnectionResult) {}
}
