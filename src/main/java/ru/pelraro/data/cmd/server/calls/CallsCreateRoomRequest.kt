/*
 * Creates a calls room with a POST to api/v1/room and turns the JSON reply into a CreateRoomResult
 * that holds the room URL and id. Params carries only the login and the folder state, and it turns
 * act-mode appending off.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room"])
class CallsCreateRoomRequest(context: Context, params: Params, authProvider: CallsAuthProvider) :
    CallsBasePostRequest<CallsCreateRoomRequest.Params, CallsRepository.CreateRoomResult>(context, params, authProvider) {

    class Params(login: String, folderState: FolderState?) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        override fun needAppendActMode(): Boolean = false
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.CreateRoomResult {
        val text = resp.text
        try {
            val json = JSONObject(text)
            // Both keys are read with getString. A reply that lacks "id" or "url", or that is not
            // JSON, throws JSONException, which is printed and then rethrown as
            // PostExecuteException.
            val roomId = json.getString("id")
            val url = json.getString("url")
            // The constructor takes url first and then roomId, the reverse of the order in which
            // they are read.
            return CallsRepository.CreateRoomResult(url, roomId)
        }
        catch (e: JSONException) {
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)
        }
    }
}
