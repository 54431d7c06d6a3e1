package ru.pelraro.calendar

import android.content.Context
import ru.pelraro.calendar.api.tools.OfflineCalendarHtmlReplacer
import ru.pelraro.portal.app.adapter.logger.Logger

/** Serves the calendar's page when the calendar is opened without a connection. */
class OfflineCalendarHtmlReplacerImpl(
    private val context: Context,
    private val logger: Logger
) : OfflineCalendarHtmlReplacer
