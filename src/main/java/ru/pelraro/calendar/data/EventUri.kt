/*
 * Identifies an event by user, calendar and event IDs; recurrenceID may be null.
 */
package ru.pelraro.calendar.data

data class EventUri(
    val userID: String,
    val calendarID: String,
    val eventID: String,
    val recurrenceID: String?
)
