/*
 * Deferred call holding one Filter. When run, it passes the filter and the listener, cast to
 * GetFilterListener, to GetFilterCompletion.notifyFilterFound.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.DataManager;

public final class GetFilterCall implements DataManager.Call {
    public final Filter filter;

    public GetFilterCall(Filter filter) {
        this.filter = filter;
    }

    @Override
    public final void call(Object listener) {
        GetFilterCompletion.notifyFilterFound(this.filter, (DataManager.GetFilterListener) listener);
    }
}
