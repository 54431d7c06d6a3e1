package ru.pelraro.calendar

import ru.pelraro.calendar.api.tools.CalendarCustomUrls
import ru.pelraro.calendar.api.tools.CalendarTools
import ru.pelraro.calendar.api.tools.OfflineCalendarHtmlReplacer

/** The calendar app's tools from the mail application: its offline page and its own addresses. */
class CalendarToolsImpl(
    val offlineCalendarHtmlReplacer: OfflineCalendarHtmlReplacer,
    val calendarCustomUrls: CalendarCustomUrls
) : CalendarTools
