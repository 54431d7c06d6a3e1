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
 * Asks the Go service for the user's short data: whether the account has child accounts, the
 * mail check flag and the theme.
 */
@LogConfig(logLevel = Level.D, logTag = "GolangUserShortCommand")
@UrlPath(pathSegments = ["api", "v1", "golang", "user", "short"])
class GolangUserShortCommand(context: Context, params: ServerCommandEmailParams) :
    GolangGetUserDataCommand<GolangUserShortCommand.UserData>(context, params) {

    /**
     * Reads the body's "has_children", "mail_check" and "theme"; a missing flag reads false, a
     * missing theme null.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): UserData {
        try {
            val body = JSONObject(response.text).getJSONObject("body")
            return UserData(
                body.optBoolean("has_children"),
                body.optBoolean("mail_check"),
                if (body.isNull("theme")) null else body.getString("theme")
            )
        } catch (e: JSONException) {
            throw PostExecuteException(e.message, e)
        }
    }

    class UserData(
        private val hasChildren: Boolean,
        val isMailCheckEnabled: Boolean,
        val theme: String?
    ) {
        fun hasChildren() = hasChildren
    }
}
