/*
 * Wraps optional per-event lambdas in a single ScreenStateListener that forwards each activity
 * callback to its lambda and skips events that have none. getListener hands out this wrapper for
 * registration with an AppStateManager, and unregister removes that same instance from the
 * manager.
 */
package ru.pelraro.appmetricstracker.internal.appstate

import android.app.Activity
import android.os.Bundle

open class ScreenStateListenerAdapter(private val appStateManager: AppStateManager) {
    private var onCreated: ((Activity, Bundle?) -> Unit)? = null
    private var onStarted: ((Activity) -> Unit)? = null
    private var onResumed: ((Activity) -> Unit)? = null
    private var onPaused: ((Activity) -> Unit)? = null
    private var onStopped: ((Activity) -> Unit)? = null
    private var onSaveInstanceState: ((Activity, Bundle) -> Unit)? = null
    private var onDestroyed: ((Activity) -> Unit)? = null

    /**
     * A single instance is kept, so the object returned by getListener is exactly the one
     * unregister removes from the manager.
     */
    private val listener = object : ScreenStateListener {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            onCreated?.invoke(activity, savedInstanceState)
        }

        override fun onActivityStarted(activity: Activity) {
            onStarted?.invoke(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            onResumed?.invoke(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            onPaused?.invoke(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            onStopped?.invoke(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            onSaveInstanceState?.invoke(activity, bundle)
        }

        override fun onActivityDestroyed(activity: Activity) {
            onDestroyed?.invoke(activity)
        }
    }

    /**
     * Replaces any previous resume callback and returns this for chaining. The callback takes
     * effect even if the listener is already registered, because it is looked up on each event.
     */
    fun onResumed(listener: (Activity) -> Unit): ScreenStateListenerAdapter {
        onResumed = listener
        return this;
    }

    fun unregister() {
        appStateManager.removeScreenStateListener(listener)
    }

    fun getListener(): ScreenStateListener {
        return listener
    }
}
