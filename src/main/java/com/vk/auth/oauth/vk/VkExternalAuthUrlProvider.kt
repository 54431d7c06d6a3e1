/*
 * Builds the URI for external VK authorization from two inputs: a per-app remote config, fetched
 * once and then cached, and an optional continuation token from the auth API. getAuthUri picks how
 * the token is obtained from the source subtype and zips it with the config. It then hands both to
 * buildAuthUri, which adds the token as an encoded action only when the token is non-empty. Both
 * public methods deliver their result on the Android main thread.
 */
package com.vk.auth.oauth.vk

import android.net.Uri
import android.util.Base64
import com.vk.superapp.api.dto.auth.VkAuthGetContinuationForServiceResponse
import com.vk.superapp.api.dto.auth.VkConnectRemoteConfig
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.ConcurrentHashMap
import kotlin.text.Charsets
import org.json.JSONObject

class VkExternalAuthUrlProvider {

    /**
     * Keyed by appId. An entry is written only after a successful config fetch, so a failed fetch
     * is retried on the next call, and parallel first calls may each fetch.
     */
    private val configCache = ConcurrentHashMap<Int, VkConnectRemoteConfig>()

    sealed class GetAuthUrlSource(
        val appId: Int,
        val uuid: String,
        val redirectUrl: String,
    ) {

        class Default(
            appId: Int,
            uuid: String,
            redirectUrl: String
        ) : GetAuthUrlSource(appId, uuid, redirectUrl)

        class PhoneConfirmation(
            val sid: String,
            appId: Int,
            uuid: String,
            redirectUrl: String,
        ) : GetAuthUrlSource(appId, uuid, redirectUrl)

        class SilentHost(
            appId: Int,
            uuid: String,
            redirectUrl: String,
        ) : GetAuthUrlSource(appId, uuid, redirectUrl)
    }

    fun getAuthUri(source: GetAuthUrlSource): Single<Uri> {
        // zip waits for both the config and the token response; if either fails, the returned
        // Single fails and no URI is built.
        return Single.zip(
            getRemoteConfig(source.appId),
            when (source) {
                is GetAuthUrlSource.Default -> Single.just(emptyResponse)
                is GetAuthUrlSource.PhoneConfirmation -> {
                    superappApi.auth.getContinuationForService(
                        source.appId,
                        null,
                        null,
                        source.sid,
                        true
                    )
                }
                is GetAuthUrlSource.SilentHost -> {
                    superappApi.auth.getContinuationForService(source.appId, null, null, null, false)
                }
            }
        ) { config, response -> buildAuthUri(source, config, response) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getEduAuthUri(appId: Int): Single<String> {
        // A missing eduAuthUrl becomes an empty string rather than an error.
        return getRemoteConfig(appId).map { it.eduAuthUrl.orEmpty() }.observeOn(AndroidSchedulers.mainThread())
    }

    private fun getRemoteConfig(appId: Int): Single<VkConnectRemoteConfig> {
        // The cache is read when getRemoteConfig is called, not when the returned Single is
        // subscribed.
        val remoteConfig = configCache[appId]
        return if (remoteConfig != null) {
            Single.just(remoteConfig)
        } else {
            superappApi.auth.getVkConnectConfig(appId).doOnSuccess {
                configCache[appId] = it
            }
        }
    }

    companion object {

        private val emptyResponse = VkAuthGetContinuationForServiceResponse(superappToken = "")

        private fun buildAuthUri(
            source: GetAuthUrlSource,
            config: VkConnectRemoteConfig,
            response: VkAuthGetContinuationForServiceResponse
        ): Uri {
            val uriTemplate = config.externalAuthUrlTemplate
            val host = VkExternalAuthUriBuilder()
                .uuid(source.uuid)
                .redirectUrl(source.redirectUrl)
            val token = response.superappToken
            // An empty token leaves the builder without an action, exactly as for the Default
            // source.
            if (token.isNotEmpty()) {
                val json = JSONObject().apply {
                    put("name", "login_with_user_external")
                    put("token", token)
                }.toString()
                val jsonBytes = json.toByteArray(Charsets.UTF_8)
                // The JSON is encoded as UTF-8, then as Base64 with the URL-safe alphabet ('-' and
                // '_' instead of '+' and '/') and without line breaks.
                host.action(Base64.encodeToString(jsonBytes, Base64.NO_WRAP or Base64.URL_SAFE))
            }
            return host.buildForWeb(uriTemplate)
        }
    }
}
