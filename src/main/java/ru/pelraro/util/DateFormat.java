package ru.pelraro.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Formats a letter's date and time for its header in the device's locale and clock format; the
 * year is shown only for a date outside the current year.
 */
public final class DateFormat {

    private static final DateFormat INSTANCE = new DateFormat();

    private DateFormat() {
    }

    public static DateFormat getInstance() {
        return INSTANCE;
    }

    public String formatDateTime(long timeMillis, Context context) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        if (then.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        return DateUtils.formatDateTime(context, timeMillis, flags);
    }
}
