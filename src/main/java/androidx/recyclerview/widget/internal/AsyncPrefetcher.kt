/*
 * Creates view holders off the main thread and hands at most one back per call. Each holder is
 * checked and saved on the main thread.
 */
package androidx.recyclerview.widget.internal

import androidx.annotation.WorkerThread
import java.util.Queue

class AsyncPrefetcher(
    private val mainThreadHelper: MainThreadHelper = MainThreadHelper
) : Prefetcher(AsyncTaskScheduler) {

    @WorkerThread
    override fun tryPrefetch(queue: Queue<PrefetchTask>): Long {
        var task = queue.poll()
        while (task != null) {
            // The holder is built on the worker thread before the main-thread check, so a holder
            // whose task turns out to be unneeded is simply dropped.
            val viewHolder = task.callback.createViewHolder(task.viewType)
            var prefetched = false
            mainThreadHelper.runBlockingOnMainThread {
                if (task.callback.needToPrefetch(task)) {
                    task.callback.saveViewHolder(viewHolder)
                    task.callback.log(task, "create")
                    prefetched = true
                }
            }
            // Stops after the first saved holder and leaves the rest of the queue for a later
            // call.
            if (prefetched) return 0L
            task = queue.poll()
        }
        return 0L
    }

}
