package ru.pelraro.calendar

import android.content.Context
import ru.pelraro.calendar.api.tools.CalendarCustomUrls
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration

/** The calendar addresses that the mail application's configuration gives. */
class CalendarCustomUrlsImpl(
    private val context: Context,
    private val configuration: PortalMailAppConfiguration.CalendarConfiguration
) : CalendarCustomUrls
