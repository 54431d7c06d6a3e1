/*
 * Binds to silent-auth services in other apps, asks each for the accounts it offers, and sends
 * extended hashes back to them to update tokens. Service lists come from servicesProvider, and
 * each component found is passed to prepareSpecificApp under bindLock. Queries then run on a
 * two-thread pool, and each wait is bounded by the same start time and timeout. Bindings stay open
 * after a call and are dropped by release, either at once or two minutes later through the
 * single-thread scheduler. An appId of zero turns off queries and hash sending.
 */
package com.vk.silentauth.client

import android.content.ComponentName
import android.content.Context
import android.os.IBinder
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import com.vk.silentauth.ISilentAuthInfoProvider
import com.vk.silentauth.SilentAuthExchangeData
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.ipc.ConnectionInfo
import com.vk.superapp.ipc.IPCClientBaseProvider
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

/**
 * With holdBindings true, onCancelSilentAuth and sendExtendedHash keep their bindings and leave
 * them to the delayed release; defaultTimeout is 30000 ms.
 */
open class VkSilentAuthInfoProvider(
    context: Context,
    private val holdBindings: Boolean = false,
    private val defaultTimeout: Long = TimeUnit.SECONDS.toMillis(30)
) : IPCClientBaseProvider<ISilentAuthInfoProvider>(), SilentAuthInfoProvider {

    override var appContext: Context = context.applicationContext

    /**
     * Only one pending release is kept; scheduleRelease replaces it, and prepare and release
     * cancel it.
     */
    private var scheduledRelease: ScheduledFuture<*>? = null
    override var servicesProvider: VkSilentAuthServicesProvider =
        VkSilentAuthServicesProvider.Default(context)
    /**
     * At most two services are queried at once, and later ones wait in the queue while their
     * shared deadline keeps running.
     */
    private val requestExecutor = Executors.newFixedThreadPool(2)
    /**
     * Runs both the delayed release and the unbinding started by release, so callers never unbind
     * on their own thread.
     */
    private val scheduler = Executors.newScheduledThreadPool(1)
    /**
     * Stays null until setApiVersion is called and is passed unchanged to every service query.
     */
    private var apiVersion: String? = null
    private val releaseTask = Runnable { release() }
    /**
     * Zero means no app id, and then no services are collected.
     */
    private var appId: Int

    init {
        val appIdResourceId = context.resources.getIdentifier(
            "com_vk_sdk_AppId",
            "integer",
            context.packageName
        )

        // A missing resource gives identifier 0, getInteger throws, and appId falls back to 0.
        appId = try {
            context.resources.getInteger(appIdResourceId)
        } catch (ignore: Exception) {
            0
        }
    }

    private fun scheduleRelease() {
        // cancel(false) does not interrupt a release already running; each call moves the release
        // to two minutes from now.
        scheduledRelease?.cancel(false)
        scheduledRelease = scheduler.schedule(releaseTask, 2, TimeUnit.MINUTES)
    }

    /**
     * Возвращает новый список доступных сервисов для работы
     * @return список доступных [ComponentName]
     */
    @AnyThread
    fun prepare(): List<ComponentName> {
        scheduledRelease?.cancel(false)
        // Uses a fresh service list rather than the cached one.
        return collectSilentAuthServices(false)
    }

    override fun setApiVersion(apiVersion: String) {
        this.apiVersion = apiVersion
    }

    /**
     * Метод для освобождения [ServiceConnection].
     * Необходимо вызывать избегания ошибки bindService leaked service connection.
     * Освобождение производится для всех активных Connection
     *
     */
    @AnyThread
    fun release() {
        scheduledRelease?.cancel(false)
        // Unbinding waits for bindLock, so a query holding the lock finishes first.
        scheduler.execute {
            unbindAllConnections(this)
        }
    }

    private fun collectSilentAuthServices(cached: Boolean): List<ComponentName> {
        if (appId == 0) return emptyList()
        bindLock.withLock {
            val servicesNames = servicesProvider.getSilentAuthServices(cached)
            servicesNames.forEach(::prepareSpecificApp)
            return servicesNames
        }
    }

    @WorkerThread
    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> {
        if (appId == 0) return emptyList()
        val startTimeMillis = System.currentTimeMillis()
        val components = collectSilentAuthServices(true)
        // Holding the lock across all queries keeps unbindAllConnections from dropping connections
        // that are still in use.
        bindLock.lock()
        try {
            // Every task is submitted before any result is awaited, so the services are queried in
            // parallel.
            val silentAuthInfoResultFutures = components.map {
                requestExecutor.submit(Callable {
                    queryComponentInfo(it, startTimeMillis, timeout)
                })
            }.map { future ->
                val actualTimeout = calculateActualTimeout(startTimeMillis, timeout)
                // A timeout or failure becomes a result carrying the exception, so one broken
                // service does not lose the others' accounts.
                try {
                    future.get(actualTimeout, TimeUnit.MILLISECONDS)
                } catch (e: Exception) {
                    SilentAuthResult(e)
                }
            }
            // Stats include failed services and are sent before grouping.
            VkSilentAuthDebugStats.sendStatByResults(silentAuthInfoResultFutures)
            return VkSilentInfoItemsGrouper.groupByWeightAndUserHash(
                silentInfoCollections = silentAuthInfoResultFutures.map { it.infoItems }
                    .flatten()
            )
        } finally {
            bindLock.unlock()
            // A release is scheduled here even when holdBindings is true.
            scheduleRelease()
        }
    }

    override fun onCancelSilentAuth() {
        if (!holdBindings) release()
    }

    /**
     * Tokens are matched to services by package name, and the start time is taken after the
     * services are collected.
     */
    fun sendExtendedHash(extendAccessTokenDataItems: List<VkExtendAccessTokenData>) {
        val components = collectSilentAuthServices(true)
        val startTimeMillis = System.currentTimeMillis()
        bindLock.lock()
        try {
            components.map { componentName ->
                val tokens =
                    extendAccessTokenDataItems.filter { accessTokenData -> accessTokenData.packageName == componentName.packageName }
                // A service with no matching token gets no task and is skipped by mapNotNull.
                if (tokens.isNotEmpty()) {
                    requestExecutor.submit(Callable {
                        updateTokensForComponent(
                            componentName,
                            tokens,
                            startTimeMillis
                        )
                    })
                } else {
                    null
                }
            }.mapNotNull { futureTask -> futureTask }.map { feature ->
                val actualTimeout = calculateActualTimeout(
                    startTimeMillis,
                    defaultTimeout
                )
                // Timeouts and failures are ignored; nothing is returned.
                try {
                    feature.get(actualTimeout, TimeUnit.MILLISECONDS)
                } catch (ignore: Exception) {
                }
            }
        } finally {
            bindLock.unlock()
            // Without holdBindings the bindings are dropped at once; with it they last until the
            // delayed release.
            if (!holdBindings) {
                release()
            } else {
                scheduleRelease()
            }
        }
    }

    /**
     * Takes a fresh list and ignores appId, so it can be true while queries return nothing.
     */
    fun canUsersExist(): Boolean {
        val servicesList = servicesProvider.getSilentAuthServices(false)
        return servicesList.isNotEmpty()
    }

    private fun updateTokensForComponent(
        componentName: ComponentName,
        tokens: List<VkExtendAccessTokenData>,
        startTimeMillis: Long
    ) {
        // A null provider sends nothing; because the try wraps the whole loop, one failing update
        // skips the rest of that service's tokens.
        getProvider(componentName, startTimeMillis, defaultTimeout)?.run {
            try {
                tokens.forEach { accessTokenData ->
                    val exchangeData = SilentAuthExchangeData(
                        userId = accessTokenData.userId,
                        uuid = accessTokenData.uuid,
                        extendHash = accessTokenData.hash,
                        deviceId = SuperappApiCore.deviceId,
                        externalDeviceId = SuperappApiCore.externalDeviceId
                    )
                    updateTokenByExtendedHash(exchangeData.toBundle())
                }
            } catch (ignore: Exception) {
            }
        }
    }

    fun getDefaultTimeout(): Long = defaultTimeout

    /** The accounts offered, waiting at most the provider's default timeout. */
    fun getSilentAuthInfos(): List<SilentAuthInfo> = getSilentAuthInfos(defaultTimeout)

    override fun getIntentName(): String = "com.vk.silentauth.action.GET_INFO"

    /**
     * A nonzero value enables queries even when the resource lookup failed.
     */
    override fun setAppId(appId: Int) {
        this.appId = appId
    }

    override fun setProvider(connectionInfo: ConnectionInfo<ISilentAuthInfoProvider>?, service: IBinder?) {
        // Wraps the binder in the interface proxy; a null connectionInfo is ignored.
        connectionInfo?.setProvider(
            ISilentAuthInfoProvider.Stub.asInterface(
                service
            )
        )
    }

    private fun queryComponentInfo(
        componentName: ComponentName,
        startTimeMillis: Long,
        timeout: Long
    ): SilentAuthResult {
        val provider = getProvider(componentName, startTimeMillis, timeout)
            ?: return SilentAuthResult(NullPointerException("Provider is null"))
        // Without a signature no call is made and a failed result is returned.
        val signature = signature ?: return SilentAuthResult(NullPointerException("Signature is null"))
        return try {
            // Each request sends a fresh random UUID along with the Base64 digest of the signature
            // and the device ids.
            val infos = provider.getSilentAuthInfos(
                appId,
                appContext.packageName,
                SilentAuthInfoUtils.calculateDigestBase64(signature),
                UUID.randomUUID().toString(),
                apiVersion,
                SuperappApiCore.deviceId,
                SuperappApiCore.externalDeviceId
            ).map {
                // Records which service package supplied each account.
                it.copy(applicationProviderPackage = componentName.packageName)
            }
            SilentAuthResult(infos)
        } catch (e: Exception) {
            SilentAuthResult(e)
        }
    }

    private fun unbindAllConnections(silentAuthInfoProvider: VkSilentAuthInfoProvider) {
        silentAuthInfoProvider.bindLock.withLock {
            // Each connection's latch is counted down before unbinding, and the map is then
            // cleared, so later calls must bind again.
            silentAuthInfoProvider.connectionsMap.forEach { (_, connectionInfo) ->
                connectionInfo.latch.countDown()
                silentAuthInfoProvider.appContext.unbindService(connectionInfo.connection)
            }
            silentAuthInfoProvider.connectionsMap.clear()
        }
    }

    /**
     * Holds either accounts or an exception; the failure constructor leaves an empty list, so
     * failed services add zero users to the stats.
     */
    data class SilentAuthResult(
        val infoItems: List<SilentAuthInfo>,
        val exception: Exception?
    ) {
        constructor(infoItems: List<SilentAuthInfo>) : this(
            infoItems = infoItems,
            exception = null
        )

        constructor(exception: Exception) : this(
            infoItems = emptyList(),
            exception = exception
        )
    }
}
