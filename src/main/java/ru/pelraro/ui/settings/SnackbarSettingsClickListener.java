/*
 * Click handler for the snackbar's settings action: opens push settings through the activity,
 * passing the notification-permission state captured when the snackbar was built.
 */
package ru.pelraro.ui.settings;

import android.view.View;

public final class SnackbarSettingsClickListener implements View.OnClickListener {
    public final ProtectionSettingsActivity activity;
    public final boolean granted;

    public SnackbarSettingsClickListener(ProtectionSettingsActivity activity, boolean granted) {
        this.activity = activity;
        this.granted = granted;
    }

    @Override
    public final void onClick(View view) {
        ProtectionSettingsActivity.openPushSettingsFromClick(activity, granted, view);
    }
}
