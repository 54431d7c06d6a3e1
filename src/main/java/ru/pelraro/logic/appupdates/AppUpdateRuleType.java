/*
 * Names the two kinds of update rule; from parses a name case-insensitively and returns null for
 * an unknown name, so such a rule never matches.
 */
package ru.pelraro.logic.appupdates;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public enum AppUpdateRuleType {
    DATE, VERSION;

    @Nullable
    public static AppUpdateRuleType from(@NonNull String type) {
        try {
            return AppUpdateRuleType.valueOf(type.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
