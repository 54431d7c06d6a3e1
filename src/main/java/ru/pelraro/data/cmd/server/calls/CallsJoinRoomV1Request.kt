/*
 * Joins a calls room through the api/v1/room/{room_id}/member path. It reuses
 * CallsJoinRoomRequest.Params, so roomId fills the URL and nickname is sent as a POST parameter.
 * Unlike the v3 request, it reads nothing from the reply and yields Unit.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member"])
class CallsJoinRoomV1Request(
    context: Context,
    params: CallsJoinRoomRequest.Params,
    authProvider: CallsAuthProvider
    ) : CallsBasePostRequest<CallsJoinRoomRequest.Params, Unit>(
        context,
        params,
        authProvider) {

    /**
     * The body is empty, so any reply that reaches onPostExecuteRequest is accepted.
     */
    protected fun checkResponse(resp: NetworkCommand.Response) {
        // Не требуется
    }

    override fun getResponseProcessor(resp: NetworkCommand.Response,
                                      serverApi: ServerApi<out NetworkCommand<*, *>>,
                                      customDelegate: NetworkCommand<CallsJoinRoomRequest.Params, Unit>.NetworkCommandBaseDelegate): ResponseProcessor {
        val defaultProcessor = super.getResponseProcessor(resp, serverApi, customDelegate)
        // Wrapping the default processor here gives this request the same no-room-access handling
        // as the v3 join.
        return CallsResponseNoRoomAccessProcessor(customDelegate, defaultProcessor, resp)
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        checkResponse(response)
    }
}
