package ru.pelraro.utils;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic on epoch milliseconds in the device's time zone, and the clocks the app reads.
 */
public final class TimeUtils {

    public static final TimeUtils instance = new TimeUtils();

    private TimeUtils() {
    }

    /**
     * The system clocks.
     */
    public static class Time implements TimeProvider {

        public static TimeProvider getTimeProvider(Context context) {
            return new Time();
        }


        @Override
        public long getCurrentTimeMillis() {
            return System.currentTimeMillis();
        }

        public long getElapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    }

    /**
     * Measures how long something ran, on the monotonic clock.
     */
    public static class Timer {
        private long startTime;
        private long elapsed;
        private boolean inProgress;

        public void restart() {
            elapsed = 0;
            startTime = SystemClock.elapsedRealtime();
            inProgress = true;
        }

        public void stop() {
            if (inProgress) {
                elapsed += SystemClock.elapsedRealtime() - startTime;
                inProgress = false;
            }
        }

        public boolean isInProgress() {
            return inProgress;
        }

        /** The time measured so far, including the running part. */
        public long timeElapsed() {
            return inProgress ? elapsed + SystemClock.elapsedRealtime() - startTime : elapsed;
        }
    }

    public String formatDate(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static Calendar toCalendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    public static long startOfDay(long timeMillis) {
        Calendar calendar = toCalendar(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Whole calendar days from the day of {@code from} to the day of {@code to}. */
    public static long daysBetween(long from, long to) {
        Calendar start = toCalendar(startOfDay(from));
        Calendar end = toCalendar(startOfDay(to));
        // The offsets are added so that a change of daylight saving time does not cut a day short.
        long startMillis = start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET);
        long endMillis = end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET);
        return TimeUnit.MILLISECONDS.toDays(endMillis - startMillis);
    }

    public static boolean isSameDay(long first, long second) {
        return startOfDay(first) == startOfDay(second);
    }

    /** True when {@code time} falls on a later day than {@code reference}. */
    public static boolean isDayAfter(long time, long reference) {
        return startOfDay(time) > startOfDay(reference);
    }

    /** True when {@code time} falls on an earlier day than {@code reference}. */
    public static boolean isDayBefore(long time, long reference) {
        return startOfDay(time) < startOfDay(reference);
    }

    /** Full years from the birthday to now, or null when the birthday lies in the future. */
    @Nullable
    public static Integer ageInYears(long nowMillis, long birthdayMillis) {
        if (birthdayMillis > nowMillis) {
            return null;
        }
        Calendar now = toCalendar(nowMillis);
        Calendar birthday = toCalendar(birthdayMillis);
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthdayMonth = birthday.get(Calendar.MONTH);
        if (nowMonth < birthdayMonth
                || nowMonth == birthdayMonth && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /**
     * Seconds left of a lock of {@code durationSeconds} that started at {@code startMillis}, both
     * times on the same clock; never negative.
     */
    public static long remainingSeconds(long durationSeconds, long startMillis, long nowMillis) {
        long passedSeconds = TimeUnit.MILLISECONDS.toSeconds(nowMillis - startMillis);
        return Math.max(0, durationSeconds - passedSeconds);
    }
}
