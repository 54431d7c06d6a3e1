package ru.pelraro.util;

import android.content.Context;

/**
 * Tells whether the app data on the device comes from a version too old to be read as it is.
 */
public interface ApplicationUpgradeChecker {

    boolean needsUpgrade(Context context);
}
