/*
 * Runs tasks after a delay in milliseconds on one lazily created background thread. It keeps each
 * task's future so the same Runnable can cancel it.
 */
package androidx.recyclerview.widget.internal

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object AsyncTaskScheduler : TaskScheduler {

    /**
     * Built on first access, which only schedule makes, so cancel alone never creates the thread.
     */
    private val executor by lazy(ExecutorProvider)

    /**
     * Keyed by Runnable instance, so scheduling the same instance twice keeps only the later
     * future.
     */
    private val scheduledFutures = ConcurrentHashMap<Runnable, Future<*>>()

    override fun cancel(task: Runnable) {
        val future = scheduledFutures.remove(task)
        // This may interrupt a running task. An unknown or already removed task is ignored.
        future?.cancel(true)
    }

    override fun schedule(task: Runnable, delay: Long) {
        val future = executor.schedule(task, delay, TimeUnit.MILLISECONDS)
        scheduledFutures[task] = future
    }

    private object ExecutorProvider : Function0<ScheduledExecutorService> {

        private fun newThread(runnable: Runnable): Thread {
            return Thread(runnable, "vk-viewpool-thread")
        }

        override fun invoke(): ScheduledExecutorService {
            return Executors.newScheduledThreadPool(1) { newThread(it) }
        }

    }

}
