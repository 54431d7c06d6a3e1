/*
 * Forwards a click on its view to the dialog's static notifyConfirmed handler. It passes along the
 * dialog captured at construction and the clicked view, and keeps no other state.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice;

import android.view.View;

public final class TotalPriceFirstClickListener implements View.OnClickListener {
    public final GooglePayTotalPriceDialog dialog;

    public TotalPriceFirstClickListener(GooglePayTotalPriceDialog googlePayTotalPriceDialog) {
        this.dialog = googlePayTotalPriceDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GooglePayTotalPriceDialog.notifyConfirmed(this.dialog, view);
    }
}
