/*
 * Turns separately supplied lambdas into one AppStateListener. Builder-style setters store
 * optional callbacks, and the listener object forwards each event to its stored callback, doing
 * nothing when none is set.
 */
package ru.pelraro.appmetricstracker.internal.appstate

open class AppStateListenerAdapter(private val appStateManager: AppStateManager) {
    private var onForeground: (() -> Unit)? = null
    private var onBackground: (() -> Unit)? = null
    private var onRegistered: (() -> Unit)? = null
    private var onDetached: (() -> Unit)? = null

    /**
     * Replaces any earlier callback and returns this, so setters can be chained.
     */
    fun setOnForeground(listener: () -> Unit): AppStateListenerAdapter {
        this.onForeground = listener
        return this
    }

    fun setOnBackground(listener: () -> Unit): AppStateListenerAdapter {
        this.onBackground = listener
        return this
    }

    fun setOnRegistered(listener: () -> Unit): AppStateListenerAdapter {
        this.onRegistered = listener
        return this
    }

    fun setOnDetached(listener: () -> Unit): AppStateListenerAdapter {
        this.onDetached = listener
        return this
    }

    /**
     * The fields are read when each event arrives, so a setter called after this listener is
     * registered still applies to later events.
     */
    val listener: AppStateListener = object : AppStateListener {

        override fun onDetached() {
            onDetached?.invoke()
        }

        override fun onRegistered() {
            onRegistered?.invoke()
        }

        override fun onForeground() {
            onForeground?.invoke()
        }

        override fun onBackground() {
            onBackground?.invoke()
        }

    }
}
