/*
 * Singleton that holds the SuperappConfig passed to init and exposes values derived from it and
 * from the VKApiManager that its ApiProvider builds. init must run before any member is read,
 * because config is lateinit. Lazy members resolve once on first access and keep that result even
 * if init is called again. Plain getters re-read the current config on every call. Host reads,
 * writes and change listeners all go through one SuperappVkHost built from the app context.
 */
package com.vk.superapp.api.core

import android.content.Context
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.auth.VKAccessTokenProvider
import com.vk.core.apps.BuildInfo
import com.vk.superapp.api.BaseLoader
import com.vk.superapp.api.host.SuperappVkHost
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.api.ApiProvider
import com.vk.superapp.core.vendor.SuperappDeviceIdProvider
import io.reactivex.rxjava3.core.Observable
import okhttp3.HttpUrl

/**
 * Holds the superapp configuration and the lazily created API objects built from it.
 */
object SuperappApiCore {

    /**
     * Reading any member that touches config before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: SuperappConfig

    val applicationContext: Context
        get() = config.appContext

    fun debugConfig(): SuperappConfig.DebugConfig = config.debugConfig

    fun init(config: SuperappConfig) {
        this.config = config
    }

    /**
     * The first access to apiConfig, apiManager or anonymousTokenProvider calls
     * apiProvider.provide() once. Each of them then shares that single VKApiManager.
     */
    internal val apiConfig: VKApiConfig by lazy { apiManager.config }

    private val apiProvider: ApiProvider by lazy { config.apiProvider }

    val apiManager: VKApiManager by lazy {
        apiProvider.provide()
    }

    /**
     * Captured once, so a token provider that the config exposes later is not seen.
     */
    val anonymousTokenProvider: VKAccessTokenProvider? by lazy {
        apiManager.config.anonymousTokenProvider.value
    }

    private val vkHost by lazy { SuperappVkHost(config.appContext) }

    /**
     * The loader gets a lambda returning apiManager's config rather than the config value itself.
     */
    private val loader by lazy {
        BaseLoader {
            apiManager.config
        }
    }

    val vendorDeviceIdProviders: List<SuperappDeviceIdProvider>
        get() = config.vendorConfig.deviceIdProviders

    val executorProvider: SuperappConfig.ExecutorProvider
        get() = config.executorProvider

    val deviceId: String get() = apiConfig.deviceId.value

    val sakVersion: String get() = config.sakLibVersion

    val apiAppId: Int get() = apiConfig.appId

    val apiAppSecret: String get() = apiConfig.clientSecret

    val apiVersion: String get() = apiConfig.version

    val apiUrl: String get() = config.debugConfig.debugApiHost()

    val adUrl: HttpUrl get() = config.adConfig.url

    val debugCrashes: Boolean get() = config.debugConfig.debugCrashes

    val oauthHost: String get() = config.debugConfig.debugOAuthHost()

    val oauthTokenHost: String get() = config.debugConfig.debugOAuthTokenHost()

    /**
     * Uses the custom endpoint unless it is empty, in which case it falls back to
     * VKApiConfig.DEFAULT_API_ENDPOINT.
     */
    val apiEndpoint: String get() {
        val endpoint = apiConfig.customApiEndpoint()

        return endpoint.ifEmpty { VKApiConfig.DEFAULT_API_ENDPOINT }
    }

    val staticHost: String get() = config.debugConfig.staticHost()

    fun getVKHostInternal(): String = vkHost.get()

    fun setVKHostInternal(host: String) {
        vkHost.set(host)
    }

    fun removeVKHostListenerInternal(listener: (String) -> Unit) {
        vkHost.removeChangeListener(listener)
    }

    fun addVKHostListenerInternal(listener: (String) -> Unit) {
        vkHost.addChangeListener(listener)
    }

    /**
     * Each call of the lambda re-runs isLoggedIn, so it reflects the current token rather than a
     * captured value.
     */
    val loggedInStateProvider: () -> Boolean = { isLoggedIn() }

    /**
     * Counts as logged in when the executor's current access token is non-empty.
     */
    internal fun isLoggedIn(): Boolean = apiManager.executor.accessToken.isNotEmpty()

    fun loadFromUrl(url: String): Observable<ByteArray> {
        return loader.load(url)
    }

    fun ignoreAccessToken(accessToken: String?) {
        apiManager.ignoreAccessToken(accessToken)
    }

    val externalDeviceId: String? get() = apiConfig.externalDeviceId.value

    /**
     * Joins the map entries as key:value pairs separated by commas, so {a=1, b=2} gives "a:1,b:2".
     * Returns null when there is no provider, no map, or the map is empty.
     */
    val serviceGroup: String?
        get() {
            val serviceGroupProvider = config.serviceGroupMapProvider
            val serviceGroup = serviceGroupProvider?.getServiceGroups()
            return serviceGroup?.takeIf { it.isNotEmpty() }?.entries?.joinToString(",") {
                "${it.key}:${it.value}"
            }
        }

    /**
     * True only for Google Play builds that are not also Huawei builds.
     */
    fun hasInAppBilling(): Boolean {
        return BuildInfo.isGooglePlayBuild() && !BuildInfo.isHuaweiBuild()
    }
}
