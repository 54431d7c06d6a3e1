/*
 * Caches connectivity as a boolean that changes only when the receiver gets a broadcast, so
 * isConnected stays false until the first broadcast arrives.
 */
package ru.pelraro.search.common.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import ru.pelraro.search.common.log.Log

class NetworkStatusProvider(context: Context) : BroadcastReceiver() {

    private val connectivityManager = ContextCompat.getSystemService(
        context, ConnectivityManager::class.java
    )

    var isConnected: Boolean = false
        private set

    override fun onReceive(context: Context?, intent: Intent?) {
        // Connected means some active network exists; if the ConnectivityManager service could not
        // be obtained, the result is false too.
        isConnected = connectivityManager?.activeNetworkInfo != null

        Log.i(TAG, "onReceive isConnected: $isConnected")
    }

    companion object {
        private const val TAG = "NetworkStatusProvider"
    }
}
