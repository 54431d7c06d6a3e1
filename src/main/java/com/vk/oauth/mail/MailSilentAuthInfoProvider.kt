package com.vk.oauth.mail

import android.content.Context
import android.os.Bundle
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.VkSilentAuthInfoProvider

/**
 * The users that the installed apps offer for the silent sign-in through the mail account: each one comes
 * marked with the service ("oauth_service" = "mailru", read by VkOAuthService.read) so that taking
 * it starts the mail account sign-in.
 */
class MailSilentAuthInfoProvider(context: Context) : VkSilentAuthInfoProvider(context) {

    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> =
        super.getSilentAuthInfos(timeout).map { info ->
            val extras = Bundle(info.extras ?: Bundle.EMPTY).apply { putString(KEY_OAUTH_SERVICE, SERVICE_MAILRU) }
            info.copy(extras = extras)
        }

    private companion object {
        const val KEY_OAUTH_SERVICE = "oauth_service"
        const val SERVICE_MAILRU = "mailru"
    }
}
