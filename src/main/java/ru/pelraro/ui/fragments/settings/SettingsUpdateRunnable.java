/*
 * Runs SettingsActivity.onClearDependenciesClick on the activity captured at construction, wrapped
 * as a Runnable.
 */
package ru.pelraro.ui.fragments.settings;

public final class SettingsUpdateRunnable implements Runnable {
    public final SettingsActivity activity;

    public SettingsUpdateRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity.onClearDependenciesClick(activity);
    }
}
