/*
 * Completes sign-in after an external URL check calls back, handing the delegate an auth run built
 * either from the token the check returned or from the state the presenter was created with.
 */
package com.vk.auth.verification.url

import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.base.AuthView
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.states.VkAuthState

open class UrlCheckPresenter(
    private val authState: VkAuthState
): BaseAuthPresenter<AuthView>() {

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.URL_CHECK

    fun onCheckCompleted(success: Boolean, newToken: String?, secret: String?, userId: UserId?) {
        // A returned token with a user id wins even when success is false; with neither a usable
        // token nor success, nothing runs.
        if (newToken != null && userId != null) {
            val result = AuthResult(newToken, secret, userId)
            val authSubscription = AuthHelper.auth(appContext, result, signUpData.authMetaInfo)
            authActionsDelegate.runAuth(authSubscription)
        } else if (success) {
            authActionsDelegate.runAuth(AuthHelper.auth(appContext, authState, signUpData.authMetaInfo))
        }
    }
}
