package ru.pelraro.util.log

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes threads that run at the given android.os.Process priority (see FixedPriorityThread).
 */
class FixedPriorityThreadFactory(@JvmField val mPriority: Int, private val namePrefix: String) : ThreadFactory {

    private val counter = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread =
        FixedPriorityThread(runnable, this, namePrefix + "-" + counter.incrementAndGet())
}
