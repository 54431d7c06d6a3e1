/*
 * Runs posted tasks on the main thread when its queue goes idle, but no later than a window after
 * their delay. Each post schedules two main-looper messages tokened by the task: one queues it and
 * registers this idle handler, the other runs it if still queued. Each idle pass runs at most one
 * task, only when every IdleProvider reports idle.
 */
package com.vk.idlehandler

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.os.SystemClock
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.LinkedBlockingQueue

class IdleHandler @JvmOverloads constructor(
    private var executionWindow: Long = DEFAULT_EXECUTION_WINDOW
) : MessageQueue.IdleHandler {

    companion object {
        const val DEFAULT_EXECUTION_WINDOW = 400L

        /**
         * Weak keys let providers be collected without unregistering, and the synchronized map
         * allows registering from any thread; the set is shared by all instances.
         */
        private val idleProviders: MutableSet<IdleProvider> =
                Collections.newSetFromMap(Collections.synchronizedMap(WeakHashMap()))

        fun register(provider: IdleProvider) = idleProviders.add(provider)

        fun unregister(provider: IdleProvider) = idleProviders.remove(provider)
    }

    private var idleRegistered = false
    private val handler = Handler(Looper.getMainLooper())
    private val tasks = LinkedBlockingQueue<Runnable>()

    private fun enqueue(task: Runnable) {
        if (!idleRegistered) {
            idleRegistered = true
            Looper.myQueue().addIdleHandler(this)
        }
        tasks.offer(task)
    }

    private fun runIfQueued(task: Runnable) {
        if (tasks.contains(task)) {
            task.run()
            cancel(task)
        }
    }

    fun cancel(task: Runnable) {
        tasks.remove(task)
        handler.removeCallbacksAndMessages(task)
    }

    fun cancelAll(): List<Runnable> {
        val copy = ArrayList<Runnable>(tasks)
        tasks.clear()
        handler.removeCallbacksAndMessages(null)
        return copy
    }

    @JvmOverloads
    fun post(task: Runnable, delay: Long = 0L) {
        post(task, delay, executionWindow)
    }

    internal fun post(task: Runnable, delay: Long = 0L, window: Long) {
        val time = SystemClock.uptimeMillis() + delay
        handler.postAtTime(Runnable { enqueue(task) }, task, time)
        // With delay 100 and the default window 400, the task is queued at now+100 and forced at
        // now+500 unless an idle pass ran it first.
        handler.postAtTime(Runnable { runIfQueued(task) }, task, time + window)
    }

    override fun queueIdle(): Boolean {
        val isIdle = idleProviders.all { it.isIdle() }
        if (!tasks.isEmpty() && isIdle) {
            val task = tasks.poll()
            if (task != null) {
                handler.removeCallbacksAndMessages(task)
                task.run()
            }
        }
        // Returning false removes this idle handler; enqueue adds it back when the next task
        // arrives.
        idleRegistered = !tasks.isEmpty()
        return idleRegistered
    }
}
