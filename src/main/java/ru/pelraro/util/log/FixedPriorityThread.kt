package ru.pelraro.util.log

import android.os.Process

// Applies the factory's priority to the thread before running its task.
class FixedPriorityThread internal constructor(runnable: Runnable, private val factory: FixedPriorityThreadFactory, threadName: String) : Thread(runnable, threadName) {
    /**
     * Process.setThreadPriority affects the calling thread, so it must run here on the new thread,
     * not in the factory.
     */
    override fun run() {
        Process.setThreadPriority(factory.mPriority)
        super.run()
    }
}
