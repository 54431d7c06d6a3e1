/*
 * Reads and writes one boolean under a single key in the default shared preferences;
 * FiftyFiftySegmentation asks hasSegment first and saves a random choice only when none is stored.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the user's experiment segment in the default shared preferences, beside the test hook's
 * "force_filter_accept".
 */
class SharedPrefsStorage {

    private static final String KEY_IN_SEGMENT = "experiment_in_segment";

    private final SharedPreferences preferences;

    public SharedPrefsStorage(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean hasSegment() {
        return preferences.contains(KEY_IN_SEGMENT);
    }

    public boolean isInSegment() {
        // The false default shows only before the first save.
        return preferences.getBoolean(KEY_IN_SEGMENT, false);
    }

    public void saveSegment(boolean inSegment) {
        // apply writes in the background, but a following isInSegment already reads the new value.
        preferences.edit().putBoolean(KEY_IN_SEGMENT, inSegment).apply();
    }
}
