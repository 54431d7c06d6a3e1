package ru.pelraro.pin

/**
 * Time sums of the PIN screens, on the elapsedRealtime clock (milliseconds since boot).
 */
object TimeUtils {

    /**
     * Seconds still left of a lockout that had [savedSeconds] left when it was saved at
     * [savedAt]; never below zero.
     */
    @JvmStatic
    fun remainingSeconds(savedSeconds: Long, savedAt: Long, now: Long): Long {
        val passedSeconds = (now - savedAt) / 1000
        return (savedSeconds - passedSeconds).coerceAtLeast(0)
    }
}
