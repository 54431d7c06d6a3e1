package ru.pelraro.calendar

import android.net.Uri
import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.calendar.tools.CalendarDeeplinkCreator
import ru.pelraro.portal.app.adapter.di.Portal

/**
 * The calendar app's event creation for the mail app: the calendar opens its new event's page
 * ("event/new") with the event's data (times in ms, attendees joined with commas).
 */
class CalendarFeatureImpl : CalendarFeature {

    override fun createEvent(eventData: CreateEventData) {
        val params = mapOf(
            "title" to eventData.title,
            "attendees" to eventData.attendees.joinToString(","),
            "description" to eventData.description,
            "location" to eventData.location,
            "begin" to eventData.begin?.timeInMillis?.toString(),
            "end" to eventData.end?.timeInMillis?.toString(),
            "full_day" to eventData.isFullDay.toString(),
            "from" to eventData.createdFrom
        ).filterValues { !it.isNullOrEmpty() }
        Portal.router.route(Uri.parse(CalendarDeeplinkCreator().create("/event/new", params)))
    }
}
