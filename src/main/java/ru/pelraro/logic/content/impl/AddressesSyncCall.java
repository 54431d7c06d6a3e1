/*
 * Same shape as AddressesLoadCall, but it passes the stored list and the LoadAddressesListener to
 * CommonDataManager.completeAddresses.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public final class AddressesSyncCall implements DataManager.Call {
    public final List list;

    public AddressesSyncCall(List list) {
        this.list = list;
    }

    @Override
    public final void call(Object listener) {
        CommonDataManager.completeAddresses(this.list, (DataManager.LoadAddressesListener) listener);
    }
}
