/*
 * Stateless call that invokes onError on the listener cast to LoadAttachListener. One shared
 * instance serves every caller.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class LoadAttachErrorCall implements DataManager.Call {
    public static final LoadAttachErrorCall instance = new LoadAttachErrorCall();

    private LoadAttachErrorCall() {
    }

    @Override
    public final void call(Object listener) {
        ((DataManager.LoadAttachListener) listener).onError();
    }
}
