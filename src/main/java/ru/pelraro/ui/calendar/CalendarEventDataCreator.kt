package ru.pelraro.ui.calendar

import android.content.Intent
import android.provider.CalendarContract
import java.util.GregorianCalendar
import ru.pelraro.calendar.api.CreateEventData

/**
 * Reads the event that another app asks to insert, from the extras of the platform's calendar
 * insert intent: title, description, location, begin and end (ms), the all-day flag and the guests
 * (Intent.EXTRA_EMAIL, addresses separated by commas).
 */
class CalendarEventDataCreator {

    fun create(intent: Intent, createdFrom: String): CreateEventData {
        val data = CreateEventData(createdFrom)
        intent.getStringExtra(CalendarContract.Events.TITLE)?.let { data.title = it }
        intent.getStringExtra(CalendarContract.Events.DESCRIPTION)?.let { data.description = it }
        intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION)?.let { data.location = it }
        data.begin = readTime(intent, CalendarContract.EXTRA_EVENT_BEGIN_TIME)
        data.end = readTime(intent, CalendarContract.EXTRA_EVENT_END_TIME)
        data.isFullDay = intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
        intent.getStringExtra(Intent.EXTRA_EMAIL)?.let { emails ->
            data.attendees = emails.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        }
        return data
    }

    private fun readTime(intent: Intent, key: String): GregorianCalendar? {
        if (!intent.hasExtra(key)) {
            return null
        }
        return GregorianCalendar().apply { timeInMillis = intent.getLongExtra(key, 0L) }
    }
}
