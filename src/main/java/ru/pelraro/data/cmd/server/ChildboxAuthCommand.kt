/*
 * Sends a GET with the child account's address as "child" and reads back a list of ChildAuth
 * pairs, each an email and a url. All of the parsing happens in onPostExecuteRequest.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Asks, for one child account of the requesting (parent) account, the addresses that sign the
 * child in; each address comes HTML-escaped.
 */
@LogConfig(logLevel = Level.D, logTag = "ChildboxAuthCommand")
@UrlPath(pathSegments = ["api", "v1", "childbox", "auth"])
class ChildboxAuthCommand(context: Context, params: Params) :
    GetServerRequest<ChildboxAuthCommand.Params, List<ChildboxAuthCommand.ChildAuth>>(context, params) {

    /**
     * Reads the body's "auth" array, each item's "email" and "url".
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<ChildAuth> {
        try {
            val auths = JSONObject(response.text).getJSONObject("body").getJSONArray("auth")
            // Entries keep the array's order, and an empty array gives an empty list. Values are
            // returned as received, with no unescaping done here.
            return (0 until auths.length()).map {
                val auth = auths.getJSONObject(it)
                ChildAuth(auth.getString("email"), auth.getString("url"))
            }
        } catch (e: JSONException) {
            // A single item missing "email" or "url" fails the whole command instead of skipping
            // that entry.
            throw PostExecuteException(e.message, e)
        }
    }

    class Params(accountInfo: AccountInfo, folderState: FolderState?, childEmail: String) :
        ServerCommandEmailParams(accountInfo, folderState) {
        @field:Param(method = HttpMethod.GET, name = "child")
        val childEmail: String = childEmail
    }

    class ChildAuth(val email: String, val url: String)
}
