/*
 * Deferred call holding a list. When run, it passes the list and the listener, cast to
 * CreateFilterListener, to DefaultDataManagerImpl.notifyFiltersCreated.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public final class FilterListCall implements DataManager.Call {
    public final List list;

    public FilterListCall(List list) {
        this.list = list;
    }

    @Override
    public final void call(Object listener) {
        DefaultDataManagerImpl.notifyFiltersCreated(this.list, (DataManager.CreateFilterListener) listener);
    }
}
