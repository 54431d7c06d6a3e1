/*
 * Fetches details of one call room with a GET to api/v1/room/{room_id} and parses the reply into a
 * CallsRepository.RoomInfoResult. onPostExecuteRequest reads the room object through parseRoomInfo
 * and each element of the members array through parseRoomMember, keeping the server's order. Any
 * JSONException, whether from a missing required key or malformed text, is rethrown as
 * NetworkCommand.PostExecuteException.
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
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}"])
class CallsRoomInfoRequest(context: Context, params: Params, authProvider: CallsAuthProvider) : CallsBaseGetRequest<CallsRoomInfoRequest.Params, CallsRepository.RoomInfoResult>(context, params, authProvider) {

    /**
     * The path segment and the query parameter take separate constructor arguments, so the caller
     * supplies the id for each, and nothing here checks that they match.
     */
    class Params(@field:Param(method = HttpMethod.URL, name = "room_id")
                 private val roomId: String,
                 @field:Param(method = HttpMethod.GET, name = "room_id")
                 private val roomIdGet: String, login: String, folderState: FolderState?) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        override fun needAppendActMode(): Boolean {
            return false
        }
    }

    @Throws(JSONException::class)
    private fun parseRoomMember(jsonRoomMember: JSONObject): CallsRepository.RoomMemberInfo {
        val userId = jsonRoomMember.getString("user_id")
        val nickname = jsonRoomMember.getString("nickname")
        val okId = jsonRoomMember.getString("ok_id")

        val invite = jsonRoomMember.optJSONObject("invite")
        val inviteStatus = invite?.optString("status") ?: ""
        val inviteSender = invite?.optString("sender") ?: ""

        return CallsRepository.RoomMemberInfo(userId, nickname, okId, inviteStatus, inviteSender)
    }

    @Throws(JSONException::class)
    private fun parseRoomInfo(jsonRoom: JSONObject): CallsRepository.RoomInfo {
        val roomId = jsonRoom.getString("room_id")
        val callId = jsonRoom.getString("call_id")
        val ownerId = jsonRoom.getString("owner_id")
        val chatId = jsonRoom.getString("chat_id")
        val status = jsonRoom.getString("status")
        val creationDateStr = jsonRoom.getString("created")

        return CallsRepository.RoomInfo(roomId, callId, ownerId, chatId, status, creationDateStr)
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.RoomInfoResult {
        val responseText = resp.text

        try {
            val jsonRoot = JSONObject(responseText)

            val jsonRoom = jsonRoot.getJSONObject("room")
            val room = parseRoomInfo(jsonRoom)

            val members = ArrayList<CallsRepository.RoomMemberInfo>()
            val jsonMembers = jsonRoot.getJSONArray("members")
            // An empty members array gives an empty list, but a missing members key throws.
            if (jsonMembers.length() > 0) {
                val count = jsonMembers.length()
                for (i in 0 until count) {
                    val jsonRoomMember = jsonMembers.getJSONObject(i)
                    val member = parseRoomMember(jsonRoomMember)
                    members.add(member)
                }
            }

            return CallsRepository.RoomInfoResult(room, members)
        } catch (ex: JSONException) {
            ex.printStackTrace()
            throw NetworkCommand.PostExecuteException(ex)
        }

    }
}
