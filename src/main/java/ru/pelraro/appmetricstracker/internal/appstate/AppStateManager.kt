/*
 * Decides whether the app is in the foreground or background by counting resumed activities
 * through Android's activity lifecycle callbacks. It keeps two listener lists. App-state listeners
 * get registration, detach, foreground and background events, while screen-state listeners get
 * every raw activity callback. No lifecycle events arrive until attach registers the observer with
 * the Application.
 */
package ru.pelraro.appmetricstracker.internal.appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class AppStateManager {

    private val appStateListeners: MutableList<AppStateListener> = mutableListOf()
    /**
     * Iteration works on a snapshot, so a listener added or removed while events are being
     * dispatched does not disturb the loop in progress.
     */
    private val screenStateListeners: CopyOnWriteArrayList<ScreenStateListener> = CopyOnWriteArrayList()
    /**
     * Starts false, so the first resume fires no onForeground. A background event must come first,
     * and only a later resume then fires foreground.
     */
    private var background = false
    /**
     * Number of activities between resume and pause. Pause lowers it before the next activity's
     * resume raises it.
     */
    private var resumedCount = 0
    private val lifecycleObserver = LifecycleObserver()

    private fun notifyBackground() {
        background = true
        appStateListeners.forEach(AppStateListener::onBackground)
    }

    private fun notifyForeground() {
        background = false
        appStateListeners.forEach(AppStateListener::onForeground)
    }

    @Synchronized
    fun addAppStateListener(listener: AppStateListener) {
        appStateListeners.add(listener)
    }

    @Synchronized
    fun addScreenStateListener(listener: ScreenStateListener) {
        screenStateListeners.add(listener)
    }

    @Synchronized
    fun removeScreenStateListener(monitor: ScreenStateListener) {
        screenStateListeners.remove(monitor)
    }

    fun isBackground(): Boolean {
        return background
    }

    /**
     * Listeners added after this call never receive onRegistered, so they must be added first.
     */
    fun attach(app: Application) {
        app.registerActivityLifecycleCallbacks(lifecycleObserver)
        appStateListeners.forEach(AppStateListener::onRegistered)
    }

    fun detach() {
        appStateListeners.forEach(AppStateListener::onDetached)
    }

    inner class LifecycleObserver : Application.ActivityLifecycleCallbacks {
        private val hasResumedActivity: Boolean
            get() = resumedCount > 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            screenStateListeners.forEach { it.onActivityCreated(activity, savedInstanceState) }
        }

        override fun onActivityStarted(activity: Activity) {
            screenStateListeners.forEach { it.onActivityStarted(activity) }
        }

        override fun onActivityResumed(activity: Activity) {
            // Incremented before the check, so hasResumedActivity is always true here, and the
            // switch depends only on the background flag.
            resumedCount++
            if (isBackground() && hasResumedActivity) {
                notifyForeground()
            }
            screenStateListeners.forEach { it.onActivityResumed(activity) }
        }

        override fun onActivityPaused(activity: Activity) {
            resumedCount--
            screenStateListeners.forEach { it.onActivityPaused(activity) }
        }

        override fun onActivityStopped(activity: Activity) {
            // When activity A opens B, A pauses (count 0), B resumes (count 1), and then A stops
            // while the count is 1, so no background event fires. Only a stop with no resumed
            // activity counts as going to the background.
            if (!hasResumedActivity && !isBackground()) {
                notifyBackground()
            }
            screenStateListeners.forEach { it.onActivityStopped(activity) }
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            screenStateListeners.forEach { it.onActivitySaveInstanceState(activity, bundle) }
        }

        override fun onActivityDestroyed(activity: Activity) {
            screenStateListeners.forEach { it.onActivityDestroyed(activity) }
        }
    }
}
