/*
 * Parses the answer of the GET request into a flat list of contacts. The response text is walked
 * from "body" to "contacts", and each entry gives one Contact per string in its "emails" array, so
 * a missing "body" or "contacts" ends as PostExecuteException.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.domain.Contact
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Loads the account's address book: the body's "contacts", each with its "name" ("first", "last"),
 * "emails", "nick", "company", "job_title" and "comment" as the backup sends them; one contact of
 * the account for each address.
 */
@LogConfig(logLevel = Level.D, logTag = "LoadContactsCommand")
@UrlPath(pathSegments = ["api", "v1", "addressbook", "contacts"])
class LoadContactsCommand(context: Context, params: ServerCommandEmailParams) :
    GetServerRequest<ServerCommandEmailParams, List<Contact>>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): List<Contact> {
        try {
            val contacts = JSONObject(response.text).getJSONObject("body").getJSONArray("contacts")
            // flatMap joins the per-entry lists in array order, so entries with two addresses and
            // with none give two contacts in all.
            return (0 until contacts.length()).flatMap { index ->
                val contact = contacts.getJSONObject(index)
                val name = contact.optJSONObject("name")
                val emails = contact.optJSONArray("emails")
                (0 until (emails?.length() ?: 0)).map {
                    // Missing optional fields become null, but the name parts differ: a "name"
                    // object without "first" yields an empty string from optString, while no
                    // "name" at all yields null.
                    Contact(emails!!.getString(it), name?.optString("first"), name?.optString("last"),
                        contact.optString("nick", null), 0, params.login, null, contact.optString("company", null),
                        contact.optString("job_title", null), null, null, contact.optString("comment", null),
                        null, null, null)
                }
            }
        } catch (e: JSONException) {
            throw PostExecuteException(e.message, e)
        }
    }
}
