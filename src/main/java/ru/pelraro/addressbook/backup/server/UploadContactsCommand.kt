/*
 * Sends a contacts string in a POST request to the address-book backup path. The account and
 * folder parameters come from the base parameter class, and the contacts go along as one more
 * field. Whatever the server answers, the command's result is an empty value.
 */
package ru.pelraro.addressbook.backup.server

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Uploads the device's contacts (a JSON array as ContactsToJsonParser writes it) to the account's
 * address book; the server answers with its status only.
 */
@LogConfig(logLevel = Level.D, logTag = "UploadContactsCommand")
@UrlPath(pathSegments = ["api", "v1", "addressbook", "contacts", "backup"])
internal class UploadContactsCommand(context: Context, params: Params) :
    PostServerRequest<UploadContactsCommand.Params, EmptyResult>(context, params) {

    /**
     * The response body is never read, so each call yields a new EmptyResult.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): EmptyResult = EmptyResult()

    class Params(accountInfo: AccountInfo, folderState: FolderState?, contacts: String) :
        ServerCommandEmailParams(accountInfo, folderState) {
        // The @field: target puts the annotation on the backing field rather than on the Kotlin
        // property or its getter.
        @field:Param(method = HttpMethod.POST, name = "contacts")
        val contacts: String = contacts
    }
}
