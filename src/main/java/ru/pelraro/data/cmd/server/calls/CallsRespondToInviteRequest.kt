/*
 * Sends DELETE to api/v1/room/{room_id}/member/invitation with a JSON body that names the
 * invitee's email under user_id along with a reason string. Params binds roomId into the URL.
 * reason and inviteeEmail are public fields so that onPrepareRequestBody can read them. The reply
 * is not parsed: onPostExecuteRequest calls only an empty checkResponse, and the result is Unit.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.JsonRequestBody
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member", "invitation"])
class CallsRespondToInviteRequest(context: Context, params: Params, authProvider: CallsAuthProvider) :
    CallsBasePostRequest<CallsRespondToInviteRequest.Params, Unit>(context, params, authProvider) {

    class Params(
        roomId: String,
        val reason: String,
        val inviteeEmail: String,
        login: String,
        folderState: FolderState?
    ) : ServerCommandBaseParams(AccountInfo(login), folderState) {

        @Param(name = "room_id", method = HttpMethod.URL)
        private val roomIdUrlPath = roomId

        override fun needAppendActMode(): Boolean = false
    }

    /**
     * This is the path that CallsInviteMemberRequest posts to and CallsInviteReceivedRequest puts
     * to. Here a DELETE is sent, and it still carries a request body.
     */
    override fun getRequestMethod(): NetworkService.RequestMethod {
        return NetworkService.RequestMethod.DELETE
    }

    protected fun checkResponse(resp: NetworkCommand.Response) {
        // Не требуется
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        checkResponse(response)
    }

    override fun onPrepareRequestBody(): RequestBody {
        val json = JSONObject()
        json.put("reason", params.reason)
        json.put("user_id", params.inviteeEmail)
        return JsonRequestBody(json.toString())
    }

    companion object
}
