/*
 * Labels a session length in milliseconds with a range. Below a minute it uses 10-second steps,
 * then minute ranges that widen from 1 to 5 to 10 minutes. Null or negative input gives "null".
 */
package ru.pelraro.appmetricstracker.internal.sender.bucketizers

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer

internal object SessionDurationBucketizer : DataBucketizer<Long?> {
    override fun bucketize(data: Long?): String {
        val durationMs = data

        if (durationMs == null || durationMs < 0) {
            return "null"
        }

        // Integer division drops the remainder, so 59999 ms counts as 59 s and gives "50_60SEC",
        // while 60000 ms moves on to the minute branch.
        val durationSeconds = durationMs / 1000
        if (durationSeconds < 60) {
            return bucketRange(durationSeconds, 10, "SEC")
        }

        val durationMinutes = durationMs / (1000 * 60)
        // Examples: 7 min gives "7_8MIN", 23 min gives "20_25MIN", and 95 min gives "90_100MIN".
        return when {
            durationMinutes < 10 -> {
                bucketRange(durationMinutes, 1, "MIN")
            }
            durationMinutes < 60 -> {
                bucketRange(durationMinutes, 5, "MIN")
            }
            else -> {
                bucketRange(durationMinutes, 10, "MIN")
            }
        }
    }

    private fun bucketRange(value: Long, step: Int, stepSuffix: String) = (value - (value % step)).let {
        "${it}_${it + step}$stepSuffix"
    }
}
