/*
 * Formats a signed millisecond duration as a coarse label, moving its magnitude up to the next
 * step above and then restoring the sign.
 */
package ru.pelraro.ads.utils

import kotlin.math.abs

internal class LoadAdsTimeFormatter {

    private fun Long.roundDownTo(accuracy: Int): Long {
        val step = accuracy.toLong()
        return this / step * step
    }

    fun formatDuration(milliseconds: Long): String {
        val absMilliseconds = abs(milliseconds)

        val time = when {
            absMilliseconds == 0L -> "0"
            absMilliseconds >= 60 * 1000 -> ">60sec"
            // Example: 32400 ms rounds down to 30000, plus 5000 gives "35sec".
            absMilliseconds >= 30 * 1000 -> ((absMilliseconds.roundDownTo(5 * 1000) + 5 * 1000) / 1000).toString() + "sec"
            absMilliseconds >= 5 * 1000 -> ((absMilliseconds.roundDownTo(1 * 1000) + 1 * 1000) / 1000).toString() + "sec"
            else -> (absMilliseconds.roundDownTo(100) + 100).toString()
        }

        return if (milliseconds < 0) {
            "-$time"
        } else {
            time
        }
    }

    companion object
}
