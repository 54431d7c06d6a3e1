package ru.pelraro.appmetricstracker.monitors.anrmonitor

import android.os.Handler
import android.os.Looper

/**
 * A thread that posts a tick to the main thread every [timeoutMs] and reports an [ANRError] when the
 * tick has not run by the next check. Once reported, a stall is not reported again until the main
 * thread runs a tick.
 */
class ANRWatchDog(private val timeoutMs: Long) : Thread("ANR-WatchDog") {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var anrListener: (ANRError) -> Unit = {}
    private var interruptionListener: (InterruptedException) -> Unit = {}

    @Volatile
    private var tick = 0L
    @Volatile
    private var reported = false

    private val ticker = Runnable {
        tick = 0L
        reported = false
    }

    fun setANRListener(listener: (ANRError) -> Unit): ANRWatchDog {
        anrListener = listener
        return this
    }

    fun setInterruptionListener(listener: (InterruptedException) -> Unit): ANRWatchDog {
        interruptionListener = listener
        return this
    }

    override fun run() {
        var interval = timeoutMs
        while (!isInterrupted) {
            val needPost = tick == 0L
            tick += interval
            if (needPost) {
                mainHandler.post(ticker)
            }
            try {
                sleep(interval)
            } catch (e: InterruptedException) {
                interruptionListener(e)
                return
            }
            if (tick != 0L && !reported) {
                reported = true
                anrListener(ANRError(tick, Looper.getMainLooper().thread.stackTrace))
                interval = timeoutMs
            }
        }
    }
}
