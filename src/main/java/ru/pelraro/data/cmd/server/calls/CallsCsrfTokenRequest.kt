/*
 * Fetches a CSRF token for the calls API with a GET to api/v1/token. The response body is never
 * read. The token is taken from the callsapi_csrf cookie held by the network service and wrapped
 * in a RequestCsrfTokenResult. The lookup happens in onPostExecuteRequest, so it runs only once
 * the request has completed.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.auth.request.SingleRequest
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Formats

@UrlPath(pathSegments = ["api", "v1", "token"])
class CallsCsrfTokenRequest(
    context: Context,
    params: Params,
    authProvider: CallsAuthProvider
    ) : CallsBaseGetRequest<CallsCsrfTokenRequest.Params, CallsRepository.RequestCsrfTokenResult>(
        context,
        params,
        authProvider) {

    class Params(login: String, folderState: FolderState?) : ServerCommandBaseParams(AccountInfo(login), folderState) {
        override fun needAppendActMode(): Boolean = false
    }

    /**
     * resp is ignored, so the result depends only on the cookies that networkService holds at this
     * point.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): CallsRepository.RequestCsrfTokenResult {
        val value = readCsrfToken()
        return CallsRepository.RequestCsrfTokenResult(value)
    }

    private fun readCsrfToken(): String {
        // COOKIE_NAME goes to SingleRequest.extractCookie twice: once plainly and once passed
        // through Formats.newUrlFormat.
        return SingleRequest.extractCookie(networkService, COOKIE_NAME, Formats.newUrlFormat(COOKIE_NAME))
    }

    private companion object {
        private const val COOKIE_NAME: String = "callsapi_csrf"
    }
}
