/*
 * Carries the fields for a new calendar event; every property has a default, so callers may set
 * only some.
 */
package ru.pelraro.calendar.api

import java.util.GregorianCalendar

data class CreateEventData(
    val createdFrom: String = "android_unknown",

    var title: String = "",
    var attendees: Set<String> = emptySet(),

    var description: String = "",
    var location: String = "",

    var begin: GregorianCalendar? = null,
    var end: GregorianCalendar? = null,

    var isFullDay: Boolean = false
) {
    companion object
}
