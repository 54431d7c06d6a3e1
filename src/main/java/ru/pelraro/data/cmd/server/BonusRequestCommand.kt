/*
 * Fetches offline bonus data as a GET request and returns the data array of the response JSON
 * re-serialized as a string. It swaps the host for one built from a fixed URL whose scheme and
 * host can be overridden through shared preferences, while signing, platform parameters and user
 * agent still come from the base host provider. A custom delegate derives the status from a status
 * field in the body, and a custom response processor turns 401 into an unauthorized callback.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.serverapi.WithSampling
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@WithSampling
@LogConfig(logLevel = Level.D, logTag = "BonusRequestCommand")
class BonusRequestCommand(context: Context, mailboxContext: MailboxContext)
    : GetServerRequest<ServerCommandBaseParams, String>(context, ServerCommandBaseParams(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.getInstance(context)), MailboxContextUtil.toFolderState(mailboxContext))) {

    /**
     * getJSONArray throws JSONException when data is missing or is not an array; the array is
     * returned as raw JSON text.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): String {
        return JSONObject(resp.text).getJSONArray("data").toString()
    }

    override fun isOfflineEnabled(): Boolean {
        return true
    }

    override fun getCustomDelegate(): NetworkCommand<ServerCommandBaseParams, String>.NetworkCommandBaseDelegate {
        return object : TornadoDelegate() {
            override fun getResponseStatusImpl(resp: String?): String {
                return try {
                    // A body without a status field counts as 200, so valid JSON with no status
                    // reads as success; text that fails to parse as a JSON object yields -1.
                    JSONObject(resp).optInt("status", 200).toString()
                } catch (ex: JSONException) {
                    "-1"
                }

            }

            override fun onError(resp: NetworkCommand.Response?): CommandStatus<*> {
                // When there is a response, its status code is reported as the error code;
                // otherwise the default handling applies.
                return resp?.statusCode?.let {
                    CommandStatus.ERROR_WITH_STATUS_CODE(it)
                } ?: super.onError(resp)
            }
        }
    }

    override fun getHostProvider(): HostProvider {
        val hostProvider = super.getHostProvider()
        return object : HostProvider {
            // Only scheme, authority and path of the fixed URL are kept; anything else in it is
            // dropped. The host override preferences of the key "bonus" give another scheme and host.
            override fun getUrlBuilder(): Uri.Builder {
                // Preferences are read on every call, so a changed override applies to the next
                // URL built. When a key is absent, the fixed URL's own scheme or authority is
                // used.
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                return Uri.parse("https://bonus.example/api/offline/promos.main").let {
                    Uri.Builder().scheme(preferences.getString("ru.pelraro.preference_scheme_bonus", it.scheme))
                        .encodedAuthority(preferences.getString("ru.pelraro.preference_host_bonus", it.encodedAuthority))
                        .encodedPath(it.path)
                }
            }

            override fun sign(builder: Uri.Builder?, signCreator: HostProvider.SignCreator?) {
                hostProvider.sign(builder, signCreator)
            }

            override fun getPlatformSpecificParams(url: Uri.Builder?) {
                hostProvider.getPlatformSpecificParams(url)
            }

            override fun getUserAgent(): String? {
                return hostProvider.userAgent
            }
        }
    }

    override fun getLoggerParamName(): String = "bonus_offline"

    override fun getResponseProcessor(resp: NetworkCommand.Response?, serverApi: ServerApi<out NetworkCommand<*, *>>?, customDelegate: NetworkCommand<ServerCommandBaseParams, String>.NetworkCommandBaseDelegate): ResponseProcessor {
        return object : TornadoResponseProcessor(resp, customDelegate) {
            override fun resolveStatus(responseStatus: Int): CommandStatus<*> {
                // A 401 is reported as unauthorized with type token when the authenticator config
                // has auth enabled, and with type user otherwise; other codes use the default
                // mapping.
                return if (responseStatus == 401) {
                    val type = if (AuthenticatorConfig.getInstance().getConfig().isAuthEnabled()) "token" else "user"
                    customDelegate.onUnauthorized(type)
                } else {
                    super.resolveStatus(responseStatus)
                }
            }
        }
    }

    /**
     * Base URL parameters are appended only under the TORNADO authorization type; under any other
     * type the URL keeps only what the host provider builds.
     */
    override fun appendUrlParams(url: Uri.Builder?) {
        if (getAuthorizationApiType() == MailAuthorizationApiType.TORNADO) {
            super.appendUrlParams(url)
        }
    }

    companion object
}
