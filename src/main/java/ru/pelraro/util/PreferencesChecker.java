/*
 * Reports that an upgrade is needed when the stored app_version is missing or below a fixed
 * threshold.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesChecker implements ApplicationUpgradeChecker {

    @Override
    public boolean needsUpgrade(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        final long lVer = pref.getLong("app_version", 0);
        // A missing app_version key reads as 0 through the default, and 0 is already below the
        // threshold.
        return  (lVer == 0 || lVer < 39591);
    }

}
