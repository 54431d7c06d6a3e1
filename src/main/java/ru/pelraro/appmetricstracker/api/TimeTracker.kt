/*
 * Measures wall-clock durations for string tags, with every access to the shared start-time map
 * synchronized on the object.
 */
package ru.pelraro.appmetricstracker.api

import android.util.Log
import ru.pelraro.appmetricstracker.BuildConfig

/**
 * Used for debug purpose: tracking elapsed time
 */
object TimeTracker {

    private val startTimes = mutableMapOf<String, Long>()

    @Synchronized
    @JvmStatic
    fun startTimer(tag: String) {
        // Starting a tag again overwrites its start time.
        startTimes[tag] = System.currentTimeMillis()
    }

    @Synchronized
    @JvmStatic
    fun stopTimer(tag: String): Long {
        val endTime = System.currentTimeMillis()
        val startTime = startTimes[tag]
        if (startTime != null) {
            // The duration is in milliseconds and is logged in seconds: 3,725,000 ms becomes 3725
            // s, shown as 1:02:05.
            val duration = endTime - startTime
            // Once the tag is removed, stopping it again returns -1.
            cancelTimer(tag)
            if (BuildConfig.DEBUG) {
                // Only for debug
                Log.d("TimeTracker", "$tag: ${formatDuration(duration / 1000)}")
            }
            return duration
        }
        return -1L
    }

    @Synchronized
    @JvmStatic
    fun cancelTimer(tag: String) {
        startTimes.remove(tag)
    }

    private fun formatDuration(seconds: Long): String {
        val remainingSeconds = seconds % 60
        val minutes = (seconds / 60) % 60
        // Hours wrap at 24, so whole days are dropped.
        val hours = (seconds / 3600) % 24

        return String.format("%d:%02d:%02d", hours, minutes, remainingSeconds)
    }
}
