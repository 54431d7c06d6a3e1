/*
 * Callback for a DataManager taxi-address request that hands the delivered Result, together with
 * the captured TaxiInteractorImpl, to the static TaxiInteractorImpl.postResolvedResult.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.plates.taxi.Result;

public final class TaxiAddressesResolveListener implements DataManager.TaxiAddressesListener {
    public final TaxiInteractorImpl interactor;

    public TaxiAddressesResolveListener(TaxiInteractorImpl taxiInteractorImpl) {
        this.interactor = taxiInteractorImpl;
    }

    @Override // ru.pelraro.logic.content.DataManager.TaxiAddressesListener
    public final void onTaxiAddresses(Result result) {
        // The only difference from TaxiAddressesCheckListener is which interactor method receives
        // the unchecked Result.
        TaxiInteractorImpl.postResolvedResult(this.interactor, result);
    }
}
