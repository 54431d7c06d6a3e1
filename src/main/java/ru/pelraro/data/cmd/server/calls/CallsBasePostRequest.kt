/*
 * Shared setup for calls POST requests. The parent's host provider is wrapped in
 * CallsHostProvider, responses go to CallsResponseProcessor, and neither platform nor extra URL
 * parameters are added. addRequestHeaders attaches client identity headers and then authorization
 * headers.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.net.Uri
import android.os.Build
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.utils.buildUri
import com.my.mail.R

/**
 * Base POST request to the calls API: adds mobile client headers and the
 * authorization headers supplied by [authProvider] to every request.
 */
abstract class CallsBasePostRequest<P : ServerCommandBaseParams, R>(
        context: Context?,
        params: P?,
        private val authProvider: CallsAuthProvider?
) : PostServerRequest<P, R>(context, params) {

    override fun getAuthorizationApiType() = MailAuthorizationApiType.TORNADO

    override fun getHostProvider(): HostProvider = CallsHostProvider(super.getHostProvider(), context.applicationContext)

    override fun getResponseProcessor(resp: NetworkCommand.Response, serverApi: ServerApi<out NetworkCommand<*, *>>,
                                      customDelegate: NetworkCommand<P, R>.NetworkCommandBaseDelegate): ResponseProcessor {
        // Only the response and the caller's delegate reach the processor.
        return CallsResponseProcessor(resp, customDelegate)
    }

    override fun needPlatformParams(): Boolean {
        return false
    }

    override fun appendUrlParams(url: Uri.Builder?) {}

    override fun addRequestHeaders(networkService: NetworkService) {
        // Referer is built from the calls scheme and host string resources.
        val referer = context.buildUri(R.string.calls_default_scheme, R.string.calls_default_host)
        // May be null, in which case the X-Mob-GAID header is left out.
        val xMobGAID = GoogleAdvertisingInfo.getAdvertisingId(context)
        // Package name and version string are joined with no separator, so package
        // "com.example.app" with version "1.0" gives "com.example.app1.0".
        val xMobApp = context.packageName + context.resources.getString(R.string.app_version)
        xMobGAID?.let { networkService.setRequestProperty("X-Mob-GAID", it) }
        networkService.setRequestProperty("X-Mob-Platform", "android")
        networkService.setRequestProperty("X-Mob-OS-Version", Build.VERSION.RELEASE)
        networkService.setRequestProperty("X-Mob-App-Version", xMobApp)
        networkService.setRequestProperty("Referer", referer)
        // Runs last, after the client headers. It uses this request's authToken and adds nothing
        // when there is no provider or the provider has not been initialized.
        authProvider?.getAuthHeaders(authToken)?.forEach { (headerKey, headerValue) ->
            networkService.setRequestProperty(headerKey, headerValue)
        }
    }
}
