/*
 * Forwards a dialog click to PinBaseActivity.onDismissDialogClick; it holds no fields, so a single
 * shared INSTANCE, made unique by the private constructor, serves every caller.
 */
package ru.pelraro.pin;

import android.content.DialogInterface;

public final class PinBaseDismissDialogListener implements DialogInterface.OnClickListener {
    public static final PinBaseDismissDialogListener INSTANCE = new PinBaseDismissDialogListener();

    private PinBaseDismissDialogListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        PinBaseActivity.onDismissDialogClick(dialogInterface, which);
    }
}
