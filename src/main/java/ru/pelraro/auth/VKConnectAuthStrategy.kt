/*
 * Plugs VK Connect into the external OAuth flow. createIntentBundle packs the account login and
 * its OAuth params into a login intent. createLoginCommand delegates to
 * OAuthLoginRequests.loginWithVk, and processCommand passes the resulting command to the visitor's
 * VK Connect hook.
 */
package ru.pelraro.auth

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import ru.pelraro.OauthParams
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "VKConnectAuthStrategy", logLevel = Level.V)
internal class VKConnectAuthStrategy constructor(visitor: Authenticator.AuthVisitor, oauthParamsProvider: OauthParamsProvider)
    : ExternalOAuthStrategy(visitor, oauthParamsProvider) {

    private fun buildLoginBundle(account: MailAccount, oauthParams: OauthParams): Bundle {
        val bundle = Bundle()
        bundle.putString("oauth2_login_hint", account.login)
        bundle.putString("oauth2_account_type", account.accountType)
        bundle.putString("oauth2_client_id", oauthParams.clientId)
        bundle.putString("oauth2_scope", oauthParams.scope)
        return bundle
    }

    override fun processCommand(request: Command<*, *>?, bundle: Bundle) {
        // The nullable cast lets null through but throws for any non-null command that is not a
        // VKOauth2SendAgentRequest.
        visitor.visitVKConnect(request as VKOauth2SendAgentRequest?, bundle)
    }

    override fun createLoginCommand(account: MailAccount, context: Context, accessToken: String,
                                    extra: Bundle): Command<*, *> {
        // The account and access token are not used here; the VK email and auth URL must already
        // be in extra under the keys loginWithVk reads.
        return OAuthLoginRequests.loginWithVk(
            context,
            AuthStrategy.SwaHostProvider(context, Bundle.EMPTY), extra)
    }

    override fun createIntentBundle(context: Context, account: MailAccount): Bundle {
        val params = paramsProvider.getOauthParams(account.accountType, context)
        val bundle = Bundle()
        val intent = Authenticator.createLoginIntent(context.packageName)
            .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.login)
            .putExtra("login_extra_vkconnect_refresh_token", buildLoginBundle(account, params))
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }
}
