package ru.pelraro.logic.reminder

import java.util.Calendar

/**
 * Works out the preset reminder times from "now" and the boundaries of the remote configuration:
 * the hours at which morning, afternoon and evening start, the least gap in minutes between now and
 * a proposed time, and the configured offset of a custom reminder.
 *
 * Later today is the first start of the afternoon or evening that is at least [diffInMinutes] away,
 * else now plus [diffInMinutes]; tomorrow, next week (the next Monday) and next month (the same day
 * a month on) fall at the start of the morning. Times are in the device's time zone.
 */
class ReminderPeriodsProvider(
    private val morningStartHour: Int,
    private val afternoonStartHour: Int,
    private val eveningStartHour: Int,
    private val diffInMinutes: Int,
    val defaultCustomOffset: Int
) {

    fun laterToday(currentTime: Long): RemindPeriod {
        val earliest = currentTime + diffInMinutes * MINUTE_MS
        val time = listOf(afternoonStartHour, eveningStartHour)
            .map { atHour(calendarAt(currentTime), it) }
            .firstOrNull { it >= earliest } ?: earliest
        return RemindPeriod(RemindPeriod.Type.LATER_TODAY, time)
    }

    fun tomorrow(currentTime: Long): RemindPeriod {
        val calendar = calendarAt(currentTime).apply { add(Calendar.DAY_OF_MONTH, 1) }
        return RemindPeriod(RemindPeriod.Type.TOMORROW, atHour(calendar, morningStartHour))
    }

    fun nextWeek(currentTime: Long): RemindPeriod {
        val calendar = calendarAt(currentTime)
        do {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        } while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
        return RemindPeriod(RemindPeriod.Type.NEXT_WEEK, atHour(calendar, morningStartHour))
    }

    fun nextMonth(currentTime: Long): RemindPeriod {
        val calendar = calendarAt(currentTime).apply { add(Calendar.MONTH, 1) }
        return RemindPeriod(RemindPeriod.Type.NEXT_MONTH, atHour(calendar, morningStartHour))
    }

    private fun calendarAt(time: Long) = Calendar.getInstance().apply { timeInMillis = time }

    private fun atHour(calendar: Calendar, hour: Int): Long = calendar.run {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }

    private companion object {
        const val MINUTE_MS = 60_000L
    }
}
