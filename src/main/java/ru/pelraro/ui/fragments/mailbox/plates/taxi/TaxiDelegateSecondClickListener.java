/*
 * Click handler bound to a single TaxiDelegate. Each click passes that delegate and the clicked
 * view to the static TaxiDelegate.onOpenTaxiClick, which does the real work.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import android.view.View;

public final class TaxiDelegateSecondClickListener implements View.OnClickListener {
    public final TaxiDelegate taxiDelegate;

    public TaxiDelegateSecondClickListener(TaxiDelegate taxiDelegate) {
        this.taxiDelegate = taxiDelegate;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        TaxiDelegate taxiDelegate = this.taxiDelegate;
        TaxiDelegate.onOpenTaxiClick(taxiDelegate, it);
    }
}
