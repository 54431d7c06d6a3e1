/*
 * Builds OkHttp clients and hands each new NetworkService the client that is current at that
 * moment. The first client has ping interval 0, and a listener on configuration loading replaces
 * it with one using the configured interval unless that is also 0. Each build applies the optional
 * trust-manager preference, the debug interceptor, a "MailApp" network interceptor, a connection
 * pool and no connection retry, then passes the builder through TlsManager.configure.
 */
package ru.pelraro.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.tls.TlsManager
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.service.NetworkService
import ru.pelraro.network.service.OkHttpService
import ru.pelraro.portal.app.adapter.PortalNetworkInterceptorFactory
import ru.pelraro.setup.DebugInterceptor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "NetworkServiceFactory")
class NetworkServiceFactoryImpl(context: Context,
                                interceptorFactory: PortalNetworkInterceptorFactory,
                                tlsManager: TlsManager) : NetworkServiceFactory {

    companion object {
        private val log = Log.getLog(NetworkServiceFactoryImpl::class.java)

        /**
         * Checks the host against the certificate of the session as the platform does.
         */
        @JvmStatic
        fun isHostnameVerified(hostname: String, session: SSLSession): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    @Volatile
    private var client: OkHttpClient = buildClient(0L, interceptorFactory, tlsManager)

    init {
        // Rebuild the client with the configured ping interval once the configuration is loaded
        InitConfigurationRepoManager.getInstance(context).addListener {
            val configurationRepository = ConfigurationRepository.from(context)
            val appConfiguration = configurationRepository.getConfiguration()
            val pingInterval = appConfiguration.getPingInterval()
            // A zero interval keeps the current client, since rebuilding would change nothing
            // about pinging.
            if (pingInterval != 0L) {
                client = buildClient(pingInterval, interceptorFactory, tlsManager)
            }
        }
    }

    /**
     * Build the OkHttpClient
     */
    private fun buildClient(pingInterval: Long, interceptorFactory: PortalNetworkInterceptorFactory, tlsManager: TlsManager): OkHttpClient {
        val timeUnit = TimeUnit.MILLISECONDS
        // Keeps at most 6 idle connections, each dropped after 10000 ms unused.
        val connectionPool = ConnectionPool(6, 10000L, timeUnit)
        val builder = OkHttpClient.Builder().apply {
            setUnsafeOkHttpClient()
            DebugInterceptor.configureClient(this)
            addNetworkInterceptor(interceptorFactory.createInterceptor("MailApp"))
        }
        // TlsManager.configure runs last on the fully set builder; with
        // retryOnConnectionFailure(false), connection failures reach the caller instead of being
        // retried.
        return TlsManager.configure(builder.connectionPool(connectionPool)
                .pingInterval(pingInterval, timeUnit)
                .retryOnConnectionFailure(false), tlsManager).build()
    }

    /**
     * Installs the platform's default trust manager when the "trust_all_ssl_cert" preference is enabled
     */
    private fun OkHttpClient.Builder.setUnsafeOkHttpClient() {
        // The preference is read at each build, so a change takes effect only when the client is
        // next rebuilt.
        if (!prefs.getBoolean("trust_all_ssl_cert", false)) return

        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system's default trust store; if it offers
            // no X509TrustManager, the builder is left as it is.
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
                ?: return
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, arrayOf(trustManager), SecureRandom())
            val sslSocketFactory = sslContext.socketFactory

            sslSocketFactory(sslSocketFactory, trustManager)
        } catch (e: NoSuchAlgorithmException) {
            // On any of these failures, only a debug message is logged and the builder keeps its
            // earlier socket settings.
            log.d("Failed to install trustManager", e)
        } catch (e: KeyManagementException) {
            log.d("Failed to install trustManager", e)
        } catch (e: KeyStoreException) {
            log.d("Failed to install trustManager", e)
        }
    }

    override fun createNetworkService(): NetworkService {
        // Services created earlier keep the client they got; only later calls see a rebuilt one.
        val okHttpClient = client
        return OkHttpService(okHttpClient)
    }
}
