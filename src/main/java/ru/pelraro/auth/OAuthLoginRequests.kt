/*
 * Builds the authorization command for each external mail provider. For Google, Outlook, Yahoo and
 * Yandex it first runs a login request synchronously through AuthorizeTask. On success it turns
 * the returned access token into a send-agent command. VK skips that step and builds its
 * send-agent command straight from values already in the extras. The login name from a successful
 * result is written into the extras under the account-name key before the extras are applied to
 * the returned command. On failure the login request itself is returned instead of a send-agent
 * command.
 */
package ru.pelraro.auth

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import ru.pelraro.OauthParams
import ru.pelraro.auth.request.BaseOAuthLoginRequest
import ru.pelraro.auth.request.GoogleOAuthLoginRequest
import ru.pelraro.auth.request.GoogleOauth2SendAgentRequest
import ru.pelraro.auth.request.OutlookOAuthLoginRequest
import ru.pelraro.auth.request.OutlookOauthSendAgentRequest
import ru.pelraro.auth.request.ProgressLoginCmd
import ru.pelraro.auth.request.SingleRequest
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.auth.request.YahooOAuthLoginRequest
import ru.pelraro.auth.request.YahooOauth2SendAgentRequest
import ru.pelraro.auth.request.YandexOAuthLoginRequest
import ru.pelraro.auth.request.YandexOauth2SendAgentRequest
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProvider

object OAuthLoginRequests {

    @JvmStatic
    fun loginWithGoogle(
        context: Context?,
        provider: HostProvider?,
        refreshToken: String?,
        oauthParams: OauthParams?,
        extras: Bundle?
    ): Command<*, *> {
        val googleOauthRequest = GoogleOAuthLoginRequest(
            context,
            provider,
            refreshToken,
            oauthParams
        )
        // Runs the login request at once and waits for its status; the same extras are handed to
        // AuthorizeTask for the run.
        val commandStatus = executeRequest(googleOauthRequest, extras)
        // Any non-OK status returns the failed login request, so callers get a command of a
        // different type than on success.
        if (commandStatus !is CommandStatus.OK<*>) {
            return googleOauthRequest
        }
        val result = commandStatus.data as BaseOAuthLoginRequest.Result
        val account: String? = result.login
        // Extras may be null here, and a null or empty login leaves any account name already in
        // the extras untouched.
        if (extras != null && !TextUtils.isEmpty(account)) {
            extras.putString(AccountManager.KEY_ACCOUNT_NAME, account)
        }
        // The account name is stored before prepareCommand, so it is among the extras applied to
        // the send-agent command.
        return prepareCommand(GoogleOauth2SendAgentRequest(
            context,
            provider,
            result.accessToken), extras)
    }

    @JvmStatic
    fun loginWithOutlook(context: Context?, login: String?,
        provider: HostProvider?, refreshToken: String?,
        oauthParams: OauthParams?, extras: Bundle?): Command<*, *> {
        val request = OutlookOAuthLoginRequest(
            context,
            provider,
            refreshToken,
            oauthParams,
            login
        )
        val commandStatus = executeRequest(request, extras)

        if (commandStatus !is CommandStatus.OK<*>) {
            return request
        }
        val result: BaseOAuthLoginRequest.Result =
            commandStatus.data as BaseOAuthLoginRequest.Result
        val account = result.login
        if (extras != null && !TextUtils.isEmpty(account)) {
            extras.putString(AccountManager.KEY_ACCOUNT_NAME, account)
        }
        return prepareCommand(
            OutlookOauthSendAgentRequest(
                context,
                provider,
                result.accessToken
            ), extras)
    }

    @JvmStatic
    fun loginWithVk(
        context: Context,
        provider: HostProvider,
        extras: Bundle
    ): Command<*, *> {
        // Missing keys fall back to an empty string. The email is stored as the account name even
        // when empty, unlike the other providers.
        val vkEmail = extras.getString("login_extra_vkc_email", "")
        val vkAuthUrl = extras.getString("login_extra_vkc_auth_url", "")
        extras.putString(AccountManager.KEY_ACCOUNT_NAME, vkEmail)
        return prepareCommand(
            VKOauth2SendAgentRequest(context,  provider, vkAuthUrl, vkEmail
        ), extras)
    }

    @JvmStatic
    fun loginWithYahoo(context: Context?, provider: HostProvider?,
        refreshToken: String?,
        oauthParams: OauthParams?, extras: Bundle?): Command<*, *> {
        val request = YahooOAuthLoginRequest(
            context,
            provider,
            refreshToken,
            oauthParams
        )
        val commandStatus = executeRequest(request, extras)
        if (commandStatus !is CommandStatus.OK<*>) {
            return request
        }
        val result = commandStatus.data as BaseOAuthLoginRequest.Result
        val account: String? = result.login
        if (extras != null && !TextUtils.isEmpty(account)) {
            extras.putString(AccountManager.KEY_ACCOUNT_NAME, account)
        }
        return prepareCommand(
            YahooOauth2SendAgentRequest(
                context,
                provider,
                result.accessToken
            ), extras)
    }

    @JvmStatic
    fun loginWithYandex(
        context: Context?,
        provider: HostProvider?,
        accessToken: String?,
        oauthParams: OauthParams?,
        extras: Bundle
    ): Command<*, *> {
        // Yandex takes an access token rather than a refresh token, plus an absolute expiry
        // computed from the extras.
        val request = YandexOAuthLoginRequest(
            context,
            provider,
            accessToken,
            getAccessTokenExpiryTime(extras),
            oauthParams)

        val commandStatus = executeRequest(request, extras)
        if (commandStatus !is CommandStatus.OK<*>) {
            return request
        }

        val result = commandStatus.data as BaseOAuthLoginRequest.Result
        val account: String? = result.login
        // Extras are non-null for Yandex, so only the login itself is checked.
        if (!TextUtils.isEmpty(account)) {
            extras.putString(AccountManager.KEY_ACCOUNT_NAME, account)
        }
        return prepareCommand(
            YandexOauth2SendAgentRequest(context, provider, result.accessToken),
            extras)
    }

    // Absolute expiry time in seconds: current time plus the token lifetime from the extras
    private fun getAccessTokenExpiryTime(extras: Bundle): Long {
        // A missing lifetime key reads as 0, making the expiry the current second. toSeconds
        // truncates: 5_000_999 ms becomes 5_000 s, and a lifetime of 3_600 gives 8_600.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            .plus(extras.getLong("access_token_expired_time"))
    }

    /**
     * Generic so callers keep the concrete command type; it returns the same instance after
     * AuthorizeTask has applied the extras to it.
     */
    private fun <T : ProgressLoginCmd> prepareCommand(
        command: T,
        extras: Bundle?
    ): T {
        AuthorizeTask.applyExtras(command, extras)
        return command
    }

    private fun executeRequest(
        request: SingleRequest<*, *>,
        extras: Bundle?
    ): CommandStatus<*> {
        return AuthorizeTask.executeRequest(request, extras)
    }
}
