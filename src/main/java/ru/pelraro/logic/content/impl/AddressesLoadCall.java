/*
 * Deferred call holding a list. When run, it passes the list and the listener, cast to
 * LoadAddressesListener, to CommonDataManager.deliverAddresses.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public final class AddressesLoadCall implements DataManager.Call {
    public final List list;

    public AddressesLoadCall(List list) {
        this.list = list;
    }

    @Override
    public final void call(Object listener) {
        CommonDataManager.deliverAddresses(this.list, (DataManager.LoadAddressesListener) listener);
    }
}
