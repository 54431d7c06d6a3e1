/*
 * Deferred call holding a list. When run, it passes the list and the listener, cast to
 * LoadThreadRepresentationsListener, to DefaultDataManagerImpl.onThreadRepresentationsLoaded.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

public final class ThreadRepresentationsCall implements DataManager.Call {
    public final List list;

    public ThreadRepresentationsCall(List list) {
        this.list = list;
    }

    @Override
    public final void call(Object listener) {
        DefaultDataManagerImpl.onThreadRepresentationsLoaded(this.list, (DataManager.LoadThreadRepresentationsListener) listener);
    }
}
