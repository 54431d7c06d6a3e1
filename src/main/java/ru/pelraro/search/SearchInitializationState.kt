/*
 * Keeps process-wide flags and start/end timestamps of search initialization, and turns elapsed
 * milliseconds into coarse string buckets for reporting; only code in this module can set them.
 */
package ru.pelraro.search

object SearchInitializationState {

    @Volatile
    var isInitialized = false
        internal set

    @JvmStatic
    @Volatile
    var isActive: Boolean = false
        internal set

    @JvmStatic
    var isFinished = false
        internal set

    @Volatile
    internal var startMillis: Long = 0

    @Volatile
    internal var endMillis: Long = 0

    @JvmStatic
    val sinceEndBucket: String
        get() = toBucket(System.currentTimeMillis() - endMillis)

    @JvmStatic
    val durationBucket: String
        get() {
            val durationMls = when {
                endMillis > 0 -> endMillis - startMillis
                startMillis > 0 -> System.currentTimeMillis() - startMillis
                // 0 or error
                else -> 0
            }
            return toBucket(durationMls)
        }

    private fun toBucket(durationMls: Long): String {
        return when {
            durationMls == 0L -> "0"
            // Each label is the upper bound of its range in seconds, e.g. 2,400 ms passes the
            // 1,000 check and stops at 3,000, giving "3".
            durationMls < 500 -> "0_5"
            durationMls < 1_000 -> "1"
            durationMls < 3_000 -> "3"
            durationMls < 5_000 -> "5"
            durationMls < 10_000 -> "10"
            else -> ">10"
        }
    }
}
