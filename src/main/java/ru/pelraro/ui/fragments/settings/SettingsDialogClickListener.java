/*
 * Forwards a dialog button press to SettingsActivity.onPushTokenDialogClick with the stored
 * activity, the item list fixed at construction, the dialog and the pressed which code.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.DialogInterface;

import java.util.List;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final List items;

    public SettingsDialogClickListener(SettingsActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity.onPushTokenDialogClick(activity,items,dialog,which);
    }
}
