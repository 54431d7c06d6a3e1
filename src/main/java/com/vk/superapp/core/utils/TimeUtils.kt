package com.vk.superapp.core.utils

import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/** Time helpers of the super app's requests. */
object TimeUtils {

    /** The device's current offset from UTC as ISO 8601 writes it after a time: "+03:00", "-05:30". */
    fun getTimeZoneOffsetFormatted(): String {
        val offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000
        val sign = if (offsetMinutes < 0) "-" else "+"
        val minutes = abs(offsetMinutes)
        return "%s%02d:%02d".format(Locale.US, sign, minutes / 60, minutes % 60)
    }
}
