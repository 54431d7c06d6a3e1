/*
 * Marks a room invitation as received by sending PUT to api/v1/room/{room_id}/member/invitation
 * with the fixed body {"status":"received"}. The path is the same one CallsInviteMemberRequest
 * uses. This class differs by overriding the method to PUT. Only roomId varies from call to call,
 * and Params binds it into the URL. The reply is not parsed, and the result is Unit.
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
class CallsInviteReceivedRequest(context: Context, params: Params, authProvider: CallsAuthProvider) :
    CallsBasePostRequest<CallsInviteReceivedRequest.Params, Unit>(context, params, authProvider) {

    class Params(
        roomId: String,
        login: String,
        folderState: FolderState?
    ) : ServerCommandBaseParams(AccountInfo(login), folderState) {

        @Param(name = "room_id", method = HttpMethod.URL)
        private val roomIdUrlPath = roomId

        override fun needAppendActMode(): Boolean = false
    }

    /**
     * Without this override the request would use the method from CallsBasePostRequest, the same
     * one CallsInviteMemberRequest uses on this path.
     */
    override fun getRequestMethod(): NetworkService.RequestMethod {
        return NetworkService.RequestMethod.PUT
    }

    protected fun checkResponse(resp: NetworkCommand.Response) {
        // не требуется
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        checkResponse(response)
    }

    override fun onPrepareRequestBody(): RequestBody {
        val json = JSONObject()
        // The status value is a constant; no Params field feeds into the body.
        json.put("status", "received")
        return JsonRequestBody(json.toString())
    }

    companion object
}
