package com.vk.stat.senddaemon

import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs [tasks] on one background thread once started; a task added before the start waits for it.
 * A failing run is logged and a recurring task goes on.
 */
class RealSendDaemon(private val tasks: List<SendTask>) : SendDaemon {

    private val scheduler: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "VKStatsSendDaemon").apply { isDaemon = true } }
    }
    private val pending = mutableListOf<SendTask>()

    @Volatile
    override var isStarted: Boolean = false
        private set

    @Synchronized
    override fun start() {
        if (isStarted) return
        isStarted = true
        (tasks + pending).forEach(::schedule)
        pending.clear()
    }

    @Synchronized
    override fun addTask(task: SendTask) {
        if (isStarted) schedule(task) else pending.add(task)
    }

    private fun schedule(task: SendTask) {
        val runnable = Runnable {
            try {
                task.run()
            } catch (e: Throwable) {
                Log.e("Stat", "send task failed", e)
            }
        }
        if (task.recurring) {
            scheduler.scheduleWithFixedDelay(runnable, task.delayMs, task.delayMs, TimeUnit.MILLISECONDS)
        } else {
            scheduler.schedule(runnable, task.delayMs, TimeUnit.MILLISECONDS)
        }
    }
}
