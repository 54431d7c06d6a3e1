/*
 * Completion hook that keeps a TaxiAddressesListener from construction. When the command finishes,
 * it passes that listener and the finished Command to
 * DefaultDataManagerImpl.onTaxiCommandCompleted.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class TaxiAddressesCompleted implements OnCommandCompleted {
    public final DataManager.TaxiAddressesListener taxiAddressesListener;

    public TaxiAddressesCompleted(DataManager.TaxiAddressesListener taxiAddressesListener) {
        this.taxiAddressesListener = taxiAddressesListener;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onTaxiCommandCompleted(this.taxiAddressesListener, cmd);
    }
}
