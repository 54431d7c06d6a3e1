/*
 * Routes a dialog button click to PinBaseActivity.onDialogClick, supplying the activity given at
 * construction plus the dialog and the clicked button's which value.
 */
package ru.pelraro.pin;

import android.content.DialogInterface;

public final class PinBaseDialogClickListener implements DialogInterface.OnClickListener {
    public final PinBaseActivity activity;

    public PinBaseDialogClickListener(PinBaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        PinBaseActivity.onDialogClick(this.activity, dialogInterface, which);
    }
}
