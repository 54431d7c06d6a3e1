/*
 * A function object that builds a MailSilentAuthInfoProvider for a context;
 * OAuthSilentInfoProviderFactory registers it as the MAILRU factory.
 */
package com.vk.auth.oauth

import android.content.Context
import com.vk.oauth.mail.MailSilentAuthInfoProvider
import com.vk.silentauth.client.SilentAuthInfoProvider

internal object MailSilentAuthInfoProviderFactory : (Context) -> SilentAuthInfoProvider {
    override fun invoke(c: Context): SilentAuthInfoProvider {
        return MailSilentAuthInfoProvider(c)
    }
}
