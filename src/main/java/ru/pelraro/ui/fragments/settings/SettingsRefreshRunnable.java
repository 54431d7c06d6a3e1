/*
 * Runs SettingsActivity.onPushTokenInvalidated on the activity captured at construction, wrapped
 * as a Runnable.
 */
package ru.pelraro.ui.fragments.settings;

public final class SettingsRefreshRunnable implements Runnable {
    public final SettingsActivity activity;

    public SettingsRefreshRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity.onPushTokenInvalidated(activity);
    }
}
