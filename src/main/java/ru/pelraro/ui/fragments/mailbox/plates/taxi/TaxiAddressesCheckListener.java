/*
 * Callback for a DataManager taxi-address request that hands the delivered Result, together with
 * the captured TaxiInteractorImpl, to the static TaxiInteractorImpl.postInstalledResult.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.plates.taxi.Result;

public final class TaxiAddressesCheckListener implements DataManager.TaxiAddressesListener {
    public final TaxiInteractorImpl interactor;

    public TaxiAddressesCheckListener(TaxiInteractorImpl taxiInteractorImpl) {
        this.interactor = taxiInteractorImpl;
    }

    @Override // ru.pelraro.logic.content.DataManager.TaxiAddressesListener
    public final void onTaxiAddresses(Result result) {
        // The Result is passed on without any checks, so null or failure handling is left to
        // postInstalledResult.
        TaxiInteractorImpl.postInstalledResult(this.interactor, result);
    }
}
