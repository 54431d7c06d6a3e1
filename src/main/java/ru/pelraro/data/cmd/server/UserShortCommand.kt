package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Asks the server for the user's short data: whether the account has child accounts, whether
 * mail check is off for it and its theme.
 */
@LogConfig(logLevel = Level.D, logTag = "UserShortCommand")
@UrlPath(pathSegments = ["api", "v1", "user", "short"])
class UserShortCommand(context: Context, params: ServerCommandEmailParams) :
    GetUserDataCommand<UserShortCommand.UserData>(context, params) {

    /**
     * Reads the body's "has_children", "mail_check_disabled" and "theme"; a missing flag reads
     * false, a missing theme empty.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): UserData {
        try {
            val body = JSONObject(response.text).getJSONObject("body")
            return UserData(
                body.optBoolean("has_children"),
                body.optBoolean("mail_check_disabled"),
                body.optString("theme")
            )
        } catch (e: JSONException) {
            throw PostExecuteException(e.message, e)
        }
    }

    class UserData(
        private val hasChildren: Boolean,
        /** True where mail check is off for the account. */
        val mailCheckProfile: Boolean,
        val theme: String
    ) {
        fun hasChildren() = hasChildren
    }
}
