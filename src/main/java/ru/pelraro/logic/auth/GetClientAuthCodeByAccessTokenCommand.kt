/*
 * Parses an auth-code response body into a client result, pairing the returned code with the
 * request's code verifier and an absolute expiry time.
 */
package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.network.NetworkCommand
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

class GetClientAuthCodeByAccessTokenCommand(context: Context, params: GetAuthCodeByAccessTokenCommand.Params) : GetAuthCodeByAccessTokenCommand(context, params) {

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): GetAuthCodeByAccessTokenCommand.Result {
        try {
            // Expiry counts from parse time, so expires_in 300 gives a time five minutes from now.
            val endTime = Calendar.getInstance()

            val expiresInSeconds = JSONObject(resp.text).getInt("expires_in")
            endTime.add(Calendar.SECOND, expiresInSeconds)

            return GetAuthCodeByAccessTokenCommand.Result.ClientResult(JSONObject(resp.text).getString(CODE_FIELD), params.codeVerifier, endTime.time)
        } catch (e : JSONException) {
            // A missing field or non-JSON text becomes a post-execute failure that keeps the
            // cause.
            throw NetworkCommand.PostExecuteException("json error", e);
        }
    }

    companion object {
        private const val CODE_FIELD = "code"
    }
}
