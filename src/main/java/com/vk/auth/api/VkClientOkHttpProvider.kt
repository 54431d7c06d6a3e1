/*
 * Builds one OkHttpClient at construction and serves it from getClient until updateClient swaps in
 * a rebuilt copy. Construction first sets up the trust manager provider over a certificate store
 * backed by a key store. It then starts from the default provider's client and, on its builder,
 * optionally installs the pinned SSL socket factory. Next it adds the user agent,
 * too-many-requests, host fallback and optional X-Owner interceptors in that order, and finally
 * sets a persistent cookie jar.
 */
package com.vk.auth.api

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.vk.api.sdk.VKHost
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.api.sdk.okhttp.UserAgentInterceptor
import com.vk.api.sdk.utils.DefaultUserAgent
import com.vk.api.sdk.utils.UserAgentProvider
import com.vk.api.sdk.utils.tmr.TooManyRequestBackoffGlobal
import com.vk.auth.api.xowner.XOwnerConfig
import com.vk.auth.api.xowner.XOwnerInterceptor
import com.vk.core.util.Screen
import com.vk.sslpinning.api.DefaultSSLTrustManagerProvider
import com.vk.sslpinning.network.okhttp.security.SSLCertificateStore
import com.vk.sslpinning.network.okhttp.security.SSLKeyStore
import com.vk.sslpinning.network.okhttp.utils.addSslSocketFactory
import com.vk.superapp.api.cookiejar.PersistentCookieJar
import com.vk.superapp.api.interceptor.ActualVkHostFallbackInterceptor
import com.vk.superapp.api.interceptor.TooManyRequestInterceptor
import com.vk.superapp.core.utils.WebLogger
import okhttp3.OkHttpClient

/**
 * Provides OkHttp client based on defined default client by adding custom intereceptors, SSL pinning configuration
 * and using persistent cookie jar.
 *
 * @param sslPinningEnabled defines whether defined custom SSL sockets factory should be used or defauult one.
 */
class VkClientOkHttpProvider(
    context: Context,
    sslPinningEnabled: Boolean,
    xOwnerConfig: XOwnerConfig = XOwnerConfig.DISABLED,
) : VKOkHttpProvider() {
    private val trustManagerProvider = DefaultSSLTrustManagerProvider()
    /**
     * Assigned in init and replaced by updateClient, and getClient returns whichever client is
     * current.
     */
    private var client: OkHttpClient


    init {
            // The trust manager provider is initialised even when pinning is off, but its manager
            // is requested below only when sslPinningEnabled is true.
            trustManagerProvider.init(
                SSLCertificateStore(
                    SSLKeyStore(context, VKHost.isDefault(), null).apply { 
                        // The listener is attached before the key store is handed over, so
                        // failures during its initialisation reach the log.
                        addInitializationListener(defaultWebLoggerInitializationListener())
                    },
                    sslPinningEnabled
                ), true
        )

        val defaultClient = DefaultProvider()
        // newBuilder copies the default client's settings, and building from it leaves that
        // default client unchanged.
        val clientBuilder = defaultClient.client.newBuilder().apply {
            if (sslPinningEnabled) {
                addSslSocketFactory(trustManagerProvider.provideManager())
            }
            val userAgentProvider = createUserAgentProvider(context)
            // OkHttp runs application interceptors in the order they are added, so requests pass
            // through the user agent interceptor first and the X-Owner interceptor last.
            addInterceptor(UserAgentInterceptor(userAgentProvider))
            addInterceptor(
                TooManyRequestInterceptor(
                    maxAttempts = 4,
                    delayAfterFirstAttempt = 1_000L,
                    backoff = TooManyRequestBackoffGlobal
                )
            )
            addInterceptor(ActualVkHostFallbackInterceptor())
            // X-Owner handling is added only when the config enables it, and the constructor
            // default is DISABLED.
            if (xOwnerConfig.isEnabled) {
                addInterceptor(XOwnerInterceptor(xOwnerConfig.apiMethods))
            }
        }
        clientBuilder.cookieJar(PersistentCookieJar(context))
        client = clientBuilder.build()
    }

    // Reports key store initialization failures to the web logger
    private fun defaultWebLoggerInitializationListener() = object : SSLKeyStore.InitializationListener {
        override fun onInitializationFailed(e: Throwable) {
            WebLogger.e(e)
        }
    }

    private fun createUserAgentProvider(context: Context): UserAgentProvider {
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (ignored: Exception) {
            null
        }
        // This call has no guard like the lookup above, so a failure here propagates out of the
        // constructor.
        val ai: ApplicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        // A missing key gives null, which the template prints as null. With value 1.2 and package
        // com.example.app the client key is SAK_1.2(com.example.app).
        val platformKey = ai.metaData["sak_version"]
        return DefaultUserAgent(
            clientKey = "SAK_$platformKey(${context.packageName})",
            appVersion = packageInfo?.versionName.orEmpty(),
            appBuild = packageInfo?.versionCode?.toString().orEmpty(),
            screenParams = Screen.getPhysicalDisplaySize(context)
        )
    }

    /**
     * Provides OkHttp client.
     */
    override fun getClient(): OkHttpClient = client

    /**
     * Update client by applied changes in [f].
     *
     * @param f updates default client and provides the new one.
     */
    override fun updateClient(f: BuilderUpdateFunction) {
        // The update starts from the current client, so changes from successive calls accumulate,
        // and the interceptors and cookie jar set in init stay unless f removes them.
        client = f.update(client.newBuilder()).build()
    }

    companion object

}
