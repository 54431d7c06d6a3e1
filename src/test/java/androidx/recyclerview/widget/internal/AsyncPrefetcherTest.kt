/*
 * Runs one tryPrefetch call on a queue of three tasks, using a callback that records which view
 * types were created and which were saved, and that wants only types 2 and 3.
 */
package androidx.recyclerview.widget.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.PriorityBlockingQueue

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AsyncPrefetcherTest {

    /**
     * Every creation is said to fit in time, so the outcome depends only on needToPrefetch;
     * saveViewHolder records the last created type because the holder itself carries none.
     */
    private class RecordingCallback(private val wanted: Set<Int>) : Prefetcher.Callback {
        val created = mutableListOf<Int>()
        val saved = mutableListOf<Int>()

        override fun willCreateInTime(viewType: Int, timeNs: Long, deadlineNs: Long) = true
        override fun saveCreateTime(viewType: Int, duration: Long) = Unit
        override fun createViewHolder(viewType: Int): RecyclerView.ViewHolder {
            created += viewType
            return object : RecyclerView.ViewHolder(View(RuntimeEnvironment.getApplication())) {}
        }
        override fun saveViewHolder(viewHolder: RecyclerView.ViewHolder) {
            saved += created.last()
        }
        override fun needToPrefetch(task: PrefetchTask) = task.viewType in wanted
        override fun log(task: PrefetchTask, msg: String) = Unit
        override fun logException(task: PrefetchTask, e: Throwable) = Unit
    }

    @Test
    fun prefetchesOneNeededHolderPerRunAndDropsUnneededTasks() {
        val callback = RecordingCallback(wanted = setOf(2, 3))
        val queue = PriorityBlockingQueue<PrefetchTask>()
        listOf(1, 2, 3).forEach { queue.offer(PrefetchTask(it, callback)) }

        AsyncPrefetcher().tryPrefetch(queue)

        // The expected trace: type 1 is created but, not being wanted, is not saved and leaves the
        // queue; type 2 is created and saved, which ends the run; type 3 stays queued for a later
        // run.
        assertEquals(listOf(1, 2), callback.created)
        assertEquals(listOf(2), callback.saved)
        assertEquals(listOf(3), queue.map { it.viewType })
    }
}
