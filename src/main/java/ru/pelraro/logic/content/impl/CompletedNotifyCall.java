/*
 * Stateless call that invokes onCompleted on the listener cast to OnCompleteListener. Because it
 * keeps no fields, the one shared instance can serve every caller.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

public final class CompletedNotifyCall implements DataManager.Call {
    public static final CompletedNotifyCall instance = new CompletedNotifyCall();

    private CompletedNotifyCall() {
    }

    @Override
    public final void call(Object listener) {
        ((DataManager.OnCompleteListener) listener).onCompleted();
    }
}
