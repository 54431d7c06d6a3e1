/*
 * Keeps the network status in a BehaviorSubject. init seeds it with a single connectivity check
 * and then updates it from a default-network callback. The subject replays its latest value to
 * each new subscriber. Before init runs, or when there is no ConnectivityManager, subscribers
 * receive nothing.
 */
package com.vk.core.utils.newtork

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Watches the default network after init: observeStatus gives the current status and every
 * change after it.
 */
object NetworkManager {

    private val status = BehaviorSubject.create<NetworkStatus>()

    @Volatile
    private var initialized = false

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        // Later calls return here, so the callback is registered at most once for the life of the
        // process.
        if (initialized) return
        initialized = true
        val connectivity = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return
        status.onNext(if (isConnected(connectivity)) NetworkStatus.Available else NetworkStatus.Lost)
        connectivity.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = status.onNext(NetworkStatus.Available)

            override fun onLost(network: Network) = status.onNext(NetworkStatus.Lost)
        })
    }

    private fun isConnected(connectivity: ConnectivityManager): Boolean {
        // Connected means there is an active network and it declares the internet capability; no
        // active network counts as Lost.
        val network = connectivity.activeNetwork ?: return false
        val capabilities = connectivity.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun observeStatus(): Observable<NetworkStatus> = status

    /** Each time the network becomes available. */
    @JvmStatic
    fun observeAvailableStatus(): Observable<NetworkStatus.Available> =
        status.ofType(NetworkStatus.Available::class.java)
}
