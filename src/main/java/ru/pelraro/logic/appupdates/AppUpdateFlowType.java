/*
 * Lists the update flows; from parses a name case-insensitively, so "immediate" gives IMMEDIATE,
 * and an unknown name falls back to FLEXIBLE_ACCEPT.
 */
package ru.pelraro.logic.appupdates;

import androidx.annotation.NonNull;

import java.util.Locale;

public enum AppUpdateFlowType {
    IMMEDIATE, FLEXIBLE_ACCEPT, FLEXIBLE_BG;

    @NonNull
    public static AppUpdateFlowType from(@NonNull String type) {
        try {
            return AppUpdateFlowType.valueOf(type.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return FLEXIBLE_ACCEPT;
        }
    }
}
