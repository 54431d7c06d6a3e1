/*
 * Runs a set of registered Runnables together on the main thread at a fixed interval, and
 * reschedules itself only while at least one callback is registered. register starts the tick when
 * the first callback arrives, and unregister cancels the pending tick when the last one leaves.
 * All three paths lock on the instance, and callers either share the 1000 ms instance or create
 * their own with another interval.
 */
package ru.pelraro.ads.ui.folder.tracking

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import java.util.WeakHashMap

internal class Repeater private constructor(private val intervalMillis: Int) {

    /**
     * Keys are held weakly, so a callback that nothing else references drops out without an
     * unregister call; only the keys matter.
     */
    private val callbacks = WeakHashMap<Runnable, Boolean>()
    private val tickRunnable = Runnable { dispatchCallbacks() }

    private fun schedule() {
        mainHandler.postDelayed(tickRunnable, intervalMillis.toLong())
    }

    private fun dispatchCallbacks() {
        synchronized(this) {
            // Iterating over a copy lets a callback unregister itself during the loop, and the
            // reentrant lock means such a call from inside run does not deadlock.
            for (runnable in HashSet(callbacks.keys)) {
                runnable.run()
            }
            if (callbacks.keys.size > 0) {
                schedule()
            }
        }
    }

    @AnyThread
    fun register(callback: Runnable) {
        synchronized(this) {
            val size = callbacks.size
            callbacks[callback] = true
            // The size is read before the insert, so a tick is posted only on the change from
            // empty to non-empty; registering the same Runnable again keeps one entry and posts
            // nothing.
            if (size == 0) {
                schedule()
            }
        }
    }

    @AnyThread
    fun unregister(callback: Runnable) {
        synchronized(this) {
            callbacks.remove(callback)
            if (callbacks.size == 0) {
                mainHandler.removeCallbacks(tickRunnable)
            }
        }
    }

    companion object {

        private val shared = Repeater(1000)

        private val mainHandler = Handler(Looper.getMainLooper())

        fun getInstance(): Repeater {
            return shared
        }

        fun create(milliseconds: Int): Repeater {
            return Repeater(milliseconds)
        }
    }
}
