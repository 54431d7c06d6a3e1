/*
 * Forwards a click to the dialog's static notifyPayWithCard handler. It passes the dialog given to
 * the constructor together with the clicked view, and holds nothing else.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice;

import android.view.View;

public final class TotalPriceSecondClickListener implements View.OnClickListener {
    public final GooglePayTotalPriceDialog dialog;

    public TotalPriceSecondClickListener(GooglePayTotalPriceDialog googlePayTotalPriceDialog) {
        this.dialog = googlePayTotalPriceDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GooglePayTotalPriceDialog.notifyPayWithCard(this.dialog, view);
    }
}
