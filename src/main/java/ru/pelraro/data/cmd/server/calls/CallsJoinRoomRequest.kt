/*
 * Joins the current account to a calls room with a POST to api/v3/room/{room_id}/member and
 * returns the join data as a RequestMemberResult. Params uses @Param annotations to bind roomId
 * into the URL and to send nickname as a POST parameter, rather than building a JSON body. The
 * JSON reply must contain token, while join_link and ok_id are optional. Error replies pass
 * through CallsResponseNoRoomAccessProcessor, which wraps the default processor.
 * CallsJoinRoomV1Request reuses this same Params class.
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

@UrlPath(pathSegments = ["api", "v3", "room", "{room_id}", "member"])
class CallsJoinRoomRequest(context: Context, params: Params, authProvider: CallsAuthProvider) :
    CallsBasePostRequest<CallsJoinRoomRequest.Params, CallsRepository.RequestMemberResult>(context, params, authProvider) {

    class Params(roomId: String, login: String, nickname: String, folderState: FolderState?) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        @Param(name = "room_id", method = HttpMethod.URL)
        private val roomIdUrlPath = roomId

        /**
         * The field is named nickName, but it is sent under the annotation's name, nickname, with
         * method POST.
         */
        @Param(name = "nickname", method = HttpMethod.POST)
        private val nickName = nickname

        override fun needAppendActMode(): Boolean = false
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.RequestMemberResult {
        val text = resp.text
        try {
            val json = JSONObject(text)
            // token is required. A missing key or a non-JSON reply throws JSONException, which is
            // printed and rethrown as PostExecuteException.
            val token = json.getString("token")
            // When a key is absent, optString returns an empty string rather than null. So missing
            // join_link or ok_id values reach the result as "".
            val joinLink = json.optString("join_link")
            val okId = json.optString("ok_id")
            return CallsRepository.RequestMemberResult(
                token,
                joinLink,
                okId
            )
        }
        catch (e: JSONException) {
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    override fun getResponseProcessor(resp: NetworkCommand.Response,
                                      serverApi: ServerApi<out NetworkCommand<*, *>>,
                                      customDelegate: NetworkCommand<Params, CallsRepository.RequestMemberResult>.NetworkCommandBaseDelegate): ResponseProcessor {
        val defaultProcessor = super.getResponseProcessor(resp, serverApi, customDelegate)
        // The default processor is built and handed to CallsResponseNoRoomAccessProcessor, and
        // that wrapper is what gets returned. CallsJoinRoomV1Request does the same.
        return CallsResponseNoRoomAccessProcessor(customDelegate, defaultProcessor, resp)
    }

    companion object {
        private val log = Log.getLog(CallsJoinRoomRequest::class.java)
    }
}
