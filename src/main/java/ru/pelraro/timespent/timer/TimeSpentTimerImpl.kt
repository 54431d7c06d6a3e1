package ru.pelraro.timespent.timer

import android.os.Handler
import android.os.Looper

/**
 * Ticks on the main thread, where the trackers are told of the app's and the pages' changes, so
 * a tick and a change never overlap. Starting again replaces the running tick.
 */
class TimeSpentTimerImpl : TimeSpentTimer {

    private val handler = Handler(Looper.getMainLooper())

    private var tick: Runnable? = null

    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun start(periodMillis: Long, onTick: () -> Unit) {
        stop()
        val runnable = object : Runnable {
            override fun run() {
                onTick()
                handler.postDelayed(this, periodMillis)
            }
        }
        tick = runnable
        handler.postDelayed(runnable, periodMillis)
    }

    override fun stop() {
        tick?.let(handler::removeCallbacks)
        tick = null
    }
}
