/*
 * Defines a Feature whose single operation creates a calendar event from CreateEventData.
 */
package ru.pelraro.calendar.api.tools

import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.portal.app.adapter.Feature

interface CalendarFeature : Feature {
    fun createEvent(eventData: CreateEventData)
}
