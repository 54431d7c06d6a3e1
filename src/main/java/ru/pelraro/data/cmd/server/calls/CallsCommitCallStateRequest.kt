/*
 * Posts an action for one call room to api/v1/room/{room_id}/action and discards the response.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * {room_id} is filled from the Params field named room_id, so roomId "r1" gives
 * api/v1/room/r1/action.
 */
@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "action"])
class CallsCommitCallStateRequest(
        context: Context?,
        params: CallsCommitCallStateRequest.Params,
        authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsCommitCallStateRequest.Params, EmptyResult>(context, params, authProvider) {

    /**
     * The response is never read; each call returns a new EmptyResult.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response?) = EmptyResult()

    /**
     * roomId goes into the URL and action into the POST body; login becomes the AccountInfo of the
     * base params.
     */
    class Params(@field:Param(method = HttpMethod.URL, name = "room_id") private val roomId: String,
                 @field:Param(method = HttpMethod.POST, name = "action") private val action: String,
                 login: String,
                 folderState: FolderState?) : ServerCommandBaseParams(AccountInfo(login), folderState) {

        override fun needAppendActMode() = false
    }
}
