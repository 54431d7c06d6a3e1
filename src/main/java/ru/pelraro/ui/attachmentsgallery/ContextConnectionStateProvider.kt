/*
 * Reports whether a network is available and passes connection quality to the caller's callbacks.
 * A SignalActionController maps GOOD to onGoodConnection and sends every other quality to
 * onPoorConnection as the default.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Context
import com.facebook.network.connectionclass.ConnectionQuality
import ru.pelraro.util.signal_indicator.SignalActionController
import ru.pelraro.utils.NetworkUtils

class ContextConnectionStateProvider(private val context: Context) : ConnectionStateProvider {

    override fun isConnected(): Boolean {
        return NetworkUtils.isNetworkAvailable(context)
    }

    override fun observeConnectionQuality(onGoodConnection: () -> Unit, onPoorConnection: () -> Unit) {
        val actionController = SignalActionController.Builder<Unit>(context)
                .setDefaultCallable { onPoorConnection() }
                .putCallable(ConnectionQuality.GOOD) { onGoodConnection() }
                .build()
        // resolve is what triggers the callbacks; building the controller alone runs neither of
        // them.
        actionController.resolve()
    }
}
