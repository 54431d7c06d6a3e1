/*
 * Invites a user into an existing calls room with a POST to
 * api/v1/room/{room_id}/member/invitation. Params fills the room_id placeholder from roomId.
 * emailToInvite goes into the JSON body that onPrepareRequestBody builds. The reply carries no
 * data: onPostExecuteRequest calls only an empty checkResponse, so the command yields Unit. Error
 * handling is swapped out in getResponseProcessor for CallsResponseInviteErrorProcessor, which
 * wraps the base request's default processor.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.JsonRequestBody
import ru.pelraro.network.requestbody.RequestBody
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member", "invitation"])
class CallsInviteMemberRequest(context: Context, params: Params, authProvider: CallsAuthProvider) :
    CallsBasePostRequest<CallsInviteMemberRequest.Params, Unit>(context, params, authProvider) {
    class Params(
        roomId: String,
        val emailToInvite: String,
        login: String,
        folderState: FolderState?
    ) : ServerCommandBaseParams(AccountInfo(login), folderState) {

        @Param(name = "room_id", method = HttpMethod.URL)
        private val roomIdUrlPath = roomId

        override fun needAppendActMode(): Boolean = false
    }

    /**
     * The body is empty, so any reply that reaches onPostExecuteRequest counts as success.
     */
    protected fun checkResponse(resp: NetworkCommand.Response) {
        // Не требуется
    }

    override fun getResponseProcessor(resp: NetworkCommand.Response,
                                      serverApi: ServerApi<out NetworkCommand<*, *>>,
                                      customDelegate: NetworkCommand<Params, Unit>.NetworkCommandBaseDelegate): ResponseProcessor {
        // The default processor is built first. It is then passed, together with the delegate and
        // the response, into CallsResponseInviteErrorProcessor, and that wrapper is the processor
        // actually returned.
        val defaultProcessor = super.getResponseProcessor(resp, serverApi, customDelegate)
        return CallsResponseInviteErrorProcessor(customDelegate, defaultProcessor, resp)
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        checkResponse(response)
    }

    override fun onPrepareRequestBody(): RequestBody {
        val json = JSONObject()
        json.put("user_id", params.emailToInvite)
        return JsonRequestBody(json.toString())
    }

    companion object
}
