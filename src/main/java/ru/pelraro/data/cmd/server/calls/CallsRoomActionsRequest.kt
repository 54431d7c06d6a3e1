/*
 * Fetches pending actions for one call room with a GET to api/v1/room/{room_id}/action and turns
 * the JSON reply into a single CallsRepository.Action. Params fills the path placeholder and a
 * room_id query parameter from the same id. onPostExecuteRequest picks the first recognised entry
 * from the commands array. getResponseProcessor wraps the base response processor in
 * CallsResponseNoRoomAccessProcessor. JSON errors come out as NetworkCommand.PostExecuteException.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Log

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "action"])
class CallsRoomActionsRequest(context: Context, params: Params, authProvider: CallsAuthProvider) : CallsBaseGetRequest<CallsRoomActionsRequest.Params, CallsRepository.Action>(context, params, authProvider) {

    class Params(login: String, folderState: FolderState?, roomId: String) : ServerCommandBaseParams(AccountInfo(login), folderState) {

        // The room id is sent both as a query parameter and as the URL path segment
        @field:Param(method = HttpMethod.GET, name = "room_id")
        private val roomId: String

        @field:Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String

        init {
            this.roomId = roomId
            this.roomIdUrlPath = roomId
        }

        override fun needAppendActMode(): Boolean {
            return false
        }
    }

    /**
     * Walks the commands in array order and returns on the first entry whose command name equals
     * one of the three ActionsTypes names, skipping entries with other names. For example,
     * [{command: "foo", id: "1"}, {command: <ACCEPT_CALL name>, id: "2"}] yields Answer with id
     * "2". A missing command or id field in an entry reached before a match throws.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.Action {
        val responseText = resp.text

        try {
            val jsonRoot = JSONObject(responseText)

            val jsonArrayCommands = jsonRoot.getJSONArray("commands")
            if (jsonArrayCommands.length() > 0) {
                val count = jsonArrayCommands.length()
                for (i in 0 until count) {
                    val comands = jsonArrayCommands.getJSONObject(i)
                    val commandName = comands.getString("command")
                    val id = comands.getString("id")
                    // call_params is optional. When it is absent, or lacks one of the keys,
                    // optString or the elvis fallback gives an empty string, so the three fields
                    // are never null.
                    val callParams = comands.optJSONObject("call_params")
                    val conversationParams = callParams?.optString("conversation_params") ?: ""
                    val callId = callParams?.optString("call_id") ?: ""
                    val callerId = callParams?.optString("caller_id") ?: ""

                    when (commandName) {
                        ActionsTypes.ACCEPT_CALL.actionName -> return CallsRepository.Action.Answer(id, conversationParams, callId, callerId)
                        ActionsTypes.ADD_PARTICIPANT.actionName -> return CallsRepository.Action.Add(id, conversationParams, callId, callerId)
                        ActionsTypes.CALL.actionName -> return CallsRepository.Action.Call(id, conversationParams, callId, callerId)
                    }
                }
            }

        } catch (ex: JSONException) {
            log.e(ex.message, ex)
            ex.printStackTrace()
            throw NetworkCommand.PostExecuteException(ex)
        }

        // Reached when the array is empty or no entry matches. A missing commands key throws
        // instead.
        return CallsRepository.Action.Unknown
    }

    override fun getResponseProcessor(resp: NetworkCommand.Response, serverApi: ServerApi<out NetworkCommand<*, *>>, customDelegate: NetworkCommand<Params, CallsRepository.Action>.NetworkCommandBaseDelegate): ResponseProcessor {
        val base = super.getResponseProcessor(resp, serverApi, customDelegate)
        // The superclass processor is kept and handed to the wrapper together with the delegate
        // and the raw response.
        return CallsResponseNoRoomAccessProcessor(customDelegate, base, resp)
    }

    companion object {
        private val log = Log.getLog(CallsRoomActionsRequest::class.java)
    }
}
