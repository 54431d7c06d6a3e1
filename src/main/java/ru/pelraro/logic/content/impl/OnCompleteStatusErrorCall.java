/*
 * Stateless call that invokes onError on the listener cast to OnCompleteStatusListener. One shared
 * instance serves every caller.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class OnCompleteStatusErrorCall implements DataManager.Call {
    public static final OnCompleteStatusErrorCall instance = new OnCompleteStatusErrorCall();

    private OnCompleteStatusErrorCall() {
    }

    @Override
    public final void call(Object listener) {
        ((DataManager.OnCompleteStatusListener) listener).onError();
    }
}
