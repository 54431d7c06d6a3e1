package ru.pelraro.calendar.tools

import android.net.Uri
import ru.pelraro.portal.PortalAppIdProviderImpl

/**
 * Turns a link to the calendar's web pages into the portal's deep link of the calendar app:
 * portal://<calendar app id>/<the link's path>?<the link's query parameters>.
 */
class CalendarDeeplinkCreator {

    fun create(url: String, params: Map<String, String?>): String {
        val builder = Uri.Builder()
            .scheme("portal")
            .authority(PortalAppIdProviderImpl.calendarAppId)
            .path(Uri.parse(url).path ?: "")
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }
}
