package ru.pelraro.logic.auth

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Date
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.serverapi.TornadoResponseProcessor

/**
 * Trades the account's session (the command runs authorized) for an OAuth grant: an auth code
 * for a client, a converted token pair, or a fresh access token. Each subclass reads its own
 * result from the answer; the grant type in the params tells the server which one is asked.
 */
@UrlPath(pathSegments = ["api", "v1", "tokens", "code"])
abstract class GetAuthCodeByAccessTokenCommand(context: Context, params: Params) :
    PostServerRequest<GetAuthCodeByAccessTokenCommand.Params, GetAuthCodeByAccessTokenCommand.Result>(context, params) {

    override fun getResponseProcessor(
        response: NetworkCommand.Response,
        serverApi: ServerApi<*>?,
        delegate: NetworkCommand<Params, Result>.NetworkCommandBaseDelegate
    ): ResponseProcessor = createResponseProcessor(response, delegate)

    /**
     * The answer is a tornado one; a subclass may read some statuses its own way.
     */
    protected open fun createResponseProcessor(
        resp: NetworkCommand.Response?,
        customDelegate: NetworkCommand<Params, Result>.NetworkCommandBaseDelegate
    ): TornadoResponseProcessor = TornadoResponseProcessor(resp, customDelegate)

    /**
     * codeClientId is the client an auth code is asked for, and the client the request speaks
     * for unless clientId says otherwise. With useCodeChallenge a PKCE verifier is made; only its
     * S256 challenge is sent, the verifier stays with the caller.
     */
    open class Params(
        codeClientId: String?,
        login: String,
        useCodeChallenge: Boolean,
        @field:Param(method = HttpMethod.POST, name = "grant_type") private val grantType: String = GRANT_TYPE_ACCESS_TOKEN,
        @field:Param(method = HttpMethod.POST, name = "client_id") private val clientId: String? = codeClientId
    ) : ServerCommandBaseParams(AccountInfo(login), null) {

        val codeVerifier: String? = if (useCodeChallenge) createCodeVerifier() else null

        @field:Param(method = HttpMethod.POST, name = "code_challenge")
        private val codeChallenge: String? = codeVerifier?.let { createCodeChallenge(it) }

        @field:Param(method = HttpMethod.POST, name = "code_challenge_method")
        private val codeChallengeMethod: String? = codeVerifier?.let { "S256" }

        companion object {
            private const val GRANT_TYPE_ACCESS_TOKEN = "access_token"
            private const val BASE64_URL = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

            private fun createCodeVerifier(): String {
                val bytes = ByteArray(32)
                SecureRandom().nextBytes(bytes)
                return Base64.encodeToString(bytes, BASE64_URL)
            }

            private fun createCodeChallenge(verifier: String): String =
                Base64.encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)),
                    BASE64_URL
                )
        }
    }

    /**
     * What the server granted, valid until expiresAt.
     */
    sealed class Result(val expiresAt: Date) {

        class RefreshResult(val accessToken: String, expiresAt: Date) : Result(expiresAt)

        class ClientResult(val authCode: String, val codeVerifier: String?, expiresAt: Date) : Result(expiresAt)

        class ConvertResult(
            val accessToken: String,
            val refreshToken: String,
            val currentToken: String?,
            expiresAt: Date
        ) : Result(expiresAt)
    }
}
