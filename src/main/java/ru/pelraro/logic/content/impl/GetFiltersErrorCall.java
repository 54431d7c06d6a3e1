/*
 * Stateless failure counterpart of GetFiltersCall: it calls onError directly on the listener cast
 * to GetFiltersListener, so one shared instance suffices.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class GetFiltersErrorCall implements DataManager.Call {
    public static final GetFiltersErrorCall instance = new GetFiltersErrorCall();

    private GetFiltersErrorCall() {
    }

    @Override
    public final void call(Object listener) {
        ((DataManager.GetFiltersListener) listener).onError();
    }
}
