/*
 * Exchanges a refresh token for a new access token by reusing the auth-code command and posting
 * the refresh token as an extra field. A 403 response whose JSON error_code is 6 becomes
 * BadRefreshTokenError. Other statuses go through the normal processor. A successful body yields
 * the access token and an absolute expiry time.
 */
package ru.pelraro.logic.auth

import android.content.Context

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.serverapi.TornadoResponseProcessor

internal class GetAccessTokenByRefreshToken(context: Context, params: GetAuthCodeByAccessTokenCommand.Params) : GetAuthCodeByAccessTokenCommand(context, params) {

    /**
     * Returns -1 when the body is missing, is not a JSON object, or lacks an integer error_code,
     * so such responses never match the invalid-token check.
     */
    private fun errorCode(response: NetworkCommand.Response?): Int =
            try {
                JSONObject(response?.text ?: "")
                        .optInt("error_code", -1)
            } catch (e: JSONException) {
                -1
            }

    /**
     * Passes null, false and the fixed value "refresh_token" to the parent params. The refresh
     * token itself is sent as a POST field named refresh_token.
     */
    internal class Params(
        login: String,
        clientId: String,
        @field:Param(method = HttpMethod.POST, name = "refresh_token") private val refreshToken: String
    ) : GetAuthCodeByAccessTokenCommand.Params(null, login, false, "refresh_token", clientId)


    /**
     * Both conditions must hold. A 403 with any other error code keeps the default status.
     */
    private fun isInvalidRefreshToken(responseStatus: Int, resp: NetworkCommand.Response?): Boolean = responseStatus == 403 && errorCode(resp) == 6

    override fun createResponseProcessor(
        resp: NetworkCommand.Response?,
        customDelegate: NetworkCommand<GetAuthCodeByAccessTokenCommand.Params, GetAuthCodeByAccessTokenCommand.Result>.NetworkCommandBaseDelegate
    ): TornadoResponseProcessor {
        return object : TornadoResponseProcessor(resp, customDelegate) {
            override fun resolveStatus(responseStatus: Int): CommandStatus<*> {
                return if (isInvalidRefreshToken(responseStatus, resp)) BadRefreshTokenError else super.resolveStatus(responseStatus)
            }
        }
    }

    protected override fun onPostExecuteRequest(resp: NetworkCommand.Response): GetAuthCodeByAccessTokenCommand.Result {
        try {
            // Expiry is the current time plus expires_in seconds, so expires_in 3600 read at
            // 12:00:00 gives 13:00:00.
            val date = Calendar.getInstance()
            date.add(Calendar.SECOND, JSONObject(resp.text).getInt("expires_in"))
            val token = JSONObject(resp.text).getString("access_token")
            return GetAuthCodeByAccessTokenCommand.Result.RefreshResult(token, date.time)

        } catch (e: JSONException) {
            // A missing expires_in or access_token, or a body that is not JSON, surfaces as a
            // post-execute failure.
            throw NetworkCommand.PostExecuteException("json error", e)
        }

    }

    internal object BadRefreshTokenError : CommandStatus.ERROR<Unit>()

    companion object
}
