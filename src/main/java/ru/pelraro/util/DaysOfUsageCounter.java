package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Counts the app's starts: the days on which it was used, all starts, and the starts of the
 * current day.
 */
public final class DaysOfUsageCounter {

    private static final String PREFS = "days_of_usage_counter";
    private static final String KEY_LAST_DAY = "last_day";
    private static final String KEY_DAYS = "days";
    private static final String KEY_TOTAL_SESSIONS = "total_sessions";
    private static final String KEY_DAY_SESSIONS = "day_sessions";

    private DaysOfUsageCounter() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The local calendar day, as year * 1000 + day of the year.
     */
    private static int today() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Counts one start; the first start of a day also counts the day.
     */
    public static synchronized void onAppStart(Context context) {
        SharedPreferences prefs = prefs(context);
        int today = today();
        int days = prefs.getInt(KEY_DAYS, 0);
        int daySessions = prefs.getInt(KEY_DAY_SESSIONS, 0);
        if (prefs.getInt(KEY_LAST_DAY, -1) != today) {
            days++;
            daySessions = 0;
        }
        prefs.edit()
                .putInt(KEY_LAST_DAY, today)
                .putInt(KEY_DAYS, days)
                .putInt(KEY_DAY_SESSIONS, daySessions + 1)
                .putInt(KEY_TOTAL_SESSIONS, prefs.getInt(KEY_TOTAL_SESSIONS, 0) + 1)
                .apply();
    }

    public static void onAppStarted(Context context) {
        onAppStart(context);
    }

    /**
     * The number of days on which the app was started.
     */
    public static int getDaysOfUsage(Context context) {
        return prefs(context).getInt(KEY_DAYS, 0);
    }

    public static int countDays(Context context) {
        return getDaysOfUsage(context);
    }

    public static int getTotalSessions(Context context) {
        return prefs(context).getInt(KEY_TOTAL_SESSIONS, 0);
    }

    /**
     * The starts of today; 0 when the app has not started today yet.
     */
    public static int getCurrentSession(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getInt(KEY_LAST_DAY, -1) == today() ? prefs.getInt(KEY_DAY_SESSIONS, 0) : 0;
    }
}
