/*
 * Adapts a dialog button click to the static LetterReminderDialog.onCancelButton, passing the held
 * dialog with the clicked interface and button index.
 */
package ru.pelraro.ui.reminder;

import android.content.DialogInterface;

public final class LetterReminderDialogClickListener implements DialogInterface.OnClickListener {
    public final LetterReminderDialog dialog;

    public LetterReminderDialogClickListener(LetterReminderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LetterReminderDialog.onCancelButton(this.dialog, dialogInterface, which);
    }
}
