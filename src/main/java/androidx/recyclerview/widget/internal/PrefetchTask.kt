package androidx.recyclerview.widget.internal

import java.util.concurrent.atomic.AtomicLong

/**
 * A request to create one view holder of viewType ahead of time. The prefetch queue serves tasks
 * in the order they were made.
 */
class PrefetchTask(
    val viewType: Int,
    val callback: Prefetcher.Callback
) : Comparable<PrefetchTask> {

    private val sequence = nextSequence.getAndIncrement()

    override fun compareTo(other: PrefetchTask): Int = sequence.compareTo(other.sequence)

    private companion object {
        val nextSequence = AtomicLong()
    }
}
