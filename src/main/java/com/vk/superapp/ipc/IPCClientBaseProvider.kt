package com.vk.superapp.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.IBinder
import android.os.IInterface
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * Asks the services of other apps (found by the action [getIntentName]) through their binder
 * interface [T]. [prepareSpecificApp] binds a service once; [getProvider] waits for the binding
 * within what is left of a request's time budget.
 */
abstract class IPCClientBaseProvider<T : IInterface> {

    open lateinit var appContext: Context

    /** Held while bindings are made or dropped, so a request sees a stable set of them. */
    val bindLock = ReentrantLock()

    /** The bindings made so far, by service. */
    val connectionsMap = ConcurrentHashMap<ComponentName, ConnectionInfo<T>>()

    /** This app's first signing certificate, shown to the asked services; null when none is given. */
    @Suppress("DEPRECATION")
    val signature: Signature? by lazy {
        appContext.packageManager.getPackageInfo(appContext.packageName, PackageManager.GET_SIGNATURES)
            .signatures?.firstOrNull()
    }

    /** Orders services by package, then class, so every request asks them in the same order. */
    protected val componentComparator: Comparator<ComponentName> =
        compareBy<ComponentName>({ it.packageName }, { it.className })

    /** The action the asked services answer to. */
    abstract fun getIntentName(): String

    /** Stores in [connectionInfo] the interface of the bound [service]. */
    abstract fun setProvider(connectionInfo: ConnectionInfo<T>?, service: IBinder?)

    /** Binds [componentName] unless a binding to it is already made. */
    fun prepareSpecificApp(componentName: ComponentName) {
        if (connectionsMap.containsKey(componentName)) return
        lateinit var info: ConnectionInfo<T>
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                setProvider(info, service)
                info.latch.countDown()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                info.setProvider(null)
                connectionsMap.remove(componentName)
                appContext.unbindService(this)
            }

            override fun onBindingDied(name: ComponentName?) {
                connectionsMap.remove(componentName)
                appContext.unbindService(this)
            }

            override fun onNullBinding(name: ComponentName?) {
                info.latch.countDown()
            }
        }
        info = ConnectionInfo(connection)
        connectionsMap[componentName] = info
        val intent = Intent(getIntentName()).setComponent(componentName)
        val bound = try {
            appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
        if (!bound) {
            connectionsMap.remove(componentName)
            try {
                appContext.unbindService(connection)
            } catch (e: IllegalArgumentException) {
                // Not registered when bindService threw.
            }
            info.latch.countDown()
        }
    }

    /**
     * The interface of [componentName], waiting for its binding at most until [timeout] ms after
     * [startTime]; null when it is not bound by then.
     */
    fun getProvider(componentName: ComponentName, startTime: Long, timeout: Long): T? {
        val info = connectionsMap[componentName] ?: return null
        info.latch.await(calculateActualTimeout(startTime, timeout), TimeUnit.MILLISECONDS)
        return info.provider
    }

    /** What is left of [timeout] ms started at [startTime]; never below zero. */
    fun calculateActualTimeout(startTime: Long, timeout: Long): Long =
        (timeout - (System.currentTimeMillis() - startTime)).coerceAtLeast(0L)
}
