package com.vk.superapp.utils

import android.content.Context
import android.content.res.Resources
import android.text.format.DateUtils
import java.text.DateFormat
import java.util.Date

/**
 * Dates from the web API, which come as Unix time in seconds.
 */
object WebTimeUtils {

    /**
     * Within the last day the time is told relative to now ("5 minutes ago"); older dates are
     * written out in the resources' locale.
     */
    @JvmStatic
    fun langDateRelative(timeSeconds: Int, resources: Resources): String {
        val millis = timeSeconds * 1000L
        val now = System.currentTimeMillis()
        return if (now - millis < DateUtils.DAY_IN_MILLIS) {
            DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString()
        } else {
            DateFormat.getDateInstance(DateFormat.MEDIUM, resources.configuration.locales[0]).format(Date(millis))
        }
    }

    /**
     * The day and month of [timeSeconds], always with the year; the month abbreviated when
     * [shortMonth], and the time of day added when [withTime].
     */
    @JvmStatic
    fun monthAndDataForceWithYear(context: Context, timeSeconds: Int, shortMonth: Boolean, withTime: Boolean): String {
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
        if (shortMonth) flags = flags or DateUtils.FORMAT_ABBREV_MONTH
        if (withTime) flags = flags or DateUtils.FORMAT_SHOW_TIME
        return DateUtils.formatDateTime(context, timeSeconds * 1000L, flags)
    }
}
