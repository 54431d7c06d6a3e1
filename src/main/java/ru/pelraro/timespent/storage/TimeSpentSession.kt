package ru.pelraro.timespent.storage

/**
 * One measured session, of the application or of a page: when it began, when it was last seen
 * in use, the time it was in use in all (its logical duration), how many times it was entered,
 * and whether its last save came from the periodic timer (the app may have been killed while in
 * use) rather than from leaving it. Times are wall-clock milliseconds.
 */
data class TimeSpentSession(
    val startTimestamp: Long,
    val lastActiveTimestamp: Long,
    val logicalDuration: Long,
    val sessionsCount: Int,
    val savedByTimer: Boolean
) {

    /**
     * From its start to the last moment it was seen in use, pauses included.
     */
    val physicalDuration: Long
        get() = lastActiveTimestamp - startTimestamp

    /**
     * The session was in use from its last save until now: that time is added.
     */
    fun activeUntil(now: Long, byTimer: Boolean): TimeSpentSession = copy(
        lastActiveTimestamp = now,
        logicalDuration = logicalDuration + maxOf(0L, now - lastActiveTimestamp),
        savedByTimer = byTimer
    )

    /**
     * The session is entered again: the time since it was last in use is not counted.
     */
    fun resumedAt(now: Long): TimeSpentSession = copy(
        lastActiveTimestamp = now,
        sessionsCount = sessionsCount + 1,
        savedByTimer = false
    )

    companion object {
        @JvmStatic
        fun startedAt(now: Long): TimeSpentSession = TimeSpentSession(now, now, 0L, 1, false)
    }
}
