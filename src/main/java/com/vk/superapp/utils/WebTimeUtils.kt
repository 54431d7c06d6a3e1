package com.vk.superapp.utils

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
}
