package androidx.recyclerview.widget.internal

/**
 * Runs tasks after a delay in milliseconds, and cancels them by identity.
 */
interface TaskScheduler {
    fun schedule(task: Runnable, delay: Long = 0L)

    fun cancel(task: Runnable)
}
