/*
 * Fetches the parent account's child accounts with a GET and turns the JSON answer into a list of
 * email-and-name records. The base request sends the mailbox parameters, and onPostExecuteRequest
 * only parses the text that comes back.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Lists the child accounts of the requesting (parent) account.
 */
@LogConfig(logLevel = Level.D, logTag = "ChildboxListCommand")
@UrlPath(pathSegments = ["api", "v1", "childbox", "list"])
class ChildboxListCommand(context: Context, params: ServerCommandEmailParams) :
    GetServerRequest<ServerCommandEmailParams, List<ChildboxListCommand.ChildrenAccount>>(context, params) {

    /**
     * Reads the body's "children" array, each item's "email" and its "name" ("first", "last").
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<ChildrenAccount> {
        try {
            // A missing "body" or "children" key throws JSONException, which fails the whole call
            // instead of giving an empty list; an empty array gives an empty list.
            val children = JSONObject(response.text).getJSONObject("body").getJSONArray("children")
            return (0 until children.length()).map {
                val child = children.getJSONObject(it)
                // "name" is optional: without it the names become empty strings, and optString
                // also yields "" for a missing "first" or "last". A missing "email" fails the
                // whole list.
                val name = child.optJSONObject("name")
                ChildrenAccount(
                    child.getString("email"),
                    name?.optString("first").orEmpty(),
                    name?.optString("last").orEmpty()
                )
            }
        } catch (e: JSONException) {
            // The JSON message and cause are kept in the wrapping exception.
            throw PostExecuteException(e.message, e)
        }
    }

    data class ChildrenAccount(val email: String, val firstName: String, val lastName: String)
}
