package com.vk.superapp.core

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.vk.api.sdk.VKHost
import com.vk.superapp.core.api.ApiProvider
import com.vk.superapp.core.vendor.SuperappVendorConfig
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * What the superapp kit runs with: the app and its info, where the API manager comes from, the
 * debug settings (hosts, logs, auth timeouts), the browser's hidden menu items, the vendor device
 * ids, the executors, the service groups sent with calls, the files folder, the ads endpoint.
 * Made by [Builder].
 */
class SuperappConfig private constructor(
    val appContext: Context,
    val appInfo: AppInfo,
    val apiProvider: ApiProvider,
    val debugConfig: DebugConfig,
    val browserConfig: BrowserConfig,
    val vendorConfig: SuperappVendorConfig,
    val executorProvider: ExecutorProvider,
    val serviceGroupMapProvider: ServiceGroupMapProvider?,
    val externalDir: File,
    val isPublic: Boolean,
    val adConfig: AdConfig,
    val sakLibVersion: String,
    val anonymousFeatureSettings: AnonymousFeatureSettings
) {

    /** The feature toggles loaded before anyone signs in: whether to load them, and their names. */
    data class AnonymousFeatureSettings(
        val isEnabled: Boolean = false,
        val toggles: List<String> = emptyList()
    )

    /** The app as the kit names it in stats and logs. */
    data class AppInfo(
        val appName: String,
        val appId: String,
        val appVersion: String
    )

    /** The mini app menu items (view ids) the browser hides. */
    data class BrowserConfig(
        val menuItemsBlocklist: Set<Int> = emptySet()
    )

    /** The ads endpoint. */
    data class AdConfig(
        val url: HttpUrl = "https://ad.${VKHost.DEFAULT_HOST}/".toHttpUrl()
    )

    /**
     * Debug settings: hosts that replace the current VK host's (null: api., oauth. and static.
     * of [VKHost]), logs, crash reports, interceptors added to the API client, the auth calls'
     * timeout and repeats.
     */
    data class DebugConfig(
        val debugWhiteScreensEnabled: Boolean = false,
        val appLogLevel: Boolean = false,
        val debugCrashes: Boolean = false,
        val enableLogging: Boolean = false,
        val enableVKCLogs: Boolean = false,
        val statInstantSend: Boolean = false,
        val addDebugCountry: Boolean = false,
        val debugInterceptors: List<Interceptor> = emptyList(),
        val authTimeout: Long = DEFAULT_AUTH_TIMEOUT_MS,
        val authRetryCount: Int = DEFAULT_AUTH_RETRY_COUNT,
        val apiHost: String? = null,
        val oauthHost: String? = null,
        val oauthTokenHost: String? = null,
        val vkUiHost: String? = null
    ) {
        fun debugApiHost(): String = apiHost ?: "api.${VKHost.getHost()}"

        fun debugOAuthHost(): String = oauthHost ?: "oauth.${VKHost.getHost()}"

        fun debugOAuthTokenHost(): String = oauthTokenHost ?: debugOAuthHost()

        fun staticHost(): String = vkUiHost ?: "static.${VKHost.getHost()}"

        companion object {
            const val DEFAULT_AUTH_TIMEOUT_MS = 15_000L
            const val DEFAULT_AUTH_RETRY_COUNT = 3
        }
    }

    /** Makes the kit's background executors. */
    interface ExecutorProvider {
        fun newSingleThreadExecutor(name: String): ExecutorService
    }

    /** The service groups ("group id" to "version") sent with the calls. */
    interface ServiceGroupMapProvider {
        fun getServiceGroups(): Map<String, String>?
    }

    class Builder(private val app: Application) {
        private var appInfo: AppInfo? = null
        private var apiProvider: ApiProvider? = null
        private var debugConfig = DebugConfig()
        private var browserConfig = BrowserConfig()
        private var vendorConfig = SuperappVendorConfig()
        private var executorProvider: ExecutorProvider = object : ExecutorProvider {
            override fun newSingleThreadExecutor(name: String): ExecutorService =
                Executors.newSingleThreadExecutor { runnable -> Thread(runnable, name) }
        }
        private var serviceGroupMapProvider: ServiceGroupMapProvider? = null
        private var externalDir: File? = null
        private var isPublic = false
        private var anonymousFeatureSettings = AnonymousFeatureSettings()

        fun setApplicationInfo(appInfo: AppInfo) = apply { this.appInfo = appInfo }

        fun setApiProvider(apiProvider: ApiProvider) = apply { this.apiProvider = apiProvider }

        fun setDebugConfig(debugConfig: DebugConfig) = apply { this.debugConfig = debugConfig }

        fun setBrowserConfig(browserConfig: BrowserConfig) = apply { this.browserConfig = browserConfig }

        fun optVendorConfig(vendorConfig: SuperappVendorConfig) = apply { this.vendorConfig = vendorConfig }

        fun optExecutorProvider(executorProvider: ExecutorProvider) = apply { this.executorProvider = executorProvider }

        fun optServiceGroupMapProvider(provider: ServiceGroupMapProvider) = apply { serviceGroupMapProvider = provider }

        fun setExternalDir(externalDir: File) = apply { this.externalDir = externalDir }

        fun setPublic(isPublic: Boolean) = apply { this.isPublic = isPublic }

        fun optAnonymousFeatureSettings(settings: AnonymousFeatureSettings) = apply { anonymousFeatureSettings = settings }

        /** The app info and the API provider must be set; the files folder defaults to the app's cache. */
        fun build(): SuperappConfig = SuperappConfig(
            appContext = app,
            appInfo = checkNotNull(appInfo) { "app info is not set" },
            apiProvider = checkNotNull(apiProvider) { "api provider is not set" },
            debugConfig = debugConfig,
            browserConfig = browserConfig,
            vendorConfig = vendorConfig,
            executorProvider = executorProvider,
            serviceGroupMapProvider = serviceGroupMapProvider,
            externalDir = externalDir ?: File(app.cacheDir, "superapp"),
            isPublic = isPublic,
            adConfig = AdConfig(),
            sakLibVersion = readSakVersion(),
            anonymousFeatureSettings = anonymousFeatureSettings
        )

        /** The kit's version as the app's manifest gives it (meta-data "sak_version"), empty without one. */
        private fun readSakVersion(): String =
            app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData?.get("sak_version")?.toString().orEmpty()
    }
}
