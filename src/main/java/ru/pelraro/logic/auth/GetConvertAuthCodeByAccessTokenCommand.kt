/*
 * Parses a token-conversion response body into a new access and refresh token pair, attaching the
 * token currently held by the shared data manager and an absolute expiry time.
 */
package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.network.NetworkCommand
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

class GetConvertAuthCodeByAccessTokenCommand(context: Context, params: GetAuthCodeByAccessTokenCommand.Params) : GetAuthCodeByAccessTokenCommand(context, params) {

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): GetAuthCodeByAccessTokenCommand.Result {
        try {
            val endTime = Calendar.getInstance()

            // Expiry is relative to parse time, so expires_in 3600 yields a time one hour from
            // now.
            val expiresInSeconds = JSONObject(resp.text).getInt("expires_in")
            endTime.add(Calendar.SECOND, expiresInSeconds)

            return GetAuthCodeByAccessTokenCommand.Result.ConvertResult(JSONObject(resp.text).getString("access_token"), JSONObject(resp.text).getString("refresh_token"), CommonDataManager.getInstance(context).currentToken, endTime.time)
        } catch (e : JSONException) {
            // A missing field or unparsable body fails the command here.
            throw NetworkCommand.PostExecuteException("json error");
        }
    }

}
