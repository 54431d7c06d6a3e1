package com.vk.auth.handlers

import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthScreenOpenerDelegate
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkClientAuthActivity
import com.vk.auth.validation.VkBanRouterInfo
import com.vk.auth.validation.VkPassportRouterInfo
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Observable

/**
 * Resolves the sign-in errors that come outside the sign-in screens (a mini app's sign-in by
 * exchange token): a silent token to check is checked and the sign-in goes on through [retry];
 * a ban or a deactivated account opens its page in the sign-in activity, where a sign-in ends in
 * onSuccess and leaving ends in onUserDenied. Other errors are not taken.
 */
class VkInternalErrorHandler(
    private val activity: FragmentActivity,
    private val retry: (Observable<AuthResult>) -> Unit
) {

    /** True when the handler took [e]. */
    fun handleInternalError(
        e: Throwable,
        authMetaInfo: VkAuthMetaInfo,
        onSuccess: (AuthResult) -> Unit,
        onUserDenied: () -> Unit
    ): Boolean {
        val openScreen: (AuthScreenOpenerDelegate) -> Unit = when (e) {
            is AuthExceptions.NeedCheckSilentTokenException -> {
                val answer = e.authAnswer
                retry(superappApi.auth.checkSilentToken(e.authState, answer.silentToken, answer.silentTokenUuid, answer.sid))
                return true
            }
            is AuthExceptions.BannedUserException -> { opener ->
                opener.openBannedUserPage(VkBanRouterInfo(e.banInfo, authMetaInfo))
            }
            is AuthExceptions.DeactivatedUserException -> { opener ->
                opener.openDeactivatedUserPage(VkPassportRouterInfo(e.accessToken, e.authCredentials, authMetaInfo))
            }
            else -> return false
        }
        AuthLib.addAuthCallback(object : AuthCallback {
            override fun onAuth(authResult: AuthResult) {
                AuthLib.removeAuthCallback(this)
                onSuccess(authResult)
            }

            override fun onCancel() {
                AuthLib.removeAuthCallback(this)
                onUserDenied()
            }
        })
        DefaultAuthActivity.openScreen(activity, VkClientAuthActivity::class.java, openScreen = openScreen)
        return true
    }
}
