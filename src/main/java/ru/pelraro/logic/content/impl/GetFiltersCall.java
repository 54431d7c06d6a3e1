/*
 * Deferred call holding a list. When run, it passes the list and the listener, cast to
 * GetFiltersListener, to GetFiltersCompletion.notifyFiltersLoaded.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public final class GetFiltersCall implements DataManager.Call {
    public final List list;

    public GetFiltersCall(List list) {
        this.list = list;
    }

    @Override
    public final void call(Object listener) {
        GetFiltersCompletion.notifyFiltersLoaded(this.list, (DataManager.GetFiltersListener) listener);
    }
}
