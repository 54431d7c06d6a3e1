/*
 * Collects a common ID from the other installed apps that offer a service for the GET_COMMON_ID
 * action, leaving out this app's own package. The apps are found and prepared while holding
 * bindLock. Each one is then queried on a three-thread pool. Every wait is limited by one overall
 * timeout that starts at a single shared time. The answers are merged into one CommonId. While the
 * request runs, isIPCInProgress is set, so this app's own binder gives other callers the busy
 * marker.
 */
package com.vk.commonid.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.WorkerThread
import com.vk.commonid.CommonId
import com.vk.commonid.ICommonIdProvider
import com.vk.superapp.ipc.ConnectionInfo
import com.vk.superapp.ipc.IPCClientBaseProvider
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

/**
 * Класс для получения коммон айди
 */
object CommonIdIPCProvider : IPCClientBaseProvider<ICommonIdProvider>() {

    /**
     * Volatile because the thread running getCommonIdIPC writes it and the binder threads in
     * CommonIdBinderImpl read it.
     */
    @Volatile
    internal var isIPCInProgress = false
    private const val GET_COMMON_ID_ACTION = "com.vk.commonid.action.GET_COMMON_ID"
    /**
     * This marker means a host threw, timed out or was running its own request. The merge never
     * picks it as a value, but counts it as a retrieval error.
     */
    const val COMMON_ID_HOST_DID_NOT_RESPOND_OR_IN_PROGRESS = "common_id_none"

    /**
     * Lazy, so the pool is created on the first request. With three threads, any further
     * components wait in the queue, and that waiting uses up the same timeout.
     */
    private val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(3) { runnable ->
            Thread(runnable, "SAK_common_id_")
        }
    }

    /**
     * Асинхронно (в пуле потоках) получает коммон айди от всех приложений.
     *
     * @param [context] Application Context.
     * @param [timeout] Максимальное общее время, которое может быть затрачено на получение всех коммон айди, в мс.
     * По умолчанию - [TimeUnit.SECONDS] // 2.
     *
     * @return Коммон айди, предоставленный одним из найденных приложений.
     */
    @WorkerThread
    fun getCommonIdIPC(
        context: Context,
        timeout: Long = TimeUnit.SECONDS.toMillis(2)
    ): CommonId {
        // Must be set before queryComponentNames, which reads this shared field.
        appContext = context
        val apps: List<ComponentName>
        bindLock.withLock {
            apps = queryComponentNames()
            apps.forEach {
                prepareSpecificApp(it)
            }
        }

        // One start time is passed to every fetch and every wait, so timeout limits the whole
        // request rather than each app separately.
        val startRequestTime = System.currentTimeMillis()
        isIPCInProgress = true
        return try {
            bindLock.withLock {
                val futures = apps.map { componentName ->
                    executor.submit(Callable { fetchCommonId(componentName, startRequestTime, timeout) })
                }
                // Futures are awaited in list order. Each wait gets a timeout recomputed from the
                // shared start time, not the full value again.
                val commonIdInstances = futures.map { future ->
                    val actualTimeout = calculateActualTimeout(startRequestTime, timeout)
                    try {
                        future.get(actualTimeout, TimeUnit.MILLISECONDS)
                    } catch (e: Exception) {
                        // Any failure of the wait turns into the dirty busy marker, so one slow or
                        // broken app does not fail the whole call.
                        CommonId(COMMON_ID_HOST_DID_NOT_RESPOND_OR_IN_PROGRESS, true)
                    }
                }

                val allStaleValues = commonIdInstances.all { it.isValueDirty }
                // The first real value in comparator order wins. Empty strings and markers are
                // skipped, and CommonId() is used when nothing is left.
                val rawCommonId = commonIdInstances.firstOrNull { it.commonId.isNotEmpty() && it.commonId != COMMON_ID_HOST_DID_NOT_RESPOND_OR_IN_PROGRESS }
                    ?: CommonId()
                val wasErrorDuringRetrieval =
                    commonIdInstances.any { it.commonId == COMMON_ID_HOST_DID_NOT_RESPOND_OR_IN_PROGRESS }
                // Пустой коммон айди без ошибок получения не помечается как dirty,
                // иначе флаг dirty ставится, только если все полученные значения устаревшие.
                val isDirty = if (rawCommonId.commonId.isEmpty() && !wasErrorDuringRetrieval) false else allStaleValues
                CommonId(rawCommonId.commonId, isDirty)
            }
        } finally {
            // Cleared in finally, so a thrown exception cannot leave this app's binder answering
            // busy.
            isIPCInProgress = false
        }
    }

    override fun getIntentName(): String = GET_COMMON_ID_ACTION

    override fun setProvider(connectionInfo: ConnectionInfo<ICommonIdProvider>?, service: IBinder?) {
        connectionInfo?.setProvider(ICommonIdProvider.Stub.asInterface(service))
    }

    /**
     * When there is no provider, the result is CommonId() without the error marker. When the
     * remote call throws, the result is the marker.
     */
    private fun fetchCommonId(componentName: ComponentName, startRequestTime: Long, timeout: Long): CommonId {
        val provider = getProvider(componentName, startRequestTime, timeout) ?: return CommonId()
        return try {
            val result: Bundle = provider.commonId
            CommonId.fromBundle(result)
        } catch (e: Exception) {
            CommonId(COMMON_ID_HOST_DID_NOT_RESPOND_OR_IN_PROGRESS, true)
        }
    }

    /**
     * Sorting fixes the order of the futures, and that order decides which app's value firstOrNull
     * picks.
     */
    private fun queryComponentNames(): List<ComponentName> {
        val intent = Intent(getIntentName())
        return appContext
            .packageManager
            .queryIntentServices(intent, 0)
            .mapNotNull { it.serviceInfo }
            .filter { it.packageName != appContext.packageName }
            .map { serviceInfo -> ComponentName(serviceInfo.packageName, serviceInfo.name) }
            .sortedWith(componentComparator)
    }
}
