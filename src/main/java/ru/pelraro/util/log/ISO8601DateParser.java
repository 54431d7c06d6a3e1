package ru.pelraro.util.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats log timestamps as ISO 8601 local time with the zone offset, e.g. 2024-05-01T10:15:30.123+0300.
 */
class ISO8601DateParser {

    private static final ThreadLocal<SimpleDateFormat> FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        }
    };

    private ISO8601DateParser() {
    }

    static String toString(Date date) {
        return FORMAT.get().format(date);
    }
}
