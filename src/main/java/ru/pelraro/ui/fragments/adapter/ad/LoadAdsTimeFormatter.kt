/*
 * Turns a millisecond duration into a coarse label. It uses 100 ms steps below 5 s, whole seconds
 * up to 30 s, 5 s steps up to 60 s, and ">60sec" above that. The sign is kept as a leading minus.
 */
package ru.pelraro.ui.fragments.adapter.ad

import kotlin.math.absoluteValue

class LoadAdsTimeFormatter {

    /**
     * Integer division truncates, for example roundDown(7300, 1000) = 7000.
     */
    private fun roundDown(time: Long, accuracy: Int): Long {
        return time / accuracy * accuracy
    }

    fun formatDuration(milliseconds: Long): String {
        val result = when {
            // Each bucket adds one step after truncating, so exact multiples also go up. 30000
            // gives "35sec", 5000 gives "6sec" and 250 gives "300" (bare milliseconds).
            milliseconds.absoluteValue == 0L -> "0"
            milliseconds.absoluteValue >= 60000L -> ">60sec"
            milliseconds.absoluteValue >= 30000L -> "${(roundDown(milliseconds.absoluteValue, 5000) + 5000) / 1000}sec"
            milliseconds.absoluteValue >= 5000L -> "${(roundDown(milliseconds.absoluteValue, 1000) + 1000) / 1000}sec"
            else -> "${roundDown(milliseconds.absoluteValue, 100) + 100}"
        }
        return if (milliseconds < 0)
            "-$result"
        else
            result
    }

    companion object
}
