/*
 * Runs SettingsActivity.onDeletePushTokens with the activity and Handler captured at construction,
 * so it can be posted or scheduled as a plain Runnable.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Handler;

public final class SettingsHandlerRunnable implements Runnable {
    public final SettingsActivity activity;
    public final Handler handler;

    public SettingsHandlerRunnable(SettingsActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        SettingsActivity.onDeletePushTokens(activity,handler);
    }
}
