/*
 * Same shape as AddressesLoadCall, but it passes the stored list and the LoadAddressesListener to
 * CommonDataManager.deliverAddressesCompleted instead.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public final class AddressesRefreshCall implements DataManager.Call {
    public final List list;

    public AddressesRefreshCall(List list) {
        this.list = list;
    }

    @Override
    public final void call(Object listener) {
        CommonDataManager.deliverAddressesCompleted(this.list, (DataManager.LoadAddressesListener) listener);
    }
}
