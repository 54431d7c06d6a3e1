/*
 * Runs prefetch tasks from a priority queue on a scheduler. offer, start and stop control whether
 * the shared runnable is scheduled. Each run passes the whole queue to the subclass's tryPrefetch,
 * which returns a delay in nanoseconds. The runnable schedules itself again after that delay while
 * started is true and tasks remain, and stop ends this loop by clearing both.
 */
package androidx.recyclerview.widget.internal

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import java.util.Queue
import java.util.concurrent.PriorityBlockingQueue

@MainThread
abstract class Prefetcher protected constructor(protected val scheduler: TaskScheduler) {
    /**
     * Each task carries its own callback, which the runner uses to report a failure during
     * tryPrefetch.
     */
    interface Callback {
        @MainThread
        fun willCreateInTime(viewType: Int, timeNs: Long, deadlineNs: Long): Boolean

        @MainThread
        fun saveCreateTime(viewType: Int, duration: Long)

        @AnyThread
        fun createViewHolder(viewType: Int): RecyclerView.ViewHolder

        @MainThread
        fun saveViewHolder(viewHolder: RecyclerView.ViewHolder)

        @MainThread
        fun needToPrefetch(task: PrefetchTask): Boolean

        @AnyThread
        fun log(task: PrefetchTask, msg: String)

        @AnyThread
        fun logException(task: PrefetchTask, e: Throwable)
    }

    @AnyThread
    @Throws(InterruptedException::class)
    abstract fun tryPrefetch(queue: Queue<PrefetchTask>): Long

    private inner class PrefetchRunnable : Runnable {
        override fun run() {
            val delay: Long
            // The head is read before the attempt so that a thrown error can be reported against
            // the task that was first when the run began.
            val head = queue.peek()
            try {
                delay = tryPrefetch(queue)
            } catch (exception: Throwable) {
                val task = head
                if (task != null) {
                    task.callback.logException(task, exception)
                }
                // After a failure the runner schedules itself again with no delay, so the
                // remaining tasks still get a turn.
                if (started && queue.isNotEmpty()) {
                    scheduler.schedule(this)
                }
                return
            }
            if (started && queue.isNotEmpty()) {
                // Integer division turns nanoseconds into milliseconds: 2_500_000 ns becomes 2 ms,
                // and anything under 1_000_000 ns becomes 0.
                scheduler.schedule(this, delay / 1_000_000)
            }
        }
    }

    /**
     * A PriorityBlockingQueue orders tasks by their natural ordering and can be shared between
     * offer on the main thread and tryPrefetch on any thread.
     */
    private val queue = PriorityBlockingQueue<PrefetchTask>()
    private val runner = PrefetchRunnable()
    private var started = false

    open fun onStart() = Unit
    open fun onStop() = Unit

    fun offer(task: PrefetchTask) {
        // The runner is scheduled only when the queue goes from empty to non-empty; otherwise the
        // runner's own rescheduling picks up the new task.
        val wasEmpty = queue.isEmpty()
        queue.offer(task)
        if (wasEmpty && started) {
            scheduler.schedule(runner)
        }
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        scheduler.schedule(runner)
        onStart()
    }

    fun stop() {
        if (!started) {
            return
        }
        started = false
        // With started false and the queue cleared, a run already in progress does not schedule
        // itself again.
        queue.clear()
        scheduler.cancel(runner)
        onStop()
    }
}
