/*
 * Holds the client id and redirect URL for one external OAuth service, read from that service's
 * own SDK or manager.
 */
package com.vk.auth.oauth

import android.content.Context
import com.vk.auth.oauth.esia.VkEsiaOauthManager
import com.vk.oauth.ok.VkOkOauthManager
import com.vk.oauth.sber.VkSberOauthManager
import ru.pelraro.auth.sdk.MailRuAuthSdk

data class OAuthParams(
    val clientId: String,
    val redirectUrl: String
) {
    companion object {
        fun createOAuthParams(context: Context, service: VkOAuthService): OAuthParams {
            // Only MAILRU, OK, ESIA and SBER are handled, and any other service, FAKE_VK included,
            // throws IllegalStateException. Each branch calls into that service's library, so
            // calling it for a library that is absent at runtime fails with a class-loading error.
            // OAuthLibsInfo.isDependencyAdded can be checked first.
            return when (service) {
                VkOAuthService.MAILRU -> {
                    OAuthParams(
                        clientId = MailRuAuthSdk.getInstance().oAuthParams.clientId,
                        redirectUrl = MailRuAuthSdk.getInstance().oAuthParams.redirectUrl
                    )
                }
                VkOAuthService.OK -> {
                    OAuthParams(
                        clientId = VkOkOauthManager.getAppId(context),
                        redirectUrl = VkOkOauthManager.getOkRedirectUri()
                    )
                }
                VkOAuthService.ESIA -> {
                    OAuthParams(
                        clientId = VkEsiaOauthManager.getEsiaClientId(context),
                        redirectUrl = VkEsiaOauthManager.getEsiaRedirectUrl(context)
                    )
                }
                VkOAuthService.SBER -> {
                    OAuthParams(
                        clientId = VkSberOauthManager.getCliendId(context),
                        redirectUrl = VkSberOauthManager.getRedirectUri(context)
                    )
                }
                else -> throw IllegalStateException("Unsupported service $service")
            }
        }
    }
}
