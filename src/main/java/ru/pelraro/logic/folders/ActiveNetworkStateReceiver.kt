package ru.pelraro.logic.folders

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.util.network_state.NetworkStateListener
import ru.pelraro.util.network_state.NetworkStateReceiver

/**
 * One connectivity receiver for a list screen that passes every network change on to the parts
 * of the screen that listen (the "load more" footer).
 */
class ActiveNetworkStateReceiver(context: Context) : NetworkStateReceiver(context) {

    private val appContext: Context = context.applicationContext
    private val listeners = CopyOnWriteArrayList<NetworkStateListener>()

    /**
     * With notifyCurrentState the listener hears the network the device is on right away, not
     * only at the next change.
     */
    fun addListener(listener: NetworkStateListener, notifyCurrentState: Boolean) {
        listeners.addIfAbsent(listener)
        if (notifyCurrentState) {
            listener.onNetworkStateChanged(getNetworkState(appContext))
        }
    }

    override fun onNetworkStateChanged(state: NetworkState) {
        listeners.forEach { it.onNetworkStateChanged(state) }
    }
}
