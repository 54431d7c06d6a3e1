/*
 * Connects the VK app's external OAuth flow to the OAuthStrategy contract. startOAuth launches
 * authWithVk from an activity, and onResultOAuth later reads that activity's result and routes it.
 * Successful logins reach subclasses through the abstract onSuccess(SilentAuthInfo), while the
 * code/verifier onSuccess does nothing here.
 */
package com.vk.auth.oauth.strategy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.auth.common.R
import com.vk.auth.oauth.VkOAuthManager
import com.vk.auth.oauth.vk.VkExternalOauthManager
import com.vk.auth.oauth.vk.VkExternalOauthResult
import com.vk.core.extensions.doOnDestroy
import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthInfo

abstract class VkOAuthStrategy(
    val oauthManager: VkOAuthManager,
    val context: Context
) : OAuthStrategy {
    @SuppressLint("CheckResult")
    override fun startOAuth(activity: Activity, args: Bundle?) {
        // The activity's finish is handed to authWithVk, and the returned disposable is disposed
        // when the activity is destroyed, so the subscription cannot outlive it.
        val disposable = oauthManager.authWithVk(activity, args, activity::finish)
        activity.doOnDestroy { disposable.dispose() }
    }

    override fun onSuccess(code: String, codeVerifier: String?) = Unit

    abstract fun onSuccess(silentAuthInfo: SilentAuthInfo)

    /**
     * Returns true for Success or Fail and false for Invalid; runCatching also turns any thrown
     * exception into false.
     */
    override fun onResultOAuth(requestCode: Int, resultCode: Int, data: Intent?) = runCatching {
        val result = VkExternalOauthManager.onActivityResult(requestCode, resultCode, data)
        // On Success the single avatar fills all three photo fields and hash stays null; Fail
        // reports a generic network error string through onError.
        when (result) {
            is VkExternalOauthResult.Success -> onSuccess(
                SilentAuthInfo(
                    userId = result.userId,
                    uuid = result.uuid,
                    token = result.token,
                    expireTime = result.expireTime,
                    firstName = result.firstName,
                    photo = result.avatar,
                    photo200 = result.avatar,
                    photo400 = result.avatar,
                    lastName = result.lastName,
                    phone = result.phone,
                    hash = null
                )
            )
            is VkExternalOauthResult.Fail -> onError(context.getString(R.string.vk_common_network_error))
            // Invalid triggers no callback.
            VkExternalOauthResult.Invalid -> {
            }
        }
        result != VkExternalOauthResult.Invalid
    }.getOrDefault(false)

}
