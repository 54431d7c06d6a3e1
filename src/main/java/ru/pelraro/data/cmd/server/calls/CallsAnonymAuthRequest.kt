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

/**
 * Authorizes a guest of a call (joined by a link, without an account) again after the calls
 * server answered NO_AUTH: the server opens a new guest session and answers with its token
 * ({"token": ...}).
 */
@UrlPath(pathSegments = ["api", "v1", "anonym", "auth"])
class CallsAnonymAuthRequest(
    context: Context?,
    login: String,
    folderState: FolderState?,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsAnonymAuthRequest.Params, CallsRepository.RequestTokenResult>(
    context,
    Params(login, folderState),
    authProvider
) {

    class Params(login: String, folderState: FolderState?) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        override fun needAppendActMode(): Boolean = false
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.RequestTokenResult {
        try {
            return CallsRepository.RequestTokenResult(JSONObject(resp.text).getString("token"))
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }
}
