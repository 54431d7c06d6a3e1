package ru.pelraro.logic.navigation.segue.helper;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * What a deep link to one host of the app must pass before it opens, and what it adds to the
 * intent then. Rules are keyed by their name in lower case.
 */
public interface SegueRules {

    enum Name {
        CALLS
    }

    boolean isAllowed();

    void applyTo(@NonNull Intent intent, @NonNull String url);
}
