/*
 * Gathers a signed anonymous token from other installed apps that answer the signing service
 * action. signToken looks up those services and prepares them under bindLock, then runs one task
 * per service on a two-thread pool. Each task obtains the remote interface through the inherited
 * getProvider and asks it to sign the current anonymous token. Results are awaited in service
 * order against one shared deadline, and the first signed token is returned.
 */
package com.vk.signtoken.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.IBinder
import androidx.annotation.WorkerThread
import com.vk.api.external.anonymous.VkTokenSigner
import com.vk.signtoken.IAnonymousTokenSigningProvider
import com.vk.signtoken.SignedToken
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.ipc.ConnectionInfo
import com.vk.superapp.ipc.IPCClientBaseProvider
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

class AnonymousTokenSigningProvider : IPCClientBaseProvider<IAnonymousTokenSigningProvider>(), VkTokenSigner {

    private val executor: ExecutorService = Executors.newFixedThreadPool(2)

    @WorkerThread
    override fun signToken(context: Context): String {
        val timeoutMillis = TimeUnit.SECONDS.toMillis(TIMEOUT)

        appContext = context
        val startTime = System.currentTimeMillis()

        val services: List<ComponentName>

        // Lookup and prepareSpecificApp run for every service before any task is submitted, so no
        // worker asks for a provider whose app has not yet been prepared.
        bindLock.withLock {
            services = findSigningServices()
            services.forEach { prepareSpecificApp(it) }
        }

        val tokens = ArrayList<SignedToken>()
        // The lock stays held while the futures are awaited, so another signToken call on this
        // instance waits until the whole round finishes.
        bindLock.withLock {
            val futures = ArrayList<Future<SignedToken>>(services.size).apply {
                services.forEach { service ->
                    val future = executor.submit(
                        Callable {
                            signViaService(
                                provider = this@AnonymousTokenSigningProvider,
                                serviceName = service,
                                startTime = startTime,
                                timeoutMillis = timeoutMillis
                            )
                        }
                    )
                    add(future)
                }
            }

            // Each wait's limit is recomputed from the fixed startTime and timeoutMillis, so all
            // waits draw on one deadline rather than TIMEOUT each.
            futures.forEach { task ->
                val leftTime = calculateActualTimeout(
                    startTime,
                    timeoutMillis
                )

                try {
                    tokens.add(
                        task.get(
                            leftTime,
                            TimeUnit.MILLISECONDS
                        )
                    )
                } catch (e: Exception) {
                    // A timeout, task failure or interruption is logged and recorded as an
                    // unsigned empty token, so later futures are still awaited. The timed-out task
                    // is not cancelled.
                    WebLogger.e("Anonymous token signing: time for getting signed token exceeded", e)
                    tokens.add(SignedToken())
                }
            }
        }

        // The first signed result in service order wins, even if its token is null, in which case
        // the empty string is returned. With no signed result the empty string is also returned.
        return tokens.firstOrNull { it.isSigned }?.token ?: ""
    }

    override fun getIntentName(): String {
        return INTENT_NAME
    }

    override fun setProvider(connectionInfo: ConnectionInfo<IAnonymousTokenSigningProvider>?, service: IBinder?) {
        connectionInfo?.setProvider(IAnonymousTokenSigningProvider.Stub.asInterface(service))
    }

    /**
     * Resolves the services answering INTENT_NAME and drops entries without serviceInfo. It also
     * drops those in this app's own package, so the app never asks itself to sign.
     */
    private fun findSigningServices(): List<ComponentName> =
        appContext.packageManager
            .queryIntentServices(Intent(getIntentName()), 0)
            .mapNotNull(ResolveInfo::serviceInfo)
            .filterNot { it.packageName == appContext.packageName }
            .map { ComponentName(it.packageName, it.name) }

    companion object {

        private const val INTENT_NAME = "com.vk.signtoken.action.SIGN_ANONYMOUS_TOKEN"
        const val TIMEOUT = 6L

        private fun signViaService(
            provider: AnonymousTokenSigningProvider,
            serviceName: ComponentName,
            startTime: Long,
            timeoutMillis: Long
        ): SignedToken {
            return requestSignedToken(
                provider = provider,
                serviceName = serviceName,
                startTime = startTime,
                timeout = timeoutMillis
            )
        }

        private fun requestSignedToken(
            provider: AnonymousTokenSigningProvider,
            serviceName: ComponentName,
            startTime: Long,
            timeout: Long
        ): SignedToken {
            // The shared start time and timeout are passed on so the connection attempt can be
            // bounded by the same deadline. A null provider yields an unsigned SignedToken.
            val backgroundProvider = provider.getProvider(serviceName, startTime, timeout)

            return if (backgroundProvider == null) {
                SignedToken()
            } else {
                try {
                    // The token may be null when no anonymousTokenProvider is set, and it is sent
                    // as is. Any exception from the remote call or from fromBundle becomes an
                    // unsigned result.
                    val token = SuperappApiCore.anonymousTokenProvider
                        ?.getToken()
                    val rawBundle = backgroundProvider.signAnonymousToken(token)
                    SignedToken.fromBundle(rawBundle)
                } catch (e: Exception) {
                    WebLogger.e("Anonymous token signing: couldn't get get signed anonymous token from provider", e)
                    SignedToken()
                }
            }
        }
    }
}
