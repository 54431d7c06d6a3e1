package ru.pelraro.data.cmd.server

import android.content.Context
import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Opens, with the parent account's session, the sign-in address the child list gave for a child
 * account, and reads the child's OAuth tokens from the answer.
 */
@LogConfig(logLevel = Level.D, logTag = "OAuthChildCommand")
class OAuthChildCommand(context: Context, params: Params, private val url: String) :
    GetServerRequest<OAuthChildCommand.Params, OAuthChildCommand.Result>(context, params) {

    /** The sign-in address replaces the whole URL. */
    override fun onPrepareUrl(builder: Uri.Builder): Uri = Uri.parse(url)

    /**
     * Reads the body's "email", "access_token", "refresh_token" and "expires_in" (the token's
     * lifetime in seconds, as the account's "access_token_expired_time" keeps it).
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            val body = JSONObject(response.text).getJSONObject("body")
            return Result(
                body.getString("email"),
                body.getString("access_token"),
                body.getString("refresh_token"),
                body.getLong("expires_in")
            )
        } catch (e: JSONException) {
            throw PostExecuteException(e.message, e)
        }
    }

    class Params(context: Context, val url: String, accountInfo: AccountInfo, folderState: FolderState?) :
        ServerCommandEmailParams(accountInfo, folderState)

    class Result(
        val email: String,
        val accessToken: String,
        val refreshToken: String,
        val accessTokenExpiredTime: Long
    )
}
