/*
 * Finds the update rule for a version code and install time, or null.
 */
package ru.pelraro.logic.appupdates;

import androidx.annotation.Nullable;

public interface AppUpdateRuleSearcher {
    @Nullable
    AppUpdateRule findRule(int versionCode, long installTimestamp);
}
