package ru.pelraro.ui.attachmentsgallery

import android.content.Context

/**
 * Tells the attachment screens whether the network is up and how good the connection is, so a
 * preview can be loaded in full or in a lighter form.
 */
interface ConnectionStateProvider {

    fun isConnected(): Boolean

    /**
     * Runs onGoodConnection on a good connection and onPoorConnection otherwise.
     */
    fun observeConnectionQuality(onGoodConnection: () -> Unit, onPoorConnection: () -> Unit)

    companion object {
        @JvmStatic
        fun create(context: Context): ConnectionStateProvider = ContextConnectionStateProvider(context)

        /** The chosen quality's action, run for the Callable shells. */
        @JvmStatic
        fun onGoodConnectionAction(action: () -> Any?): Any? = action()

        @JvmStatic
        fun onPoorConnectionAction(action: () -> Any?): Any? = action()
    }
}
