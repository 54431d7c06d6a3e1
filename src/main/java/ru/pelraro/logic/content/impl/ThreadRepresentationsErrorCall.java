/*
 * Stateless failure counterpart of ThreadRepresentationsCall: it invokes onError on the
 * LoadThreadRepresentationsListener through one shared instance.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class ThreadRepresentationsErrorCall implements DataManager.Call {
    public static final ThreadRepresentationsErrorCall instance = new ThreadRepresentationsErrorCall();

    private ThreadRepresentationsErrorCall() {
    }

    @Override
    public final void call(Object listener) {
        ((DataManager.LoadThreadRepresentationsListener) listener).onError();
    }
}
