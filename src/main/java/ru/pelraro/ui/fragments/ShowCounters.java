package ru.pelraro.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the counter of the contacts-permission prompt. Each screen takes a fresh counter when it
 * resumes, so one visit counts one show; the total is kept in the preferences and starts again
 * when the app is upgraded.
 */
public final class ShowCounters {

    private static final String PREFS_NAME = "show_counters";
    private static final String KEY_CONTACTS_PERMISSION_SHOWS = "contacts_permission_shows";
    private static final int MAX_SHOWS = 3;

    private ShowCounters() {
    }

    public static ShowCounter get(Context context) {
        return new PrefsShowCounter(prefs(context));
    }

    public static void resetOnUpgrade(Context context) {
        prefs(context).edit().remove(KEY_CONTACTS_PERMISSION_SHOWS).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static final class PrefsShowCounter implements ShowCounter {
        private final SharedPreferences prefs;
        private boolean showCounted;

        PrefsShowCounter(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public boolean shouldShow() {
            return prefs.getInt(KEY_CONTACTS_PERMISSION_SHOWS, 0) < MAX_SHOWS;
        }

        @Override
        public void countShow() {
            showCounted = true;
            prefs.edit().putInt(KEY_CONTACTS_PERMISSION_SHOWS, prefs.getInt(KEY_CONTACTS_PERMISSION_SHOWS, 0) + 1).apply();
        }

        @Override
        public boolean isShowCounted() {
            return showCounted;
        }
    }
}
