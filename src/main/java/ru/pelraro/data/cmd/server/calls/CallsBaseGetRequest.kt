/*
 * Base class for GET requests to the calls API. It keeps the inherited host provider but replaces
 * its host through CallsHostProvider, and it uses the TORNADO authorization type. It also leaves
 * platform parameters out of the URL. Every answer goes to CallsResponseProcessor, which decides
 * by HTTP status alone. addRequestHeaders sets the client identification headers and then the
 * headers the auth provider builds from the current auth token. Subclasses supply the params and
 * parse a successful body.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.os.Build
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.utils.buildUri
import com.my.mail.R

/**
 * Base GET request to the calls API: the same host, client headers and authorization headers as
 * [CallsBasePostRequest], with the parameters in the URL.
 */
abstract class CallsBaseGetRequest<P : ServerCommandBaseParams, R>(
        context: Context?,
        params: P?,
        private val authProvider: CallsAuthProvider?
) : GetServerRequest<P, R>(context, params) {

    override fun getAuthorizationApiType() = MailAuthorizationApiType.TORNADO

    /**
     * Only the URL builder changes; the user agent, platform parameters and signature still come
     * from the inherited provider. A new wrapper is made on each call.
     */
    override fun getHostProvider(): HostProvider = CallsHostProvider(super.getHostProvider(), context.applicationContext)

    override fun getResponseProcessor(resp: NetworkCommand.Response, serverApi: ServerApi<out NetworkCommand<*, *>>,
                                      customDelegate: NetworkCommand<P, R>.NetworkCommandBaseDelegate): ResponseProcessor {
        // serverApi is not consulted. A 2xx goes to the command's OK handling, a 401 asks for a
        // new token, and any other status is an error.
        return CallsResponseProcessor(resp, customDelegate)
    }

    override fun needPlatformParams(): Boolean {
        return false
    }

    override fun addRequestHeaders(networkService: NetworkService) {
        val referer = context.buildUri(R.string.calls_default_scheme, R.string.calls_default_host)
        // The advertising id can be null; in that case X-Mob-GAID is not sent at all.
        val xMobGAID = GoogleAdvertisingInfo.getAdvertisingId(context)
        // Package name and app_version are joined with no separator, so package "a.b" with version
        // "1.2" gives "a.b1.2".
        val xMobApp = context.packageName + context.resources.getString(R.string.app_version)
        xMobGAID?.let { networkService.setRequestProperty("X-Mob-GAID", it) }
        networkService.setRequestProperty("X-Mob-Platform", "android")
        networkService.setRequestProperty("X-Mob-OS-Version", Build.VERSION.RELEASE)
        networkService.setRequestProperty("X-Mob-App-Version", xMobApp)
        networkService.setRequestProperty("Referer", referer)
        // With no auth provider, or when it returns null for the current token, the request goes
        // out without authorization headers.
        authProvider?.getAuthHeaders(authToken)?.forEach { (headerKey, headerValue) ->
            networkService.setRequestProperty(headerKey, headerValue)
        }
    }
}
